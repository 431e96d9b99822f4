/*
 * Connects the inflated layout to RoutinesController. The constructor looks up four required views
 * by id and stores them in the controller's fields, then wires the floating action button to
 * onFabClicked. Each lookup throws if the id is absent, naming the field or method. unbind clears
 * those fields and the click listener.
 */
package com.welvevio.fragmentless.routines;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RoutinesController_ViewBinding implements Unbinder {
    private RoutinesController target;

    private View viewFloatingActionButton;

    public RoutinesController_ViewBinding(final RoutinesController target, View source) {
        this.target = target;

        target.noRoutines = Utils.findRequiredView(source, R.id.no_routines, "field 'noRoutines'");
        target.layoutRefreshNoView = Utils.findRequiredViewAsType(source, R.id.layoutRefreshNoView, "field 'layoutRefreshNoView'", SwipeRefreshLayout.class);
        target.recyclerRoutines = Utils.findRequiredViewAsType(source, R.id.routines, "field 'recyclerRoutines'", RecyclerView.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
        View view = Utils.findRequiredView(source, R.id.floatingActionButton, "method 'onFabClicked'");
        viewFloatingActionButton = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not push the
        // editor twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RoutinesController target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noRoutines = null;
        target.layoutRefreshNoView = null;
        target.recyclerRoutines = null;
        target.layoutRefresh = null;

        viewFloatingActionButton.setOnClickListener(null);
        viewFloatingActionButton = null;
    }
}
