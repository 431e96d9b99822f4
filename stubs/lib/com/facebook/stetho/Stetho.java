// Stand-in for Stetho (com.facebook.stetho:stetho), the debug bridge to Chrome DevTools, which the
// package registry does not serve. There is no inspector here: initialising switches on the
// network logging that the StethoInterceptor stand-in writes to the log.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public final class Stetho {

    private static volatile boolean initialized;

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        initialized = true;
        Log.i("Stetho", "Debug network logging on for " + context.getApplicationContext().getPackageName());
    }

    /** Whether initializeWithDefaults has run in this process. */
    public static boolean isInitialized() {
        return initialized;
    }
}
