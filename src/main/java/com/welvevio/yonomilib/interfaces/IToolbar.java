/*
 * Single callback that applies a new toolbar color given as a String.
 */
package com.welvevio.yonomilib.interfaces;

public interface IToolbar {
  void updateColor(String color);
}
