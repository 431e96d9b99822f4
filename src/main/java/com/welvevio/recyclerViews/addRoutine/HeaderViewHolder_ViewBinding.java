/*
 * Binds the title view of a HeaderViewHolder by id, and fails if it is missing or not a TextView.
 * unbind() nulls the field and throws on a second call.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welvevio.R;

public class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    target.txtTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
  }
}
