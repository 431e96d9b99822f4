/*
 * Binds the four views DiscoveryController uses from its inflated layout and clears them on
 * unbind. findRequiredViewAsType throws when an id is missing or has the wrong type, so a layout
 * mismatch fails at bind time. unbind nulls the fields, which is why DiscoveryController's helpers
 * null-check recyclerDiscovery. Calling unbind a second time throws IllegalStateException.
 */
package com.welvevio.fragmentless.discovery;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DiscoveryController_ViewBinding implements Unbinder {
  private DiscoveryController target;

  @UiThread
  public DiscoveryController_ViewBinding(DiscoveryController target, View source) {
    this.target = target;

    target.recyclerOptions = Utils.findRequiredViewAsType(source, R.id.recyclerOptions, "field 'recyclerOptions'", RecyclerView.class);
    target.recyclerDiscovery = Utils.findRequiredViewAsType(source, R.id.recyclerDiscovery, "field 'recyclerDiscovery'", RecyclerView.class);
    target.layoutDiscovery = Utils.findRequiredViewAsType(source, R.id.layoutDiscovery, "field 'layoutDiscovery'", LinearLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so any later unbind call fails the check
    // above.
    this.target = null;

    target.recyclerOptions = null;
    target.recyclerDiscovery = null;
    target.layoutDiscovery = null;
    target.layoutLoading = null;
  }
}
