/*
 * Connects ThingController's annotated fields and click handlers to views found in the source
 * view, and clears them again on unbind. The constructor finds each required view by id, casts it
 * when a specific type is declared, and attaches debounced click listeners that call the
 * controller's wifi, location and authorization handlers. It keeps references to the clickable
 * views so that unbind can detach their listeners. unbind nulls every bound field and may run only
 * once.
 */
package com.welvevio.fragmentless.things;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ThingController_ViewBinding implements Unbinder {
    private ThingController target;
    private View viewBtnWifi;
    private View viewBtnLocation;
    private View viewBtnAuth;

    public ThingController_ViewBinding(final ThingController target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView fails, naming the field or method in its message, when an id is
        // missing from the source view, so every one of these views must exist in the layout.
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
        target.recyclerActions = Utils.findRequiredViewAsType(source, R.id.recyclerActions, "field 'recyclerActions'", RecyclerView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.noConnectionLayout = Utils.findRequiredView(source, R.id.noConnectionLayout, "field 'noConnectionLayout'");
        target.layoutLocation = Utils.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
        target.layoutUnAuth = Utils.findRequiredView(source, R.id.layoutUnAuth, "field 'layoutUnAuth'");
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        target.txtAuth = Utils.findRequiredViewAsType(source, R.id.txtAuth, "field 'txtAuth'", TextView.class);
        target.layoutNoItem = Utils.findRequiredView(source, R.id.layoutNoItem, "field 'layoutNoItem'");
        target.txtNoItem = Utils.findRequiredViewAsType(source, R.id.txtNoItem, "field 'txtNoItem'", TextView.class);
        target.txtNoItemDesc = Utils.findRequiredViewAsType(source, R.id.txtNoItemDesc, "field 'txtNoItemDesc'", TextView.class);

        // btnWifi is both a field and a click target, so it is looked up once and then cast; the
        // location and auth buttons are click targets only and get no field.
        view = Utils.findRequiredView(source, R.id.btnWifi, "field 'btnWifi' and method 'onBtnWifiClicked'");
        target.btnWifi = Utils.castView(view, R.id.btnWifi, "field 'btnWifi'", Button.class);
        viewBtnWifi = view;

        // DebouncingOnClickListener ignores further clicks until the next frame after one is
        // handled, so a quick double tap calls onBtnWifiClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnWifiClicked();
            }
        });

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.thingRoot = Utils.findRequiredViewAsType(source, R.id.thingRoot, "field 'thingRoot'", ViewGroup.class);

        view = Utils.findRequiredView(source, R.id.btnLocation, "method 'onBtnLocationClicked'");
        viewBtnLocation = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnLocationClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnAuth, "method 'onBtnAuthClicked'");
        viewBtnAuth = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnAuthClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ThingController target = this.target;

        // target is cleared on the first call, so a second unbind throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.layoutRefresh = null;
        target.recyclerActions = null;
        target.webView = null;
        target.noConnectionLayout = null;
        target.layoutLocation = null;
        target.layoutUnAuth = null;
        target.imgIcon = null;
        target.txtAuth = null;
        target.layoutNoItem = null;
        target.txtNoItem = null;
        target.txtNoItemDesc = null;
        target.btnWifi = null;
        target.progressBar = null;
        target.thingRoot = null;

        // Detaching the listeners stops these views from calling back into the controller after
        // unbind.
        viewBtnWifi.setOnClickListener(null);
        viewBtnWifi = null;

        viewBtnLocation.setOnClickListener(null);
        viewBtnLocation = null;

        viewBtnAuth.setOnClickListener(null);
        viewBtnAuth = null;
    }
}
