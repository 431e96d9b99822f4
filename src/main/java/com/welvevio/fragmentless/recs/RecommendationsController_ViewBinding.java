/*
 * Connects RecommendationsController to its inflated layout. The constructor looks up the list,
 * the no-recommendations container and both swipe-refresh layouts by id and stores them in the
 * controller's fields, and unbind sets all four back to null. Each lookup is required, so binding
 * fails if the layout lacks any of these ids or has a view of another type.
 */
package com.welvevio.fragmentless.recs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RecommendationsController_ViewBinding implements Unbinder {
    private RecommendationsController target;

    public RecommendationsController_ViewBinding(RecommendationsController target, View source) {
        this.target = target;

        // The RecyclerView id is stored in the field named recyclerRecs; the quoted name appears
        // in the error when the lookup fails.
        target.recyclerRecs = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerRecs'", RecyclerView.class);
        target.noRecs = Utils.findRequiredViewAsType(source, R.id.no_recs, "field 'noRecs'", LinearLayout.class);
        target.layoutRefreshNoView = Utils.findRequiredViewAsType(source, R.id.layoutRefreshNoView, "field 'layoutRefreshNoView'", SwipeRefreshLayout.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        RecommendationsController target = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException
        // instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so the binding no longer refers to the controller.
        this.target = null;

        target.recyclerRecs = null;
        target.noRecs = null;
        target.layoutRefreshNoView = null;
        target.layoutRefresh = null;
    }
}
