package com.welvevio.fragmentless.dialogs;

import c.e.a.a.c_2;

/**
 * View for the custom URL dialog, driven by CustomUrlPresenterImpl.
 */
public interface CustomUrlView extends c_2 {

  void setFieldsEnabled(boolean enabled);

  void setApiUrl(String url);

  void setToggleChecked(boolean value);

  void setConnectUrl(String url);

  void setAuthUrl(String url);
}
