package com.uber.autodispose.o.b;

import android.os.Looper;

import io.reactivex.functions.BooleanSupplier;

/**
 * Checks with a {@link BooleanSupplier} whether the current running thread
 * is the main looper's thread.
 */
public class a_2 {

  private static final BooleanSupplier a = new BooleanSupplier() {
    @Override
    public boolean getAsBoolean() {
      // True only on the thread that runs the main looper.
      return Looper.myLooper() == Looper.getMainLooper();
    }
  };

  public static boolean a() {
    return com.uber.autodispose.o.a_2.a(a);
  }

}
