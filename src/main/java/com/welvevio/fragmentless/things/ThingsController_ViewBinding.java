/*
 * Binds ThingsController's eight view fields to their layout views by id when the view is created,
 * and nulls them all on unbind. Each lookup is required, so a missing view, or one of the wrong
 * type for the typed fields, fails at bind time and names the field in the error. The controller's
 * code may touch these fields only between bind and unbind.
 */
package com.welvevio.fragmentless.things;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ThingsController_ViewBinding implements Unbinder {
  private ThingsController target;

  /**
   * noDevices is the only field bound as a plain View, so it has no type check.
   */
  public ThingsController_ViewBinding(ThingsController target, View source) {
    this.target = target;

    target.noDevices = Utils.findRequiredView(source, R.id.no_things, "field 'noDevices'");
    target.layoutRefreshNoView = Utils.findRequiredViewAsType(source, R.id.layoutRefreshNoView, "field 'layoutRefreshNoView'", SwipeRefreshLayout.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'txtMessage'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'txtDescription'", TextView.class);
    target.recyclerAccounts = Utils.findRequiredViewAsType(source, R.id.recyclerAccounts, "field 'recyclerAccounts'", RecyclerView.class);
    target.recyclerActions = Utils.findRequiredViewAsType(source, R.id.recyclerActions, "field 'recyclerActions'", RecyclerView.class);
    target.recyclerDevices = Utils.findRequiredViewAsType(source, R.id.recyclerDevices, "field 'recyclerDevices'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ThingsController target = this.target;
    // Nulling target first makes a second unbind throw IllegalStateException instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the controller from keeping references to views that are gone.
    target.noDevices = null;
    target.layoutRefreshNoView = null;
    target.txtMessage = null;
    target.txtDescription = null;
    target.recyclerAccounts = null;
    target.recyclerActions = null;
    target.recyclerDevices = null;
    target.layoutRefresh = null;
  }
}
