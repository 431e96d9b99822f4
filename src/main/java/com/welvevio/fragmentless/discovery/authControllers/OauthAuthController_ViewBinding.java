/*
 * Attaches OauthAuthController's button, icon, title and heading to views by ID. It routes button
 * clicks to onBtnConnectClicked through a DebouncingOnClickListener. unbind nulls the fields and
 * removes the click listener, which is why the button view is kept in connectView.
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

public class OauthAuthController_ViewBinding implements Unbinder {
  private OauthAuthController target;

  /**
   * Kept only so unbind can detach the click listener from the same button that received it.
   */
  private View connectView;

  public OauthAuthController_ViewBinding(final OauthAuthController target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnectClicked'");
    target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
    connectView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap runs connectAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConnectClicked();
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'image'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    OauthAuthController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
    target.image = null;
    target.txtTitle = null;
    target.txtHeading = null;

    // After the fields are cleared, the listener is removed from the saved view, and then that
    // last reference is dropped.
    connectView.setOnClickListener(null);
    connectView = null;
  }
}
