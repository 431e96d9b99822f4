/*
 * Attaches DiscoveryAuthController's list, subheading and header views by ID. unbind sets them
 * back to null and throws if it is called twice.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DiscoveryAuthController_ViewBinding implements Unbinder {
  private DiscoveryAuthController target;

  public DiscoveryAuthController_ViewBinding(DiscoveryAuthController target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.subheading, "field 'txtSubHeading'", TextView.class);
    // The header is kept as a plain View, so findRequiredView is used with no type check.
    target.header = Utils.findRequiredView(source, R.id.connect_layout, "field 'header'");
  }

  @Override
  public void unbind() {
    DiscoveryAuthController target = this.target;
    // The target is cleared before its fields, so any repeat call stops at the null check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtSubHeading = null;
    target.header = null;
  }
}
