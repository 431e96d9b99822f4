/*
 * Fills the CompletedInAppAuthFragment's list, subheading and header fields with views found by id
 * in the inflated layout, and clears them again on unbind. Every lookup is required, so a layout
 * missing any of these ids fails at bind time rather than leaving a field null.
 */
package com.welvevio.ui.auth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class CompletedInAppAuthFragment_ViewBinding implements Unbinder {
  private CompletedInAppAuthFragment target;

  public CompletedInAppAuthFragment_ViewBinding(CompletedInAppAuthFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.subheading, "field 'txtSubHeading'", TextView.class);
    target.header = Utils.findRequiredView(source, R.id.connect_layout, "field 'header'");
  }

  @Override
  public void unbind() {
    CompletedInAppAuthFragment target = this.target;
    // A second unbind call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtSubHeading = null;
    target.header = null;
  }
}
