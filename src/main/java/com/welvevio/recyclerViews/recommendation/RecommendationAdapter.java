/*
 * Lists recommendation groups, one RecommendationViewHolder row each, after putting the data into
 * display order. Every constructor runs sortAndDeduplicate, so groups and their recommendations
 * are ordered and repeated names dropped before any row is bound. onBindViewHolder then shows or
 * hides each row's title according to showTitles.
 */
package com.welvevio.recyclerViews.recommendation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;
import com.welvevio.yonomilib.interfaces.IApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecommendationAdapter extends AbsAdapter<RecommendationGroup> {

    private boolean showTitles = true;
    private BaseController controller;

    public RecommendationAdapter(List<RecommendationGroup> items, BaseController controller) {
        super(items);
        this.controller = controller;
        sortAndDeduplicate();
    }

    /**
     * This constructor sets no controller, so rows created through it receive a null controller.
     */
    @Deprecated
    public RecommendationAdapter(List<RecommendationGroup> items, IApp.IActivity activity, boolean showTitles) {
        super(items);
        this.showTitles = showTitles;
        sortAndDeduplicate();
    }

    public RecommendationAdapter(List<RecommendationGroup> items, BaseController controller, boolean showTitles) {
        super(items);
        this.controller = controller;
        this.showTitles = showTitles;
        sortAndDeduplicate();
    }

    /**
     * Works in three passes, and their order matters: recommendations inside each group are
     * sorted, then the groups, and only then are duplicates removed. So when two entries share a
     * name, the one with the lower order value is kept. The lists are modified in place by sort
     * and remove.
     */
    private void sortAndDeduplicate() {
        for (RecommendationGroup recommendationGroup : this.items) {
            // Sorts ascending by getOrder; Collections.sort is stable, so equal orders keep their
            // incoming positions. Example: orders 3, 1, 2 become 1, 2, 3.
            Collections.sort(recommendationGroup.getRecommendationDatas(), new Comparator<RecommendationData>() {
                @Override
                public int compare(RecommendationData lhs, RecommendationData rhs) {
                    int lhsOrder = lhs.getOrder();
                    int rhsOrder = rhs.getOrder();

                    if (lhsOrder > rhsOrder) {
                        return 1;
                    } else if (lhsOrder < rhsOrder) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        Collections.sort(this.items, new Comparator<RecommendationGroup>() {
            @Override
            public int compare(RecommendationGroup lhs, RecommendationGroup rhs) {
                int lhsOrder = lhs.getOrder();
                int rhsOrder = rhs.getOrder();

                if (lhsOrder > rhsOrder) {
                    return 1;
                } else if (lhsOrder < rhsOrder) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // Remove recommendations whose name repeats within a group, ignoring case
        for (RecommendationGroup recommendationGroup : this.items) {
            // Holds the lowercased names already kept in this group; it is rebuilt per group, so a
            // name may recur across groups.
            List<String> duplicatabilityChecker = new ArrayList<>();

            for (int i = 0; i < recommendationGroup.getRecommendationDatas().size(); i++) {
                RecommendationData recommendationData = recommendationGroup.getRecommendationDatas().get(i);

                // Names are compared lowercased, so each entry needs a non-null name. Example:
                // Wake, wake, Sleep leaves Wake and Sleep.
                if (duplicatabilityChecker.contains(recommendationData.getName().toLowerCase())) {
                    recommendationGroup.getRecommendationDatas().remove(i);

                    // Removal shifts the next entry into index i, so i steps back to examine it
                    // rather than skip it.
                    i--;
                } else {
                    duplicatabilityChecker.add(recommendationData.getName().toLowerCase());
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(AbsViewHolder<RecommendationGroup> holder, int position) {
        // The visibility set after this call overrides anything the call set on txtName. The cast
        // holds because onCreateViewHolder only creates RecommendationViewHolder.
        super.onBindViewHolder(holder, position);
        ((RecommendationViewHolder) holder).txtName.setVisibility(showTitles? View.VISIBLE : View.GONE);
    }

    @Override
    public AbsViewHolder<RecommendationGroup> onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommendations_row_layout, parent, false);
        return new RecommendationViewHolder(rowView, controller);
    }
}
