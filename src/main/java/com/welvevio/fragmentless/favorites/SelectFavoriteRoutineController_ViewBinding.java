/*
 * Fills SelectFavoriteRoutineController's recyclerView field from the inflated layout, failing if
 * the view is missing or is not a RecyclerView, and clears the field again in unbind.
 */
package com.welvevio.fragmentless.favorites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SelectFavoriteRoutineController_ViewBinding implements Unbinder {
  private SelectFavoriteRoutineController target;

  public SelectFavoriteRoutineController_ViewBinding(SelectFavoriteRoutineController target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectFavoriteRoutineController target = this.target;
    // unbind may run once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
