/*
 * Callback for a clicked location, plus a deprecated accessor for a FragmentManager.
 */
package com.welvevio.yonomilib.interfaces;

import androidx.fragment.app.FragmentManager;

import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;

public interface ILocation {

  void onClick(WelvevioLocationNEW welvevioLocation);

  @Deprecated
  FragmentManager getFragmentManager();
}
