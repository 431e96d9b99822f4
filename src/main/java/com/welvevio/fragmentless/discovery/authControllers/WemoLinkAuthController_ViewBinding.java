/*
 * Wires WemoLinkAuthController's views and its connect click for one inflated layout, and undoes
 * that wiring in unbind. The constructor fills the controller's four view fields and attaches a
 * click listener to the connect button. unbind clears those fields and the listener, and it may
 * run only once per binding.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class WemoLinkAuthController_ViewBinding implements Unbinder {
  private WemoLinkAuthController target;

  private View clickView;

  @UiThread
  public WemoLinkAuthController_ViewBinding(final WemoLinkAuthController target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnectClicked'");
    target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
    // The button is kept so unbind can later remove its click listener.
    clickView = view;
    // DebouncingOnClickListener filters repeated clicks in quick succession, so one tap starts one
    // connect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnConnectClicked();
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WemoLinkAuthController target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;

    // Removing the listener stops later clicks from reaching the released controller.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
