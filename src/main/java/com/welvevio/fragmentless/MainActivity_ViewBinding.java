/*
 * Binds the activity's six view fields by looking each id up in the given source view, and clears
 * them again on unbind. findRequiredViewAsType throws when an id is missing or has the wrong view
 * type, so the layout must contain all six views. unbind may run only once per binding: it drops
 * the target reference first, so a second call hits the null check and throws.
 */
package com.welvevio.fragmentless;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvevio.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
        target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'bottomNavigation'", BottomNavigationView.class);
        target.toolbarAddOns = Utils.findRequiredViewAsType(source, R.id.toolbarAddOns, "field 'toolbarAddOns'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes any later unbind fail the check
        // above.
        this.target = null;

        target.root = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.imgLogo = null;
        target.bottomNavigation = null;
        target.toolbarAddOns = null;
    }
}
