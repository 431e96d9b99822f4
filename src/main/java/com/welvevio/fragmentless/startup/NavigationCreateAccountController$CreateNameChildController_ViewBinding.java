/*
 * Binds the name-and-email step's views and callbacks to its child controller, and removes them
 * again on unbind. The constructor assigns the target's layout, edit-text and button fields. For
 * each edit text it sets a focus listener that reports focus changes and a text watcher that
 * reports edits. The Next button gets a debouncing click listener. unbind nulls the target's
 * fields, detaches every listener and watcher, and throws if the bindings were already cleared.
 */
package com.welvevio.fragmentless.startup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvevio.R;

public class NavigationCreateAccountController$CreateNameChildController_ViewBinding implements Unbinder {
  private NavigationCreateAccountController.CreateNameChildController target;

  private View viewNameText;

  /**
   * Each watcher is kept in a field because removeTextChangedListener needs the same instance that
   * was added; without it unbind could not detach the watcher.
   */
  private TextWatcher nameTextWatcher;

  private View viewEmailText;

  private TextWatcher emailTextWatcher;

  private View viewNextButton;

  public NavigationCreateAccountController$CreateNameChildController_ViewBinding(final NavigationCreateAccountController.CreateNameChildController target,
      View source) {
    this.target = target;

    View view;
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.input_user_name, "field 'nameLayout'", TextInputLayout.class);
    // One lookup serves three bindings: the view is cast into the target's nameText field and also
    // gets the focus listener and the text watcher.
    view = Utils.findRequiredView(source, R.id.name_edittext, "field 'nameText', method 'onNameChanged', and method 'onTextChanging'");
    target.nameText = Utils.castView(view, R.id.name_edittext, "field 'nameText'", TextInputEditText.class);
    viewNameText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onNameChanged(hasFocus);
      }
    });
    // Only afterTextChanged forwards to the target, so the target runs once per edit, after the
    // text has changed.
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanging();
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.email_edittext, "field 'emailText', method 'onEmailChanged', and method 'onTextChanging'");
    target.emailText = Utils.castView(view, R.id.email_edittext, "field 'emailText'", TextInputEditText.class);
    viewEmailText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onEmailChanged(hasFocus);
      }
    });
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanging();
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    // The view is cast to Button for the target's field, while the click listener is set on the
    // plain View held in viewNextButton.
    view = Utils.findRequiredView(source, R.id.btn_sign_up_circle, "field 'nextButton' and method 'onBtnClick'");
    target.nextButton = Utils.castView(view, R.id.btn_sign_up_circle, "field 'nextButton'", Button.class);
    viewNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local so its fields can still be nulled after this.target is
    // cleared, which marks the binding as spent.
    NavigationCreateAccountController.CreateNameChildController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLayout = null;
    target.nameText = null;
    target.emailLayout = null;
    target.emailText = null;
    target.nextButton = null;

    // Focus listeners and watchers are detached from the views themselves; nulling the fields
    // alone would leave the views holding callbacks into the target.
    viewNameText.setOnFocusChangeListener(null);
    ((TextView) viewNameText).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    viewNameText = null;
    viewEmailText.setOnFocusChangeListener(null);
    ((TextView) viewEmailText).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    viewEmailText = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
  }
}
