/*
 * Fills the holder's two view fields by id from the row view, and fails if either view is missing
 * or has the wrong type. unbind() nulls both fields so the row views can be released. It works
 * only once: a second call throws.
 */
package com.welvevio.recyclerViews.addAccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AddAccountViewHolder_ViewBinding implements Unbinder {
  private AddAccountViewHolder target;

  public AddAccountViewHolder_ViewBinding(AddAccountViewHolder target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.text, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AddAccountViewHolder target = this.target;
    // The target is read and cleared before the fields are nulled, so a repeated call fails
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtTitle = null;
  }
}
