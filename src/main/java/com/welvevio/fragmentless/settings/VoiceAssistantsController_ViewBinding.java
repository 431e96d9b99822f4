package com.welvevio.fragmentless.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

/**
 * Connects each voice assistant card's clicks to its handler through a debouncing listener and
 * keeps both views so unbind can detach them. Either card missing from the layout makes the
 * constructor fail.
 */
public class VoiceAssistantsController_ViewBinding implements Unbinder {
  private VoiceAssistantsController target;

  private View alexaButton;

  private View googleAssistantButton;

  public VoiceAssistantsController_ViewBinding(final VoiceAssistantsController target,
      View source) {
    this.target = target;

    // One local variable is reused for both lookups; the two fields keep each view for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.card_alexa_button, "method 'onAlexaClick'");
    alexaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlexaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_google_assistant_button, "method 'onGoogleClick'");
    googleAssistantButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Fails on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching both listeners stops clicks from reaching a controller that is no longer bound.
    alexaButton.setOnClickListener(null);
    alexaButton = null;
    googleAssistantButton.setOnClickListener(null);
    googleAssistantButton = null;
  }
}
