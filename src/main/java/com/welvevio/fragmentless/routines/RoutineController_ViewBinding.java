/*
 * Connects RoutineController's bound fields to the inflated view: the constructor finds the list
 * and the floating button by id and routes debounced button clicks to onFabClicked, and unbind
 * clears those fields and the click listener.
 */
package com.welvevio.fragmentless.routines;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvevio.R;

public class RoutineController_ViewBinding implements Unbinder {
    private RoutineController target;

    private View sourceView;

    public RoutineController_ViewBinding(final RoutineController target, View source) {
        this.target = target;

        // A required lookup fails at once if the layout lacks the id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onFabClicked'");
        target.floatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
        // Kept so unbind can remove the click listener.
        sourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RoutineController target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.floatingActionButton = null;

            sourceView.setOnClickListener(null);
            sourceView = null;
        }
    }
}
