/*
 * Result callback that keeps connection failures apart from other failures and from success.
 */
package com.welvevio.yonomilib.interfaces;

public interface ICommunicator {
  void onSuccess();

  void onConnectionFailed();

  void onFail();
}
