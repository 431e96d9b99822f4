package com.welvevio.fragmentless.things;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.welvevio.R;

/**
 * Connects ThingSettingsController's recyclerView to the view with id recyclerView.
 */
public class ThingSettingsController_ViewBinding implements Unbinder {
  private ThingSettingsController target;

  public ThingSettingsController_ViewBinding(ThingSettingsController target, View source) {
    this.target = target;

    target.recyclerView = c_2.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void a() {
    ThingSettingsController target = this.target;
    // Unbinding twice throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
