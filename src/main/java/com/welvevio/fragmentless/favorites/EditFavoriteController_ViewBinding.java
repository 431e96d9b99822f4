/*
 * Fills EditFavoriteController's two grids, its layout and its refresh layout from an inflated
 * view, and clears them again in unbind. Each lookup requires the id to exist with the expected
 * type. A binding can be unbound only once.
 */
package com.welvevio.fragmentless.favorites;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class EditFavoriteController_ViewBinding implements Unbinder {
  private EditFavoriteController target;

  @UiThread
  public EditFavoriteController_ViewBinding(EditFavoriteController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // the controller never receives a partial binding.
    target.recyclerIcons = Utils.findRequiredViewAsType(source, R.id.icon_grid, "field 'recyclerIcons'", RecyclerView.class);
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.color_grid, "field 'colorPicker'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFavoriteController target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the controller holds none of them after the view
    // is gone.
    target.recyclerIcons = null;
    target.colorPicker = null;
    target.layout = null;
    target.layoutRefresh = null;
  }
}
