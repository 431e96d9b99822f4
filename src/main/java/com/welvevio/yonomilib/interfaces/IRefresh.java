/*
 * Refresh callbacks with and without the refresh icon, plus nested location and fragment variants.
 */
package com.welvevio.yonomilib.interfaces;

public interface IRefresh {

  interface Location {

    void refreshLocations();
  }

  interface IFragment {

    void onRefresh();

    void showRefreshIcon();

    void hideRefreshIcon();
  }

  void onRefresh();

  void onRefreshWithoutIcon();

}
