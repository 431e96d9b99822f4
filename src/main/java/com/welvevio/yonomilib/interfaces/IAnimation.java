/*
 * Listener pair called at an animation's start and at its completion.
 */
package com.welvevio.yonomilib.interfaces;

public interface IAnimation {

  void onStart();

  void onComplete();
}
