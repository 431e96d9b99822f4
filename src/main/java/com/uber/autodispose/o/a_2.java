package com.uber.autodispose.o;

import f.a.h0.d_2;

public final class a_2 {
  private static volatile d_2 a;

  public static boolean a(d_2 defaultChecker) {
    if (defaultChecker == null) throw new NullPointerException("defaultChecker == null");
    // Read the volatile field once, so the null check and the call use the same checker.
    d_2 current = a;
    try {
      if (current == null) {
        return defaultChecker.a();
      }
      return current.a();
    } catch (Exception ex) {
      io.reactivex.exceptions.Exceptions.a(ex);
      throw null;
    }
  }
}
