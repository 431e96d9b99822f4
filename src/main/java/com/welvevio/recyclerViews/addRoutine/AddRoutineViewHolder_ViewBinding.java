/*
 * Binds the four views of an AddRoutineViewHolder by id: icon, title, message and gear. Each
 * lookup fails when the view is missing or has a different type. unbind() nulls all four fields so
 * they no longer hold the row's views. A second unbind() throws.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welvevio.R;

public class AddRoutineViewHolder_ViewBinding implements Unbinder {
  private AddRoutineViewHolder target;

  public AddRoutineViewHolder_ViewBinding(AddRoutineViewHolder target, View source) {
    this.target = target;

    target.imgIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.imgGear = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgGear, "field 'imgGear'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddRoutineViewHolder target = this.target;
    // Reading the target into a local and nulling the field first is what makes a second call
    // throw, and not clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtTitle = null;
    target.txtMessage = null;
    target.imgGear = null;
  }
}
