/*
 * Nested callback pair that takes a chosen DeviceType and hands back a Device through onAdded, the
 * same signature as IAccount.onAdded.
 */
package com.welvevio.yonomilib.interfaces;

import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;

public interface IAdd {

  interface IAccount {
    void addAccountFromDeviceType(DeviceType deviceType);

    void onAdded(Device account);
  }
}
