/*
 * Callbacks for a device account that was added, with a nested pair for refreshing an account and
 * scanning for its children.
 */
package com.welvevio.yonomilib.interfaces;

import com.welvevio.yonomilib.dal.models.device.Device;

public interface IAccount {

  void onAdded(Device account);

  interface IRefresh {
    void refreshAccount();

    void scanForChildren();
  }
}
