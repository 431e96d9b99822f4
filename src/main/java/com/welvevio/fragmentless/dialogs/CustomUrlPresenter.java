package com.welvevio.fragmentless.dialogs;

import c.e.a.a.b_2;

/**
 * saveUrls takes the toggle last, but applyToggle takes it first.
 */
public interface CustomUrlPresenter extends b_2<CustomUrlView> {

  void showUrls(String apiUrl, String authUrl, String connectUrl);

  void saveUrls(String apiUrl, String authUrl, String connectUrl, boolean toggledApply);

  void applyToggle(boolean toggledApply, String apiUrl, String authUrl, String connectUrl);
}
