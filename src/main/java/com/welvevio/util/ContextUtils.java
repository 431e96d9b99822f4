/*
 * Turns an Activity, Fragment, Service or Context caller into a Context, and opens a
 * SharedPreferences file tied to the signed-in user. getSharedPreferences depends on getContext
 * and on Welvevio.instance having a current user with an email.
 */
package com.welvevio.util;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.welvevio.yonomilib.kotlin.Welvevio;

public class ContextUtils {

    public static Context getContext(Object caller) {
        if (caller instanceof Context) {
            return (Context) caller;
        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).getActivity();
        } else if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).getActivity();
        } else if (caller instanceof Service) {
            return ((Service) caller).getApplicationContext();
        } else {
            // Any other caller type yields null, and a fragment that is not attached also yields
            // null from getActivity().
            return null;
        }
    }

    /**
     * Both launcher checks always return false, so code that branches on them takes the default
     * path.
     */
    public static boolean isDevLauncher() {
        return false;
    }

    public static boolean isStagingLauncher() {
        return false;
    }

    public static SharedPreferences getSharedPreferences(Object caller) {
        Context context = ContextUtils.getContext(caller);

        // The file name ends with the current user's email, so each account on the device keeps
        // separate preferences.
        String SHARED_PREFERENCE_TITLE = "com.welvevio.shared_preferences." + Welvevio.instance.getUser().getEmail();

        if (context.getSharedPreferences(SHARED_PREFERENCE_TITLE, Context.MODE_PRIVATE) == null)
            return null;

        return context.getSharedPreferences(SHARED_PREFERENCE_TITLE, Context.MODE_PRIVATE);
    }
}
