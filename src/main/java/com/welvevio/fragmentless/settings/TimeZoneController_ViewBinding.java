/*
 * Binds the timezone controller's RecyclerView field from the inflated layout and clears it again
 * on unbind. The constructor fails if the required view is missing.
 */
package com.welvevio.fragmentless.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class TimeZoneController_ViewBinding implements Unbinder {
  private TimeZoneController target;

  public TimeZoneController_ViewBinding(TimeZoneController target, View source) {
    this.target = target;

    target.mRecyclerTimezones = Utils.findRequiredViewAsType(source, R.id.recyclerTimezones, "field 'mRecyclerTimezones'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TimeZoneController target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTimezones = null;
  }
}
