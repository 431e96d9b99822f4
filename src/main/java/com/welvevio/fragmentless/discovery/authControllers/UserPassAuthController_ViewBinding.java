/*
 * Connects UserPassAuthController's eight view fields to an inflated layout, including the two
 * account-type icon views and the credential fields, and sends connect-button clicks to
 * onBtnConnectClicked. Each lookup is required, and ButterKnife throws, naming the field, when an
 * id is missing. unbind clears every field and the listener, and a second call throws.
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

public class UserPassAuthController_ViewBinding implements Unbinder {
  private UserPassAuthController target;

  /**
   * Kept so that unbind can detach the click listener from the same button.
   */
  private View viewConnect;

  public UserPassAuthController_ViewBinding(final UserPassAuthController target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnectClicked'");
    target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
    viewConnect = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls onBtnConnectClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnConnectClicked();
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
    // viewEmail and viewUser are plain View fields, so they are bound without a type cast check.
    target.viewEmail = Utils.findRequiredView(source, R.id.ic_email, "field 'viewEmail'");
    target.viewUser = Utils.findRequiredView(source, R.id.ic_user, "field 'viewUser'");
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'txtUsername'", TextView.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'txtPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    UserPassAuthController target = this.target;
    // target is cleared first, so any later unbind fails at the check above instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;
    target.viewEmail = null;
    target.viewUser = null;
    target.txtUsername = null;
    target.txtPassword = null;

    viewConnect.setOnClickListener(null);
    viewConnect = null;
  }
}
