/*
 * Fills the @BindView fields of SupportedDeviceActivity from its view tree and clears them again
 * in unbind, the binding that ButterKnife.bind(this) relies on.
 */
package com.welvevio.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welvevio.R;

public class SupportedDeviceActivity_ViewBinding implements Unbinder {
  private SupportedDeviceActivity target;

  /**
   * Each lookup is required: a missing id or a view of the wrong class throws, and the message
   * names the field.
   */
  public SupportedDeviceActivity_ViewBinding(SupportedDeviceActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // layoutBackground is declared as a plain View, so no type cast is needed and findRequiredView
    // is used.
    target.layoutBackground = Utils.findRequiredView(source, R.id.layoutBackground, "field 'layoutBackground'");
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'imgTitle'", ImageView.class);
  }

  /**
   * target is cleared before the fields are, so a second unbind throws IllegalStateException
   * instead of running again.
   */
  @Override
  public void unbind() {
    SupportedDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.webView = null;
    target.nestedScrollView = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.toolbar = null;
    target.layoutBackground = null;
    target.imgTitle = null;
  }
}
