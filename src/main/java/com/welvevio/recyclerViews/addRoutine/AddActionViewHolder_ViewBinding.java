/*
 * Looks up the title and add button of an AddActionViewHolder by id and assigns them, failing if
 * either view is missing or has the wrong type. unbind() nulls both fields and throws when called
 * a second time.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welvevio.R;

public class AddActionViewHolder_ViewBinding implements Unbinder {
  private AddActionViewHolder target;

  public AddActionViewHolder_ViewBinding(AddActionViewHolder target, View source) {
    this.target = target;

    target.txtTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnAdd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AddActionViewHolder target = this.target;
    // A cleared target marks the binding as used up, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnAdd = null;
  }
}
