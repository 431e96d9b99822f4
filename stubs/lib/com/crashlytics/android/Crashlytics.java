// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics), which the package
// registry does not serve. Its static calls go to the Firebase Crashlytics stand-in, which keeps
// the breadcrumbs and exceptions of this process.
package com.crashlytics.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
