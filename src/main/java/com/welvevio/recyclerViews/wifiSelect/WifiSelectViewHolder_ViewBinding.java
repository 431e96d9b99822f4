/*
 * Fills the radio button and title fields of a WifiSelectViewHolder from the row view and clears
 * both on unbind. Each lookup throws, naming the field, if the view is missing or of another type.
 */
package com.welvevio.recyclerViews.wifiSelect;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class WifiSelectViewHolder_ViewBinding implements Unbinder {
  private WifiSelectViewHolder viewHolder;

  public WifiSelectViewHolder_ViewBinding(WifiSelectViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;

    viewHolder.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
    viewHolder.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiSelectViewHolder viewHolder = this.viewHolder;
    // Guards against unbinding twice once the holder reference has been dropped.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.viewHolder = null;
    viewHolder.radioButton = null;
    viewHolder.txtTitle = null;
  }
}
