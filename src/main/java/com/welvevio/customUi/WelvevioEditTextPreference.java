package com.welvevio.customUi;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

import com.welvevio.R;

/** An {@link EditTextPreference} that uses the app's edit_text layout. */
public class WelvevioEditTextPreference extends EditTextPreference {

  // region Constructors

  public WelvevioEditTextPreference(Context context) {
    super(context);
    // All four constructors pass R.layout.edit_text to setWidgetLayoutResource. Built in code or inflated from XML, the
    // preference ends up configured the same way.
    setWidgetLayoutResource(R.layout.edit_text);
  }

  public WelvevioEditTextPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWidgetLayoutResource(R.layout.edit_text);
  }

  public WelvevioEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setWidgetLayoutResource(R.layout.edit_text);
  }

  public WelvevioEditTextPreference(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setWidgetLayoutResource(R.layout.edit_text);
  }

  // endregion

}
