// Stand-in for the Google Places SDK entry point (com.google.android.libraries.places:places),
// which the package registry does not serve. It records the API key and the application context
// once per process; the AutocompleteSupportFragment stand-in searches only after that.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static Context applicationContext;
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API key must not be empty");
        }
        applicationContext = context.getApplicationContext();
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null && apiKey != null;
    }
}
