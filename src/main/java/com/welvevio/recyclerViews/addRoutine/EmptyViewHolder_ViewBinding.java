/*
 * Binds the empty-state text view of an EmptyViewHolder by id, and fails if it is missing or not a
 * TextView. unbind() nulls it and throws on a second call.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welvevio.R;

public class EmptyViewHolder_ViewBinding implements Unbinder {
  private EmptyViewHolder target;

  public EmptyViewHolder_ViewBinding(EmptyViewHolder target, View source) {
    this.target = target;

    target.txtEmpty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmpty = null;
  }
}
