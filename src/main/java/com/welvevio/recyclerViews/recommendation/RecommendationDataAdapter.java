/*
 * Lists the recommendations of one group, capped at numberToDisplay rows. It creates a
 * RecommendationDataViewHolder over fragment_dashboard_recommendation_item for each row and passes
 * groupId on as the holder's source.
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
import com.welvevio.yonomilib.interfaces.IApp;

import java.util.List;

public class RecommendationDataAdapter extends AbsAdapter<RecommendationData> {
    private IApp.IActivity activity;
    private BaseController controller;
    private int numberToDisplay;
    private String groupId;

    public RecommendationDataAdapter(List<RecommendationData> items, int numberToDisplay, BaseController controller, String groupId) {
        super(items);
        this.numberToDisplay = numberToDisplay;
        this.controller = controller;
        this.groupId = groupId;
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and numberToDisplay. For example, 7 items with a
        // limit of 4 show 4 rows, and 2 items show 2. Entries past the limit never get a row.
        int listSize = super.getItemCount();
        if (listSize < numberToDisplay) {
            return super.getItemCount();
        } else {
            return numberToDisplay;
        }
    }

    @Override
    public AbsViewHolder<RecommendationData> onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dashboard_recommendation_item, parent, false);
        // With a controller, the non-deprecated holder constructor is used; otherwise the activity
        // field is passed.
        if (controller != null) {
            return new RecommendationDataViewHolder(rowView, controller, groupId);
        } else {
            return new RecommendationDataViewHolder(rowView, activity, groupId);
        }
    }
}
