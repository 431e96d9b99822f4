package com.welvevio.customUi;

import android.view.View;

import com.welvevio.yonomilib.utilities.WelvevioUtilities;

/** Hides the soft keyboard when the view it is set on loses focus. */
public class KeyboardHidingFocusListener implements View.OnFocusChangeListener {

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (!hasFocus) {
      WelvevioUtilities.hideKeyboard(view);
    }
  }
}
