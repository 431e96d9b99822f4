/*
 * Shows one recommendation group as a vertical list and reloads it from the recommendation service
 * each time the view is set up and each time the host activity resumes. The group travels as a
 * parcelable under "recommendationList" in the controller's arguments, and the Bundle constructor
 * reads it back, so the title is known before any load finishes. loadGroup fetches all groups,
 * picks the one matching the stored group's id and hands it on the main thread to showGroup.
 * showGroup replaces the stored group, refreshes the title and installs a fresh single-group
 * adapter. Each load's subscription is tied to scopeProvider through AutoDispose.
 */
package com.welvevio.fragmentless.recs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.recyclerViews.recommendation.RecommendationAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class MoreRecommendationsController extends BaseController {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Group shown and named in the title. Each load stores either the fetched group with a
     * matching id or this same group, so its id stays the same apart from letter case.
     */
    private RecommendationGroup recommendationGroup;

    public MoreRecommendationsController(RecommendationGroup recommendationGroup) {
        // The group is kept only in the argument bundle, and the Bundle constructor reads it back.
        // Conductor also uses that constructor when it recreates a controller.
        this(new BundleBuilder().putParcelable("recommendationList", recommendationGroup)
            .build());
    }

    private void loadGroup() {
        // The lambda picks the first group whose id matches the current group's id, ignoring case,
        // and yields the current group when none matches.
        Welvevio.instance.getRecService().getRecs().map(recommendations -> {
            for (RecommendationGroup group : recommendations) {
                if (group.getId().equalsIgnoreCase(recommendationGroup.getId())) {
                    return group;
                }

            }

            return recommendationGroup;
        }).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(scopeProvider)).subscribe(
            new WelvevioCallback<RecommendationGroup>() {
                @Override
                public void onSuccess(RecommendationGroup recommendation) {
                    // observeOn moved delivery to the main thread, so showGroup can touch the
                    // RecyclerView here.
                    showGroup(recommendation);
                }

                // Empty on purpose in effect: after a failed request the list and title keep
                // whatever the last successful load showed.
                @Override
                public void onHttpError(int code, String errorMessage) {
                }
            });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recyclerview_layout, container, false);
    }

    @Override
    protected void initViews(View view) {
        showBackIconWithListener((Integer) null, (View.OnClickListener) null);

        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));

        loadGroup();
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        loadGroup();
    }

    @Override
    protected String getTitle() {
        // Read from the field rather than the arguments, so after showGroup swaps in a fetched
        // group, refreshTitle shows that group's name.
        return recommendationGroup.getName();
    }

    public MoreRecommendationsController(Bundle args) {
        super(args);

        this.recommendationGroup = args.getParcelable("recommendationList");
    }

    private void showGroup(RecommendationGroup recommendation) {
        recommendationGroup = recommendation;
        // The display count is set to the full item count. For example, a group with 7
        // recommendation items is told to display 7.
        recommendation.setNumberToDisplay(recommendation.getRecommendationDatas().size());

        refreshTitle();

        // The adapter takes a list of groups, so the single group is wrapped in a one-element
        // list.
        ArrayList<RecommendationGroup> groups = new ArrayList<>();
        groups.add(recommendation);

        // A new adapter is set on every load instead of updating the old one, so each resume
        // rebuilds the list.
        recyclerView.setAdapter(new RecommendationAdapter(groups, this, false));
    }
}
