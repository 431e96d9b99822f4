/*
 * Binds AccountController's view fields to the views with matching IDs in the inflated layout, and
 * clears them again on unbind. The constructor looks up each required view and fails with a
 * message naming the field if one is missing. unbind works once: it drops the target and nulls
 * every bound field, and a second call throws IllegalStateException.
 */
package com.welvevio.fragmentless.accounts;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AccountController_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a repeated unbind is detected.
     */
    private AccountController target;

    public AccountController_ViewBinding(AccountController target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class. viewChildren and viewUnauth use
        // findRequiredView because they are plain View fields.
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
        target.viewChildren = Utils.findRequiredView(source, R.id.viewChildren, "field 'viewChildren'");
        target.recyclerChildren = Utils.findRequiredViewAsType(source, R.id.recyclerChildren, "field 'recyclerChildren'", RecyclerView.class);
        target.txtChildren = Utils.findRequiredViewAsType(source, R.id.txtChildren, "field 'txtChildren'", TextView.class);
        target.viewUnauth = Utils.findRequiredView(source, R.id.viewUnauth, "field 'viewUnauth'");
        target.txtConnection = Utils.findRequiredViewAsType(source, R.id.txtConnection, "field 'txtConnection'", TextView.class);
        target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btnConnect, "field 'btnConnect'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AccountController target = this.target;
        // The target is cleared before the fields are nulled, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutRefresh = null;
        target.viewChildren = null;
        target.recyclerChildren = null;
        target.txtChildren = null;
        target.viewUnauth = null;
        target.txtConnection = null;
        target.btnConnect = null;
        target.progressBar = null;
    }
}
