/*
 * ButterKnife binder for LocationsController. The constructor looks up six required views in the
 * inflated layout and assigns them to the controller's fields. It also wires the floating action
 * button to call onFabClicked through a debouncing listener. unbind nulls each of those fields and
 * the target, detaches the button's listener through the saved fabView reference, and throws if
 * bindings were already cleared.
 */
package com.welvevio.fragmentless.locations;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvevio.R;

public class LocationsController_ViewBinding implements Unbinder {
  private LocationsController target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View fabView;

  public LocationsController_ViewBinding(LocationsController target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoLocations = Utils.findRequiredView(source, R.id.layoutNoLocations, "field 'layoutNoLocations'");
    target.layoutLocationsList = Utils.findRequiredView(source, R.id.layoutLocationsList, "field 'layoutLocationsList'");
    target.swUseLocation = Utils.findRequiredViewAsType(source, R.id.swEnableLocation, "field 'swUseLocation'", SwitchCompat.class);
    View view;
    target.floatingActionButton = Utils.castView(view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onFabClicked'"), R.id.floatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
    fabView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap opens one add screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFabClicked();

      }
    });
  }

  @Override
  public void unbind() {
    LocationsController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layoutNoLocations = null;
    target.layoutLocationsList = null;
    target.swUseLocation = null;
    target.floatingActionButton = null;

    // Detaches the listener so the button no longer calls into a controller whose views have been
    // unbound.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
