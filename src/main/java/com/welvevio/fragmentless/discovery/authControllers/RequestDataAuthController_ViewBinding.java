/*
 * Connects RequestDataAuthController's five view fields, including the Wi-Fi name EditText, to an
 * inflated layout and sends connect-button clicks to onBtnConnectClicked. ButterKnife's required
 * lookups throw, naming the field, when an id is missing. unbind clears the fields and the
 * listener exactly once.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RequestDataAuthController_ViewBinding implements Unbinder {
  private RequestDataAuthController target;

  /**
   * Kept so that unbind can remove the click listener from the same button.
   */
  private View viewConnect;

  public RequestDataAuthController_ViewBinding(final RequestDataAuthController target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnectClicked'");
    target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
    viewConnect = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one burst of taps
    // calls onBtnConnectClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnConnectClicked();
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
    target.editSSID = Utils.findRequiredViewAsType(source, R.id.data, "field 'editSSID'", EditText.class);
  }

  @Override
  public void unbind() {
    RequestDataAuthController target = this.target;
    // A repeat unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;
    target.editSSID = null;

    viewConnect.setOnClickListener(null);
    viewConnect = null;
  }
}
