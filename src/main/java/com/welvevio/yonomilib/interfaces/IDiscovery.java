/*
 * Discovery list callbacks: react to a tapped DiscoveryOption, or remove a listed Device.
 */
package com.welvevio.yonomilib.interfaces;

import com.welvevio.yonomilib.dal.models.DiscoveryOption;
import com.welvevio.yonomilib.dal.models.device.Device;

public interface IDiscovery {

  void handleOnClick(DiscoveryOption discoveryOption);

  void removeDevice(Device manufacturer);
}
