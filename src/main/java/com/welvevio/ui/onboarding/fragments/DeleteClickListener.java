/*
 * Forwards a click on a device row's delete button to the owning ReviewFragment, passing that
 * row's device and the row view to removeDevice2.
 */
package com.welvevio.ui.onboarding.fragments;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final DeviceRowRunnable rowRunnable;
    final View rowView;

    DeleteClickListener(DeviceRowRunnable runnable, View view) {
        rowRunnable = runnable;
        rowView = view;
    }

    @Override
    public void onClick(View v) {
        rowRunnable.fragment.removeDevice2(rowRunnable.device, rowView);
    }
}
