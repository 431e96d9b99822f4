/*
 * Contract for the custom URL dialog's presenter: show the current URLs, flip the custom-URL
 * switch, and persist the edited values.
 */
package com.welvevio.fragmentless.dialogs;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public interface CustomUrlPresenter extends MvpPresenter<CustomUrlView> {

  void showUrls(String apiUrl, String authUrl, String connectUrl);

  void saveUrls(String apiUrl, String authUrl, String connectUrl, boolean toggledApply);

  void applyToggle(boolean toggledApply, String apiUrl, String authUrl, String connectUrl);
}
