/*
 * Assigns the controller's root frame layout from the source view, failing if it is absent or not
 * a FrameLayout. unbind nulls that field and throws when called again after the bindings were
 * cleared.
 */
package com.welvevio.fragmentless.startup;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class NavigationCreateAccountController_ViewBinding implements Unbinder {
  private NavigationCreateAccountController target;

  public NavigationCreateAccountController_ViewBinding(NavigationCreateAccountController target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.create_account_framelayout, "field 'root'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NavigationCreateAccountController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
