/*
 * Connects the controller's layout views and floating button to its fields and click handler, and
 * releases them again on unbind.
 */
package com.welvevio.fragmentless.accounts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

/**
 * Binds the three views and the floating button's click onto the controller; unbind() clears every one
 * of them.
 */
public class AccountsController_ViewBinding implements Unbinder {
  private AccountsController target;

  /**
   * Kept so unbind() can detach the click listener later.
   */
  private View fabView;

  public AccountsController_ViewBinding(final AccountsController target, View source) {
    this.target = target;

    // Each required lookup fails when its id is missing from the inflated layout, naming the field
    // in the message.
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    target.recyclerAccounts = Utils.findRequiredViewAsType(source, R.id.recyclerAccounts, "field 'recyclerAccounts'", RecyclerView.class);
    target.noAccountsOrHubs = Utils.findRequiredViewAsType(source, R.id.no_accounts, "field 'noAccountsOrHubs'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "method 'onFabClicked'");
    fabView = view;
    // The debouncing listener drops clicks that arrive right after one another before forwarding
    // to onFabClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AccountsController target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why displayAccounts checks recyclerAccounts for null.
    target.layoutRefresh = null;
    target.recyclerAccounts = null;
    target.noAccountsOrHubs = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
