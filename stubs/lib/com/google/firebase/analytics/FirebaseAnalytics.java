// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the package
// registry does not serve. Events stay in this process: they are checked, kept in memory and
// written to the log, so a test can read what the app reported.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {

    /** Event names the app logs through these constants. */
    public static final class Event {
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";

        private Event() {
        }
    }

    private static final String TAG = "FirebaseAnalytics";
    /** Names start with a letter, hold letters, digits and underscores, and are at most 40 long. */
    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static volatile FirebaseAnalytics instance;

    private final Context context;
    private final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Records an event. A name that breaks the naming rule is dropped with an error in the log;
     * the parameters are copied, so the caller may reuse its bundle.
     */
    public void logEvent(String name, Bundle params) {
        if (name == null || !NAME.matcher(name).matches()) {
            Log.e(TAG, "Event dropped, invalid name: " + name);
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new Pair<>(name, copy));
        Log.i(TAG, "Logged event " + name + " " + copy);
    }

    /** The events logged so far in this process, oldest first (for tests). */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
