/*
 * Binds the activity's recyclerView field from the given root view; Utils fails when that view is
 * missing or has another type. unbind clears the field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.welvevio.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class MoreRecommendationsActivity_ViewBinding implements Unbinder {
    private MoreRecommendationsActivity target;

    public MoreRecommendationsActivity_ViewBinding(MoreRecommendationsActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MoreRecommendationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
