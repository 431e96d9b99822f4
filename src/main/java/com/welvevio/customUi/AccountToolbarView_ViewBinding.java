/*
 * Fills AccountToolbarView's four view fields from an inflated layout and clears them again on
 * unbind; ButterKnife.bind in AccountToolbarView locates this class by its name.
 */
package com.welvevio.customUi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AccountToolbarView_ViewBinding implements Unbinder {
  private AccountToolbarView target;

  public AccountToolbarView_ViewBinding(AccountToolbarView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.tabletToolbar = Utils.findRequiredViewAsType(source, R.id.tabletToolbar, "field 'tabletToolbar'", Toolbar.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSubText = Utils.findRequiredViewAsType(source, R.id.txtSubText, "field 'txtSubText'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountToolbarView target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabletToolbar = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtSubText = null;
  }
}
