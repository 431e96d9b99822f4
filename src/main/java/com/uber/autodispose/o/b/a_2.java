package com.uber.autodispose.o.b;

import android.os.Looper;

import f.a.h0.d_2;

/**
 * Checks with a {@link d_2} whether the current running thread
 * is the main looper's thread.
 */
public class a_2 {

  private static final d_2 a = new d_2() {
    @Override
    public boolean a() {
      // True only on the thread that runs the main looper.
      return Looper.myLooper() == Looper.getMainLooper();
    }
  };

  public static boolean a() {
    return com.uber.autodispose.o.a_2.a(a);
  }

}
