package com.welvevio.fragmentless.things;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.welvevio.R;

public class ThingsController_ViewBinding implements Unbinder {
  private ThingsController target;

  public ThingsController_ViewBinding(ThingsController target, View source) {
    this.target = target;

    // noDevices is bound from R.id.no_things, an id whose name differs from the field's name.
    target.noDevices = c_2.a(source, R.id.no_things, "field 'noDevices'");
    target.layoutRefreshNoView = c_2.b(source, R.id.layoutRefreshNoView, "field 'layoutRefreshNoView'", SwipeRefreshLayout.class);
    target.txtMessage = c_2.b(source, R.id.message, "field 'txtMessage'", TextView.class);
    target.txtDescription = c_2.b(source, R.id.description, "field 'txtDescription'", TextView.class);
    target.recyclerAccounts = c_2.b(source, R.id.recyclerAccounts, "field 'recyclerAccounts'", RecyclerView.class);
    target.recyclerActions = c_2.b(source, R.id.recyclerActions, "field 'recyclerActions'", RecyclerView.class);
    target.recyclerDevices = c_2.b(source, R.id.recyclerDevices, "field 'recyclerDevices'", RecyclerView.class);
    target.layoutRefresh = c_2.b(source, R.id.layoutRefresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void a() {
    ThingsController target = this.target;
    // Unbinding twice throws. After the first call all eight fields are null, so the controller
    // keeps no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
