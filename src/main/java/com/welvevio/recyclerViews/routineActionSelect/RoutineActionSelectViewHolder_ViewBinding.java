/*
 * Binds the holder's txtMessage field to the R.id.txtMessage view in the row, failing if that view
 * is absent, and clears the field on unbind.
 */
package com.welvevio.recyclerViews.routineActionSelect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RoutineActionSelectViewHolder_ViewBinding implements Unbinder {
  private RoutineActionSelectViewHolder target;

  public RoutineActionSelectViewHolder_ViewBinding(RoutineActionSelectViewHolder target,
      View source) {
    this.target = target;

    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    RoutineActionSelectViewHolder target = this.target;
    // A second unbind throws, since the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
  }
}
