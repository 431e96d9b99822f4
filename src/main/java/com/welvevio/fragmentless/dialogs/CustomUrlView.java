/*
 * Operations the custom URL presenter calls to fill the three URL fields and set the switch.
 */
package com.welvevio.fragmentless.dialogs;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface CustomUrlView extends MvpView {

  void setFieldsEnabled(boolean enabled);

  void setApiUrl(String url);

  void setToggleChecked(boolean value);

  void setConnectUrl(String url);

  void setAuthUrl(String url);
}
