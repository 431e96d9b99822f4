/*
 * Binds RequestDataAuthFragment's five view fields, including the SSID text field, to the matching
 * ids in an inflated layout and sends clicks on btn_connect to onBtnConnectClicked. unbind sets
 * every field back to null and removes the click listener.
 */
package com.welvevio.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RequestDataAuthFragment_ViewBinding implements Unbinder {
  private RequestDataAuthFragment target;
  /**
   * Kept so unbind can remove the click listener after target has been cleared.
   */
  private View viewBtnConnect;

  public RequestDataAuthFragment_ViewBinding(final RequestDataAuthFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup supplies both the button field and the view that gets the click handler.
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnectClicked'");
    target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
    this.viewBtnConnect = view;
    // Ignores a second click that arrives before its posted reset runs, which reduces duplicate
    // Wi-Fi updates and authorization calls from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConnectClicked();
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
    // The field is bound to R.id.data, not to an id named after the SSID.
    target.editSSID = Utils.findRequiredViewAsType(source, R.id.data, "field 'editSSID'", EditText.class);
  }

  @Override
  public void unbind() {
    RequestDataAuthFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;
    target.editSSID = null;

    // Detaches the listener so the view no longer holds the fragment through the click handler.
    this.viewBtnConnect.setOnClickListener(null);
    this.viewBtnConnect = null;
  }
}
