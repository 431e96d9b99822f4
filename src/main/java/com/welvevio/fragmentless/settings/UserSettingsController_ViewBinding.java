/*
 * Binds the settings list field and routes clicks on the delete button to onDeleteAccount. The
 * click listener is a DebouncingOnClickListener, which drops rapid repeat clicks so one tap cannot
 * open the confirmation twice. The button view is kept so that unbind can detach its listener and
 * clear both references.
 */
package com.welvevio.fragmentless.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class UserSettingsController_ViewBinding implements Unbinder {
  private UserSettingsController target;

  private View deleteButton;

  public UserSettingsController_ViewBinding(final UserSettingsController target, View source) {
    this.target = target;

    target.recyclerUserSettings = Utils.findRequiredViewAsType(source, R.id.recyclerUserSettings, "field 'recyclerUserSettings'", RecyclerView.class);
    View view;
    // The description string is used in the error thrown if the layout has no delete button.
    view = Utils.findRequiredView(source, R.id.user_delete_button, "method 'onDeleteAccount'");
    deleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccount();
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingsController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerUserSettings = null;

    // Detaching the listener stops clicks from reaching the controller once it has been unbound.
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
