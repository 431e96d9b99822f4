/*
 * ButterKnife binding for AboutDialogController. The constructor looks up four views in the given
 * root and assigns them to the controller's fields. unbind clears those fields and the target
 * reference so the views can be released. unbind may run only once, since a second call throws
 * IllegalStateException.
 */
package com.welvevio.fragmentless.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AboutDialogController_ViewBinding implements Unbinder {
  private AboutDialogController target;

  public AboutDialogController_ViewBinding(AboutDialogController target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of another type; the quoted text names the field
    // in that message.
    target.txtLoggedIn = Utils.findRequiredViewAsType(source, R.id.logged_in, "field 'txtLoggedIn'", TextView.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'txtVersion'", TextView.class);
    target.viewWebsite = Utils.findRequiredView(source, R.id.website, "field 'viewWebsite'");
    target.viewTwitter = Utils.findRequiredView(source, R.id.twitter, "field 'viewTwitter'");
  }

  @Override
  public void unbind() {
    AboutDialogController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.txtLoggedIn = null;
    target.txtVersion = null;
    target.viewWebsite = null;
    target.viewTwitter = null;
  }
}
