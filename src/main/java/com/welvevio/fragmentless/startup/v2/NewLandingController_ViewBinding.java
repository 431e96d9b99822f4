/*
 * Binds the landing controller to its layout: it stores the logo and four icon image views on the
 * controller and sends taps on the logo, create-account button and sign-in button to the matching
 * controller methods. The three clickable views are also held here because unbind uses them to
 * remove their listeners, and unbind clears every field it set on the controller.
 */
package com.welvevio.fragmentless.startup.v2;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public final class NewLandingController_ViewBinding implements Unbinder {
  private NewLandingController target;

  private View yoIconView;

  private View createAccountButton;

  private View signInButton;

  public NewLandingController_ViewBinding(final NewLandingController target, View source) {
    this.target = target;

    View view;
    // The logo view is both a field and a click target, so it is looked up once and then cast; a
    // view at this id that is not an ImageView throws.
    view = Utils.findRequiredView(source, R.id.center_y_icon, "field 'yoIcon' and method 'onWelvevioLogoTap'");
    target.yoIcon = Utils.castView(view, R.id.center_y_icon, "field 'yoIcon'", ImageView.class);
    yoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWelvevioLogoTap();
      }
    });
    // The four icons are bound as fields only, with no listeners, so unbind just nulls them.
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1_lock, "field 'icon1'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2_music, "field 'icon2'", ImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3_thermostat, "field 'icon3'", ImageView.class);
    target.icon4 = Utils.findRequiredViewAsType(source, R.id.icon4_lightbulb, "field 'icon4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.create_account_button, "method 'onCreateAccountButton'");
    createAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccountButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onSignInButton'");
    signInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInButton();
      }
    });
  }

  @Override
  public void unbind() {
    NewLandingController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail with the exception above
    // instead of touching the views again.
    this.target = null;

    target.yoIcon = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.icon4 = null;

    yoIconView.setOnClickListener(null);
    yoIconView = null;
    createAccountButton.setOnClickListener(null);
    createAccountButton = null;
    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
