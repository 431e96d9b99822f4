/*
 * Callbacks with no arguments, signaled on an add and on a remove.
 */
package com.welvevio.yonomilib.interfaces;

public interface IEventHandler {

  void onAdded();

  void onRemove();
}
