/*
 * Connects the landing screen's create-account and sign-in buttons to the matching handlers on the
 * target controller. The constructor finds each required view in the source view, keeps it in a
 * field, and sets a debouncing click listener that forwards to the target. unbind clears both
 * listeners and all references, so the views stop calling into the controller.
 */
package com.welvevio.fragmentless.startup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class LandingController_ViewBinding implements Unbinder {
  private LandingController target;

  private View viewCreateAccountButton;

  private View viewSignInButton;

  public LandingController_ViewBinding(final LandingController target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.create_account_button, "method 'onCreateAccountButton'");
    viewCreateAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateAccountButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onSignInButton'");
    viewSignInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInButton();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because the target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCreateAccountButton.setOnClickListener(null);
    viewCreateAccountButton = null;
    viewSignInButton.setOnClickListener(null);
    viewSignInButton = null;
  }
}
