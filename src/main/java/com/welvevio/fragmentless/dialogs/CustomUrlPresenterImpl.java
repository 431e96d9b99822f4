/*
 * Drives the custom URL dialog from stored preferences. showUrls records the caller's default API,
 * auth and connect URLs, loads any saved custom values, and fills the view with custom or default
 * values depending on the stored switch. applyToggle swaps the fields between the cached custom
 * values and the defaults as the switch moves. saveUrls writes the result back. The defaults that
 * saveUrls compares against are the ones from the latest showUrls call, so showUrls must run
 * first.
 */
package com.welvevio.fragmentless.dialogs;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

public class CustomUrlPresenterImpl extends MvpBasePresenter<CustomUrlView> implements CustomUrlPresenter {

  /**
   * Defaults from the latest showUrls call; they stay "" until it runs.
   */
  private String defaultApiUrl = "";
  private String defaultAuthUrl = "";
  private String defaultConnectUrl = "";

  /**
   * Working copies of the custom URLs, refreshed from preferences in showUrls and overwritten by
   * whatever the fields held when the switch was turned off.
   */
  private String customApiUrl = "";
  private String customAuthUrl = "";
  private String customConnectUrl = "";

  SharedPreferenceManager preferences = SharedPreferenceManager.getInstance();

  @Override
  public void showUrls(String apiUrl, String authUrl, String connectUrl) {
    defaultApiUrl = apiUrl;
    defaultAuthUrl = authUrl;
    defaultConnectUrl = connectUrl;

    // Nothing is loaded or shown if no view is attached, though the defaults above are already
    // recorded.
    ifViewAttached(view -> {
      customApiUrl = getCustomApiUrl();
      customAuthUrl = getCustomAuthUrl();
      customConnectUrl = getCustomConnectUrl();

      view.setToggleChecked(isCustomUrlToggled());
      view.setFieldsEnabled(isCustomUrlToggled());

      if(!isCustomUrlToggled()) {
        view.setApiUrl(apiUrl);
        view.setAuthUrl(authUrl);
        view.setConnectUrl(connectUrl);
      } else {
        // A saved value of zero or one character after trimming counts as unset. For example, a
        // stored " x " trims to "x" and the default API URL is shown instead.
        if (getCustomApiUrl().isEmpty() || getCustomApiUrl().length() <= 1) {
          view.setApiUrl(apiUrl);
        } else {
          view.setApiUrl(getCustomApiUrl());
        }

        if (getCustomAuthUrl().isEmpty() || getCustomAuthUrl().length() <= 1) {
          view.setAuthUrl(authUrl);
        } else {
          view.setAuthUrl(getCustomAuthUrl());
        }

        if (getCustomConnectUrl().isEmpty() || getCustomConnectUrl().length() <= 1) {
          view.setConnectUrl(connectUrl);
        } else {
          view.setConnectUrl(getCustomConnectUrl());
        }
      }
    });
  }

  public String getCustomApiUrl() {
    // Reads the key with "" as the fallback and trims it, so stray whitespace never reaches the
    // view or the length checks above.
    return preferences.getString("customApiURL", "").trim();
  }

  public String getCustomAuthUrl() {
    return preferences.getString("customAuthURL", "").trim();
  }

  public String getCustomConnectUrl() {
    return preferences.getString("customConnectURL", "").trim();
  }

  public boolean isCustomUrlToggled() {
    return preferences.getBoolean("customURLToggled");
  }

  public void showDefaults() {
    ifViewAttached(view -> {
      view.setApiUrl(defaultApiUrl);
      view.setAuthUrl(defaultAuthUrl);
      view.setConnectUrl(defaultConnectUrl);
    });
  }

  @Override
  public void applyToggle(boolean toggledApply, String apiUrl, String authUrl, String connectUrl) {
    if (!toggledApply) {
      ifViewAttached(view -> view.setFieldsEnabled(false));
      customApiUrl = apiUrl;
      customAuthUrl = authUrl;
      customConnectUrl = connectUrl;
      showDefaults();
    } else {
      ifViewAttached(view -> {
        view.setFieldsEnabled(true);
        // An empty cached value leaves that field as it is, which after a switch-off is the
        // default.
        if (!customApiUrl.isEmpty()) {
          view.setApiUrl(customApiUrl);
        }
        if (!customAuthUrl.isEmpty()) {
          view.setAuthUrl(customAuthUrl);
        }
        if (!customConnectUrl.isEmpty()) {
          view.setConnectUrl(customConnectUrl);
        }
      });
    }
  }

  @Override
  public void saveUrls(String apiUrl, String authUrl, String connectUrl, boolean toggledApply) {
    // Only URLs that differ from the defaults are stored
    if (toggledApply) {
      // A field equal to its default clears the earlier saved value.
      if (!apiUrl.equals(defaultApiUrl)) {
        preferences.saveString("customApiURL", apiUrl);
      } else {
        preferences.saveString("customApiURL", "");
      }
      if (!authUrl.equals(defaultAuthUrl)) {
        preferences.saveString("customAuthURL", authUrl);
      } else {
        preferences.saveString("customAuthURL", "");
      }
      if (!connectUrl.equals(defaultConnectUrl)) {
        preferences.saveString("customConnectURL", connectUrl);
      } else {
        preferences.saveString("customConnectURL", "");
      }
    }
    // The flag is written in both cases. With the switch off, any previously saved custom strings
    // are left in place and come back when it is turned on again.
    preferences.saveBoolean("customURLToggled", toggledApply);
  }
}
