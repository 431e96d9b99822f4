/*
 * Connects PhoneAuthController's four view fields to an inflated layout and sends connect-button
 * clicks to onBtnConnect. The constructor looks up each view by id. ButterKnife's findRequiredView
 * throws, naming the field, when an id is missing. unbind undoes all of this exactly once.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class PhoneAuthController_ViewBinding implements Unbinder {
  private PhoneAuthController target;

  /**
   * Kept so that unbind can detach the click listener from the same button that it was set on.
   */
  private View viewConnect;

  public PhoneAuthController_ViewBinding(final PhoneAuthController target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnect'");
    target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
    viewConnect = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
    // double tap calls onBtnConnect only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnConnect();
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneAuthController target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;

    viewConnect.setOnClickListener(null);
    viewConnect = null;
  }
}
