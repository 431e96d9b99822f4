/*
 * Binds AccountSettingsController's recyclerView field to the view with that ID and fails with the
 * field name if the view is missing. unbind clears the field, and a second unbind throws
 * IllegalStateException.
 */
package com.welvevio.fragmentless.accounts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AccountSettingsController_ViewBinding implements Unbinder {
    private AccountSettingsController target;

    public AccountSettingsController_ViewBinding(AccountSettingsController target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AccountSettingsController target = this.target;
        // The target serves as the bound flag: it is nulled before the field, so a repeated call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
