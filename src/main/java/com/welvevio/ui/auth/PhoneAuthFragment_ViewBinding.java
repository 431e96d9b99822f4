/*
 * Binds PhoneAuthFragment's four view fields to the matching ids in an inflated layout and sends
 * clicks on btn_connect to onBtnConnect. unbind undoes both the fields and the click listener.
 */
package com.welvevio.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class PhoneAuthFragment_ViewBinding implements Unbinder {
  private PhoneAuthFragment target;
  /**
   * The button view is kept so unbind can detach its click listener after the target is gone.
   */
  private View viewBtnConnect;

  public PhoneAuthFragment_ViewBinding(final PhoneAuthFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the description names both in
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnect'");
    target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
    this.viewBtnConnect = view;
    // DebouncingOnClickListener ignores a second click that arrives before its posted reset runs,
    // which reduces double starts from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConnect();
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneAuthFragment target = this.target;
    // A repeated unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    this.viewBtnConnect.setOnClickListener(null);
    this.viewBtnConnect = null;
  }
}
