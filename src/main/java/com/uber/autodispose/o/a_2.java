/*
 * Runs a boolean check through the static supplier when it is non-null, and through the given
 * default otherwise. A null default throws NullPointerException even when the static supplier is
 * set. Exceptions.propagate always throws, so throw null never runs.
 */
package com.uber.autodispose.o;

import io.reactivex.functions.BooleanSupplier;

public final class a_2 {
  private static volatile BooleanSupplier a;

  public static boolean a(BooleanSupplier defaultChecker) {
    if (defaultChecker == null) throw new NullPointerException("defaultChecker == null");
    BooleanSupplier current = a;
    try {
      if (current == null) {
        return defaultChecker.getAsBoolean();
      }
      return current.getAsBoolean();
    } catch (Exception ex) {
      io.reactivex.exceptions.Exceptions.propagate(ex);
      throw null;
    }
  }
}
