/*
 * Binds ThingSettingsController's recyclerView to the view with id recyclerView when the view is
 * created, and clears it on unbind. A second unbind throws IllegalStateException.
 */
package com.welvevio.fragmentless.things;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ThingSettingsController_ViewBinding implements Unbinder {
  private ThingSettingsController target;

  public ThingSettingsController_ViewBinding(ThingSettingsController target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ThingSettingsController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
