/*
 * Connects RoutineScenesController's recyclerView field to the view with id recyclerView under the
 * given root when constructed, and sets it back to null on unbind. Unbind may run only once per
 * binding.
 */
package com.welvevio.fragmentless.routineEditor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RoutineScenesController_ViewBinding implements Unbinder {
  private RoutineScenesController target;

  public RoutineScenesController_ViewBinding(RoutineScenesController target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoutineScenesController target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
