/*
 * Links RecommendationViewHolder's name, description, nested list and more card fields to the row
 * layout when ButterKnife.bind runs in its constructor, and clears all four in unbind.
 */
package com.welvevio.recyclerViews.recommendation;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RecommendationViewHolder_ViewBinding implements Unbinder {
    private RecommendationViewHolder target;

    public RecommendationViewHolder_ViewBinding(RecommendationViewHolder target,
                                                View source) {
        this.target = target;

        // Each lookup throws if an id is missing or the view's class differs, naming the field in
        // the message.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.name, "field 'txtName'", TextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'txtDescription'", TextView.class);
        target.recyclerData = Utils.findRequiredViewAsType(source, R.id.recyclerData, "field 'recyclerData'", RecyclerView.class);
        target.cardMore = Utils.findRequiredViewAsType(source, R.id.cardMore, "field 'cardMore'", CardView.class);
    }

    @Override
    public void unbind() {
        RecommendationViewHolder target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.txtDescription = null;
        target.recyclerData = null;
        target.cardMore = null;
    }
}
