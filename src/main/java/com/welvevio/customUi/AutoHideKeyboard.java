/*
 * Edit text that installs a KeyboardHidingFocusListener about 100 ms after construction instead of
 * immediately. Every constructor calls setupFocusHandling, so instances built in code and inflated
 * from XML behave alike.
 */
package com.welvevio.customUi;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.welvevio.yonomilib.dal.Transformers;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/** Sets its focus change listener shortly after being created. */
public class AutoHideKeyboard extends AppCompatEditText {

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
    // A one-item stream delayed 100 ms and passed through the applyNewThread transformer; its
    // value is ignored and only the timing matters.
    Observable.just(true)
        .delay(100, TimeUnit.MILLISECONDS)
        .compose(new Transformers().applyNewThread())
        .subscribe(
            new Consumer<Boolean>() {
              @Override
              public void accept(Boolean value) throws Exception {
                setOnFocusChangeListener(new KeyboardHidingFocusListener());
              }
            },
            new Consumer<Throwable>() {
              // Errors are dropped, so if the delayed step fails the field simply has no focus
              // listener.
              @Override
              public void accept(Throwable throwable) throws Exception {}
            });
  }

  // endregion
}
