package com.welvevio.testing;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * Robolectric's device has no ANDROID_ID, which every phone has; this gives it one, the way a phone
 * answers Settings.Secure.ANDROID_ID. Named in robolectric.properties, so every run uses it.
 */
@Implements(Settings.Secure.class)
public class ShadowSecureSettings extends ShadowSettings.ShadowSecure {
    public static final String ANDROID_ID = "5e7a1c0d9b3f4a26";

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        return withAndroidId(name, ShadowSettings.ShadowSecure.getString(resolver, name));
    }

    @Implementation
    protected static String getStringForUser(ContentResolver resolver, String name, int userHandle) {
        return withAndroidId(name, ShadowSettings.ShadowSecure.getStringForUser(resolver, name, userHandle));
    }

    private static String withAndroidId(String name, String value) {
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
    }
}
