/*
 * Renders one recommendation group as a titled section with a nested list and an optional more
 * card. The constructor picks the nested layout once, from device type and orientation. bind fills
 * the header, decides whether the more card appears and installs a fresh RecommendationDataAdapter
 * capped at the group's numberToDisplay. Tapping the more card opens MoreRecommendationsController
 * with the whole group.
 */
package com.welvevio.recyclerViews.recommendation;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.recs.MoreRecommendationsController;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

public class RecommendationViewHolder extends AbsViewHolder<RecommendationGroup> {

    @BindView(R.id.name)
    TextView txtName;

    @BindView(R.id.description)
    TextView txtDescription;

    @BindView(R.id.recyclerData)
    RecyclerView recyclerData;

    @BindView(R.id.cardMore)
    CardView cardMore;

    private BaseController controller;

    public RecommendationViewHolder(View itemView, BaseController controller) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.controller = controller;
        // Tablets get a grid of 2 columns in portrait and 3 in landscape; phones get a single
        // vertical list.
        if (WelvevioUtilities.isTablet(itemView.getContext())) {
            boolean isPortrait = WelvevioUtilities.isPortrait(itemView.getContext());
            recyclerData.setLayoutManager(new GridLayoutManager(itemView.getContext(), isPortrait ? 2 : 3));
        } else {
            recyclerData.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
        // Turns off item animations, and marks sizes as not fixed because the nested list's extent
        // follows each group's contents.
        recyclerData.setItemAnimator(null);
        recyclerData.setHasFixedSize(false);
    }

    @Override
    public void bind(RecommendationGroup item) {
        // A group with no recommendations hides all four views, leaving the row empty.
        if (item.getRecommendationDatas().isEmpty()) {
            txtName.setVisibility(View.GONE);
            txtDescription.setVisibility(View.GONE);
            cardMore.setVisibility(View.GONE);
            recyclerData.setVisibility(View.GONE);
        } else {
            txtName.setVisibility(View.VISIBLE);
            recyclerData.setVisibility(View.VISIBLE);
            txtName.setText(item.getName());
            if (item.getDescription() == null || item.getDescription().isEmpty()) {
                txtDescription.setVisibility(View.GONE);
            } else {
                txtDescription.setVisibility(View.VISIBLE);
                txtDescription.setText(item.getDescription());
            }
            // The more card appears only when entries exceed the limit: 5 entries with
            // numberToDisplay 5 hide it, while 6 show it and the list shows 5.
            if (item.getRecommendationDatas().size() <= item.getNumberToDisplay()) {
                cardMore.setVisibility(View.GONE);
            } else {
                cardMore.setVisibility(View.VISIBLE);
                cardMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FirebaseCrashlytics.getInstance().log("RecommendationGroup: " + item.getId());
                        new MoreRecommendationsController(item).pushControllerHorizontal(controller);
                    }
                });
            }
            // A new adapter is set on each bind, so a reused row shows the group now bound; the
            // group id becomes each card's source.
            recyclerData.setAdapter(new RecommendationDataAdapter(item.getRecommendationDatas(), item.getNumberToDisplay(), controller, item.getId()));
        }
    }
}
