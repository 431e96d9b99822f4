/*
 * Connects the cancel and done buttons of LocationDialog's inflated view to its click handlers,
 * and disconnects them on unbind.
 */
package com.welvevio.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class LocationDialog_ViewBinding implements Unbinder
{
    private LocationDialog target;

    private View btnCancelView;

    private View btnDoneView;

    /**
     * findRequiredView throws when the id is absent, so the layout passed in must contain both
     * btnCancel and btnDone.
     */
    public LocationDialog_ViewBinding(final LocationDialog target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onBtnCancelClicked'");
        btnCancelView = view;
        // The debouncing listener ignores further taps until it re-enables itself on the main
        // thread, so a quick double tap on Done does not start two lookups.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDone, "method 'onBtnDoneClicked'");
        btnDoneView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnDoneClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        // Unbinding twice throws. The first call drops the dialog reference and removes both
        // listeners, so the views no longer hold the dialog.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
    }
}
