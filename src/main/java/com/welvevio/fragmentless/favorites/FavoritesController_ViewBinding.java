/*
 * Connects FavoritesController to its inflated layout. Each field is filled by looking up its id
 * in the source view, which fails if the view is missing or of the wrong type, and the floating
 * action button's click is routed to onFabClicked. unbind clears every field and the listener, and
 * it may run only once.
 */
package com.welvevio.fragmentless.favorites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class FavoritesController_ViewBinding implements Unbinder {
  private FavoritesController target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View floatingActionButtonView;

  public FavoritesController_ViewBinding(final FavoritesController target, View source) {
    this.target = target;

    View view;
    target.recyclerFavorites = Utils.findRequiredViewAsType(source, R.id.recyclerFavorites, "field 'recyclerFavorites'", RecyclerView.class);
    target.noFavorites = Utils.findRequiredView(source, R.id.no_favorites, "field 'noFavorites'");
    // layoutRefreshNoView is looked up by its own id, separate from the one used for
    // layoutRefresh.
    target.layoutRefreshNoView = Utils.findRequiredViewAsType(source, R.id.layoutRefreshNoView, "field 'layoutRefreshNoView'", SwipeRefreshLayout.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "method 'onFabClicked'");
    floatingActionButtonView = view;
    // The debouncing listener ignores a click that follows too closely on another, so a double tap
    // opens the routine picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FavoritesController target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerFavorites = null;
    target.noFavorites = null;
    target.layoutRefreshNoView = null;
    target.layoutRefresh = null;

    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;
  }
}
