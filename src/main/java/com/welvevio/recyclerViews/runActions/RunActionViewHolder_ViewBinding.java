/*
 * Fills the RunActionViewHolder's btnPlay and txtLabel fields from the given view by their ids,
 * requiring each to exist with the expected type, and nulls both when unbound.
 */
package com.welvevio.recyclerViews.runActions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RunActionViewHolder_ViewBinding implements Unbinder {
  private RunActionViewHolder target;

  public RunActionViewHolder_ViewBinding(RunActionViewHolder target, View source) {
    this.target = target;

    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    RunActionViewHolder target = this.target;
    // Unbinding twice throws because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlay = null;
    target.txtLabel = null;
  }
}
