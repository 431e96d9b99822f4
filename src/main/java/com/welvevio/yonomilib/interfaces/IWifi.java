/*
 * Callbacks for connecting to Wi-Fi and for disconnecting from it.
 */
package com.welvevio.yonomilib.interfaces;

public interface IWifi {

  void onConnectWifi();

  void onDisconnectWifi();
}
