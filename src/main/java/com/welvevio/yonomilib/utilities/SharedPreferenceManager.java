/*
 * Keeps one process-wide holder of a private SharedPreferences file, with typed save and get
 * helpers over it. newInstance must run with a Context before any other instance method, since
 * each of them uses sharedPreferences; sharedPreferencesNeedsToInitlize reports whether that has
 * happened. Every save calls commit, so it writes synchronously and returns after the write. The
 * string constants are the keys callers pass. The source-only annotations mark which typed helper
 * a key is meant for.
 */
package com.welvevio.yonomilib.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Singleton to make it easy to save/retrieve User sharedPreferences and keep it organized
 *
 */
public class SharedPreferenceManager {

    /**
     * Used as the name of the preferences file in newInstance, not as a key.
     */
    public static final String SHARED_SECERT_KEY = "sharedSecretKey";
    public static final String USER_EMAIL = "userEmail";
    public static final String USER_PASSWORD = "userPassword";
    public static final String USER_REFRESH_TOKEN = "userRefreshToken";
    public static final String WIFI_CONNECTED = "wifiConnected";
    public static final String WIFI_STATE_CHANGED = "wifiStateChanged";
    public static final String DEEP_LINK = "deepLink";

    public static final String USER_TOKEN = "userToken";
    public static final String USER = "user";

    @Deprecated
    public static final String DEVICES_SORT_BY_NEW = "devicesSortByNew";

    @Deprecated
    public static final String DEVICES_SORT_BY = "devicesSortBy";
    public static final String DEVICES_SORT_BY_NEWNEW = "devicesSortByNewnew";
    public static final String NEW_USER = "newUser";
    public static final String IGNORE_GPS_CHECK = "ignoreGPSCheck";

    public static final String SHOW_HOW_TO = "showHowTo";

    public static final String ROUTINE_SORTING = "routineSorting";
    public static final String SUPPORTED_DEVICES_SORTING = "supportedDevicesSorting";
    public static final String CUSTOM_CONNECT_URL = "customConnectURL";
    public static final String CUSTOM_AUTH_URL = "customAuthURL";
    public static final String CUSTOM_API_URL = "customApiURL";
    public static final String LAST_LOGIN = "lastLogin";
    public static final String CUSTOM_URL_TOGGLED = "customURLToggled";
    public static final String REFRESH_ROUTINE_FROM_CACHE = "refreshRoutineFromCache";
    public static final String REFRESH_DATA_FROM_CACHE = "refreshDataFromCache";
    public static final String CREATED_NEW_ACCOUNT = "createdNewAccount";
    public static final String APP_WAS_UPDATED = "appWasUpdated";

    /**
     * Created when the class loads; getInstance always returns this same object, and its
     * preferences stay null until newInstance runs.
     */
    public static SharedPreferenceManager ourInstance = new SharedPreferenceManager();
    public SharedPreferences sharedPreferences;

    /**
     * Sets the preferences on this existing object rather than making a new manager; a later call
     * replaces them.
     */
    public void newInstance(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_SECERT_KEY, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceManager getInstance() {
        return ourInstance;
    }

    public void saveBoolean(@SharedBoolean String name, Boolean value) {
        // A null value throws NullPointerException here when it is unboxed for putBoolean.
        sharedPreferences.edit().putBoolean(name, value).commit();
    }
    /**
     * For callers that go on at once (a receiver, a job toggle): the value is on disk when it returns.
     */
    public void saveBooleanNow(@SharedBoolean String name, boolean value) {
        sharedPreferences.edit().putBoolean(name, value).commit();
    }
    /**
     * A missing key reads as false.
     */
    public Boolean getBoolean(@SharedBoolean String name) { return sharedPreferences.getBoolean(name, false); }

    public void saveString(@SharedString String name, String value) {
        sharedPreferences.edit().putString(name, value).commit();
    }
    public String getString(@SharedString String name, String defaultValue) {
        return sharedPreferences.getString(name, defaultValue);
    }

    public void saveInt(@SharedInt String name, int value) {
        sharedPreferences.edit().putInt(name, value).commit();
    }
    public int getInt(@SharedInt String name, int defaultValue) {
        return sharedPreferences.getInt(name, defaultValue);
    }

    /**
     * A null date is stored as -1, which getDate reads back as null.
     */
    public void saveDate(@SharedDate String name, Date date) {
        if (date != null) {
            sharedPreferences.edit().putLong(name, date.getTime()).commit();
        } else {
            sharedPreferences.edit().putLong(name, -1).commit();
        }
    }
    public Date getDate(@SharedDate String name) {
        // -1 stands for both a missing key and a stored null date. A Date one millisecond before
        // the epoch is stored as -1 too, so it also reads back as null.
        long theTime = sharedPreferences.getLong(name, -1);
        if (theTime == -1) {
            return null;
        }

        return new Date(theTime);
    }

    /**
     * True until newInstance has run.
     */
    public boolean sharedPreferencesNeedsToInitlize() {
        return sharedPreferences == null;
    }

    public void disableCustomUrls() {
        // Has the same effect as saveBoolean(CUSTOM_URL_TOGGLED, false).
        sharedPreferences.edit().putBoolean(CUSTOM_URL_TOGGLED, false).commit();
    }

    /**
     * These annotations are dropped at compile time, so nothing checks keys against them at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SharedString {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface SharedBoolean {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface SharedDate {}

    public static final String ALREADY_MADE_ACCOUNT = "ALREADY_MADE_ACCOUNT";
    public static final String ONBOARDING = "onboarding";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SharedInt {}
}
