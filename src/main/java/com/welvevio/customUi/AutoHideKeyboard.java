package com.welvevio.customUi;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.j_2;

import com.welvevio.yonomilib.dal.Transformers;

import f.a.h0.f_2;
import f.a.i_2;

import java.util.concurrent.TimeUnit;

/** Sets its focus change listener shortly after being created. */
public class AutoHideKeyboard extends j_2 {

  // region Constructors

  public AutoHideKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupFocusHandling();
  }

  public AutoHideKeyboard(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupFocusHandling();
  }

  public AutoHideKeyboard(Context context) {
    super(context);
    setupFocusHandling();
  }

  // endregion

  // region Private Methods

  private void setupFocusHandling() {
    // The focus listener is installed 100 ms after construction. Until then focus changes go
    // unhandled, and any error is silently dropped.
    i_2.b(true)
        .a(100, TimeUnit.MILLISECONDS)
        .a(new Transformers().applyNewThread())
        .a(
            new f_2<Boolean>() {
              @Override
              public void accept(Boolean value) throws Exception {
                // This replaces any focus listener that was set on the view before the delay ran
                // out.
                setOnFocusChangeListener(new KeyboardHidingFocusListener());
              }
            },
            new f_2<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {}
            });
  }

  // endregion
}
