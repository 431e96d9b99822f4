// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the package
// registry does not serve. Nothing is sent anywhere: custom keys, the user id and the latest
// breadcrumbs are kept in memory for this process, and recorded exceptions go to the log with them.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    /** Only the latest breadcrumbs are kept, as a crash report would carry them. */
    private static final int MAX_LOG_LINES = 64;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final ArrayDeque<String> logLines = new ArrayDeque<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Adds a breadcrumb; the oldest one goes when the buffer is full. */
    public synchronized void log(String message) {
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.removeFirst();
        }
        logLines.addLast(String.valueOf(message));
        Log.d(TAG, String.valueOf(message));
    }

    /** Records a non-fatal exception together with the breadcrumbs, keys and user id so far. */
    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException called with null");
            return;
        }
        Log.e(TAG, "Non-fatal recorded (user " + userId + ", keys " + customKeys
                + ", last log lines " + logLines + ")", throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }
}
