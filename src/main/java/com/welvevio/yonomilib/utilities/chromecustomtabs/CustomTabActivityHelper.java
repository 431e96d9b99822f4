package com.welvevio.yonomilib.utilities.chromecustomtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a Custom Tab in a browser that supports them, or hands the Uri to a fallback.
 */
public class CustomTabActivityHelper {

    /**
     * Opens the Uri in a Custom Tab of the default browser. When no browser on the device supports
     * Custom Tabs, the fallback opens it instead.
     */
    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(context, null);

        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(context, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(packageName);
            // Started from outside an activity, the tab needs a task of its own.
            if (!(context instanceof Activity)) {
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            customTabsIntent.launchUrl(context, uri);
        }
    }

    /**
     * To be used as a fallback to open the Uri when Custom Tabs is not available.
     */
    public interface CustomTabFallback {
        /**
         * @param context The context that wants to open the Uri.
         * @param uri     The uri to be opened by the fallback.
         */
        void openUri(Context context, Uri uri);
    }
}
