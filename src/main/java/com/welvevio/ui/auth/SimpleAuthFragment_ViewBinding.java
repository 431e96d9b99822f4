/*
 * Binds SimpleAuthFragment's four view fields to the matching ids in an inflated layout and sends
 * clicks on btn_connect to onBtnConnectClicked. unbind clears the fields and removes the click
 * listener.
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

public class SimpleAuthFragment_ViewBinding implements Unbinder {
  private SimpleAuthFragment target;
  /**
   * Kept so unbind can detach the click listener once target is cleared.
   */
  private View viewBtnConnect;

  public SimpleAuthFragment_ViewBinding(final SimpleAuthFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onBtnConnectClicked'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", Button.class);
    this.viewBtnConnect = view;
    // Ignores a second click that arrives before its posted reset runs, so fast taps are less
    // likely to start two authorizations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConnectClicked();
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleAuthFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConnect = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous click
    // handler.
    this.viewBtnConnect.setOnClickListener(null);
    this.viewBtnConnect = null;
  }
}
