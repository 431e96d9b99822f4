/*
 * Binds six views of the startup activity's layout to the activity's fields and clears them again.
 * The constructor finds each view by resource id inside source, casts it to the field's type and
 * assigns it. unbind nulls the same six fields and drops its own reference to the activity, so
 * each binding can be unbound only once.
 */
package com.welvevio.activities;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class StartupActivity_ViewBinding implements Unbinder {
    public StartupActivity target;

    public StartupActivity_ViewBinding(StartupActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not found under source, and castView throws if the
        // view is not of the given class; the quoted text names the field in that error message.
        target.root = Utils.castView(Utils.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'", ViewGroup.class);
        target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.castView(Utils.findRequiredView(source, R.id.appBar, "field 'appBarLayout'"), R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
        target.drawerLayout = Utils.castView(Utils.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'"), R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.imgLogo = Utils.castView(Utils.findRequiredView(source, R.id.imgLogo, "field 'imgLogo'"), R.id.imgLogo, "field 'imgLogo'", ImageView.class);
        target.toolbarAddOns = Utils.castView(Utils.findRequiredView(source, R.id.toolbarAddOns, "field 'toolbarAddOns'"), R.id.toolbarAddOns, "field 'toolbarAddOns'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        StartupActivity target = this.target;
        // A second unbind finds target already null and fails here rather than clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.drawerLayout = null;
        target.imgLogo = null;
        target.toolbarAddOns = null;
    }
}
