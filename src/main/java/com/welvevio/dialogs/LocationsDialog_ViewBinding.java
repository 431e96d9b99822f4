/*
 * Links the imgBack view of LocationsDialog to onImgBackClicked and removes that link on unbind.
 */
package com.welvevio.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class LocationsDialog_ViewBinding implements Unbinder
{
    private LocationsDialog target;

    private View imgBackView;

    public LocationsDialog_ViewBinding(final LocationsDialog target, View source)
    {
        this.target = target;

        View view;
        // Throws if imgBack is absent from the inflated layout; clicks are debounced, so a rapid
        // double tap counts once.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'onImgBackClicked'");
        imgBackView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onImgBackClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        // A second unbind throws; the first clears the listener, so the view no longer references
        // the dialog.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
