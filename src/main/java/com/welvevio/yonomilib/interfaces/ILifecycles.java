/*
 * Mirrors Android lifecycle callbacks, including low memory and state saving, so an object can
 * have them forwarded to it.
 */
package com.welvevio.yonomilib.interfaces;

import android.os.Bundle;

public interface ILifecycles {

  void onCreate(Bundle savedInstanceState);

  void onStart();

  void onResume();

  void onPause();

  void onStop();

  void onDestroy();

  void onLowMemory();

  void onSaveInstanceState(Bundle outState);
}
