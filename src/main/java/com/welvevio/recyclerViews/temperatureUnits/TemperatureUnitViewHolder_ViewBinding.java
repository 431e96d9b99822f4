/*
 * Fills the radio button field of a TemperatureUnitViewHolder from the row view and clears it on
 * unbind. The lookup throws, naming the field, when the row has no RadioButton with that id, and a
 * second unbind throws as well.
 */
package com.welvevio.recyclerViews.temperatureUnits;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class TemperatureUnitViewHolder_ViewBinding implements Unbinder {
  private TemperatureUnitViewHolder viewHolder;

  public TemperatureUnitViewHolder_ViewBinding(TemperatureUnitViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;

    viewHolder.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", RadioButton.class);
  }

  @Override
  public void unbind() {
    TemperatureUnitViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.viewHolder = null;
    viewHolder.checkBox = null;
  }
}
