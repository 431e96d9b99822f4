/*
 * Wires UsernamePasswordDialog's bound view fields to views in an inflated layout and clears them
 * again on unbind, following the ButterKnife binding pattern.
 */
package com.welvevio.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class UsernamePasswordDialog_ViewBinding implements Unbinder {
  private UsernamePasswordDialog target;

  /**
   * Each lookup is required: ButterKnife's Utils throws an IllegalStateException naming the field
   * when an id is absent from source.
   */
  public UsernamePasswordDialog_ViewBinding(UsernamePasswordDialog target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.viewEmail = Utils.findRequiredView(source, R.id.ic_email, "field 'viewEmail'");
    target.viewUser = Utils.findRequiredView(source, R.id.ic_user, "field 'viewUser'");
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'editUsername'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'editPassword'", EditText.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    UsernamePasswordDialog target = this.target;
    // A second unbind is rejected, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views, so the dialog doesn't keep the old
    // layout alive.
    target.txtTitle = null;
    target.viewEmail = null;
    target.viewUser = null;
    target.editUsername = null;
    target.editPassword = null;
    target.txtHeading = null;
    target.imgIcon = null;
  }
}
