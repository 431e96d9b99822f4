/*
 * Connects MoreRecommendationsController to its inflated layout. The constructor finds the view
 * with id recyclerView and stores it in the controller's field, and unbind clears that field
 * again.
 */
package com.welvevio.fragmentless.recs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class MoreRecommendationsController_ViewBinding implements Unbinder {
    private MoreRecommendationsController target;

    public MoreRecommendationsController_ViewBinding(MoreRecommendationsController target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the layout lacks this id or the view is not
        // a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MoreRecommendationsController target = this.target;
        // unbind may run only once per binding. The first call nulls target, so a second call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
