/*
 * Looks up imgIcon, txtName and checkBox by id in the row view for a SelectChildViewHolder,
 * throwing if any is missing or of another type, and sets all three to null on unbind.
 */
package com.welvevio.recyclerViews.selectChildren;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SelectChildViewHolder_ViewBinding implements Unbinder {
  private SelectChildViewHolder target;

  public SelectChildViewHolder_ViewBinding(SelectChildViewHolder target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SelectChildViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtName = null;
    target.checkBox = null;
  }
}
