/*
 * Links the five @BindView fields of RecommendationDataViewHolder to views in the item layout when
 * ButterKnife.bind runs in its constructors, and clears them again in unbind.
 */
package com.welvevio.recyclerViews.recommendation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RecommendationDataViewHolder_ViewBinding implements Unbinder {
    private RecommendationDataViewHolder target;

    public RecommendationDataViewHolder_ViewBinding(RecommendationDataViewHolder target,
                                                    View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another class; the
        // quoted field name identifies the failing binding in that error.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.authoredByLogo = Utils.findRequiredViewAsType(source, R.id.authored_by_logo, "field 'authoredByLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecommendationDataViewHolder target = this.target;
        // Calling unbind twice throws, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardView = null;
        target.imgBackground = null;
        target.title = null;
        target.description = null;
        target.authoredByLogo = null;
    }
}
