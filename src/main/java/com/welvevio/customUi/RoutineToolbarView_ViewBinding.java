/*
 * Sets RoutineToolbarView's four view fields from an inflated layout and nulls them on unbind;
 * ButterKnife.bind in RoutineToolbarView locates this class by its name.
 */
package com.welvevio.customUi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RoutineToolbarView_ViewBinding implements Unbinder {
  private RoutineToolbarView target;

  public RoutineToolbarView_ViewBinding(RoutineToolbarView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.tabletToolbar = Utils.findRequiredViewAsType(source, R.id.tabletToolbar, "field 'tabletToolbar'", Toolbar.class);
    target.imgThing = Utils.findRequiredViewAsType(source, R.id.imgThing, "field 'imgThing'", ImageView.class);
    target.txtRoutineName =
        Utils.findRequiredViewAsType(source, R.id.txtRoutineName, "field 'txtRoutineName'", TextView.class);
    target.txtLastRan = Utils.findRequiredViewAsType(source, R.id.txtLastRan, "field 'txtLastRan'", TextView.class);
  }

  @Override
  public void unbind() {
    RoutineToolbarView target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabletToolbar = null;
    target.imgThing = null;
    target.txtRoutineName = null;
    target.txtLastRan = null;
  }
}
