/*
 * Parcelable device contract with a settable name and a highlight flag for selection.
 */
package com.welvevio.yonomilib.interfaces;

import android.os.Parcelable;

public interface IDevice extends Parcelable {

  String getName();

  void setName(String name);

  void setHighlight(boolean isSelected);

  boolean isHighlighted();
}
