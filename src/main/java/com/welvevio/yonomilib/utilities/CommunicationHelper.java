/*
 * Static helpers that send the user outside the app: a support email, a store review page, social
 * and voice-assistant pages, and arbitrary URLs. Each social or assistant helper first asks the
 * PackageManager whether the matching app is installed and starts a deep link into it, and on any
 * failure falls back to openChromeTab. The openChromeTab overloads all end in one method that
 * opens a Custom Tab, whose fallback shows a WebviewDialog or a view intent and records a
 * ChromeError with the Crashlytics instance held in a static field.
 */
package com.welvevio.yonomilib.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.R;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dialogs.WebviewDialog;
import com.welvevio.yonomilib.errors.errorTypes.ChromeError;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.chromecustomtabs.CustomTabActivityHelper;

public class CommunicationHelper {

    /**
     * Public page addresses that other classes can open.
     */
    public static final  String                 TOS_URL        = "https://cdn.app.example/pages/tos.html";
    public static final  String                 PRIVACY_URL    = "https://cdn.app.example/pages/privacy.html";
    private static final String                 ALEXA_DEEPLINK = "https://skills-store.amazon.com/deeplink/dp/YOUR_SKILL_ID?deviceType=app";
    private static final String                 GOOGLE_ASSISTANT_DEEPLINK= "https://assistant.google.com/services/a/uid/YOUR_ASSISTANT_ID";
    private static final String                 WELVEVIO_FB_URL  = "https://www.facebook.com/sampleapp";
    /**
     * Set during class initialisation: the field is still null when getCrashlyticsInstance runs,
     * so the value then comes from WelvevioApplication.
     */
    private static       FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    public static void emailSupport(Activity activity) {
        // The recipient switches between two addresses on the beta flag, and the body carries the
        // Android and app versions.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", Welvevio.instance.isBeta() ? "beta@mail.example" : "support@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.welvevio_app_help));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Platform: Android " + Welvevio.instance.getAndroidVersion() + "\nVersion: " + Welvevio.instance.getFullVersion());
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_email)));
    }

    private static FirebaseCrashlytics getCrashlyticsInstance() {
        // Returns the cached instance after the first non-null lookup; a null result is looked up
        // again on the next call.
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    public static void openChromeTab(Context context, String url, String title) {
        openChromeTab(context, Uri.parse(url), title);
    }

    public DialogFragment getBackup(String title, String url) {
        return new DialogFragment();
    }

    public static void openUrl(Activity activity, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // There is no handler check, so if no app can view the URI, startActivity throws
        // ActivityNotFoundException to the caller.
        activity.startActivity(browserIntent);
    }

    public static void showAlexa(Context context) {
        //Check to see if the alexa app is installed
        try {
            // getPackageInfo throws NameNotFoundException when the app is absent, which the catch
            // turns into the Custom Tab fallback; the same catch covers a failing startActivity.
            context.getPackageManager()
                   .getPackageInfo("com.amazon.dee.app", 0);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ALEXA_DEEPLINK));
            // NEW_TASK lets a non-Activity context start the activity.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } catch (Exception e) {
            openChromeTab(context, ALEXA_DEEPLINK, "");
        }
    }

    public static void showFacebook(Context context) {
        //Check to see if the fb app is installed
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                                                     .getApplicationInfo("com.facebook.katana", 0);
            // An installed but disabled app also falls back to the web page.
            if (applicationInfo.enabled) {
                // The page URL is passed as the href parameter of the app's deep link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + WELVEVIO_FB_URL));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            } else {
                openChromeTab(context, WELVEVIO_FB_URL, "");
            }
        } catch (Exception e) {
            openChromeTab(context, WELVEVIO_FB_URL, "");
        }
    }

    public static void showGoogleAssistant(Context context) {
        //Check to see if the google assistant app is installed
        try {
            context.getPackageManager()
                   .getPackageInfo("com.google.android.apps.googleassistant", 0);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_ASSISTANT_DEEPLINK));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } catch (Exception e) {
                openChromeTab(context, GOOGLE_ASSISTANT_DEEPLINK, "");
        }
    }

    public static void openChromeTab(Context context, String url, String title, boolean hasActionBar) {
        openChromeTab(context, Uri.parse(url), title, hasActionBar);
    }

    public static void openChromeTab(Context context, Uri uri, String title) {
      openChromeTab(context, uri, title, false);
    }

    public static void openChromeTab(Context context, Uri uri, String title, boolean hasActionBar) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar colour is a fixed int, and enableUrlBarHiding lets the address bar hide
        // while the page scrolls.
        builder.setToolbarColor(16762880);
        builder.enableUrlBarHiding();
        // The title shows in the tab's toolbar only when hasActionBar is true; the overloads
        // without that argument pass false.
        builder.setShowTitle(hasActionBar);

        // The fallback uses the Context and Uri it receives from CustomTabActivityHelper, which
        // shadow the outer parameters.
        CustomTabActivityHelper.openCustomTab(context, builder.build(), uri, new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Context context, Uri uri) {
                // The dialog needs an AppCompatActivity; any other context opens the page through
                // a view intent instead. Each use records a ChromeError.
                if (context instanceof AppCompatActivity) {
                    WebviewDialog webviewDialog = WebviewDialog.newInstance(title, uri.toString(), false);
                    webviewDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), WebviewDialog.class.getName());
                } else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(viewIntent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                // The error is recorded after either branch, including when no activity could
                // handle the view intent.
                mFirebaseCrashlytics.recordException(new ChromeError());
            }
        });
    }

    public static void showReview(Context context) {
        Uri uri = Uri.parse("market://details?id=YOUR_PACKAGE_NAME");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // The market URI needs a store app; without one the user sees a toast instead of an
            // exception, and unlike the social helpers no NEW_TASK flag is added here.
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Unable to find market app", Toast.LENGTH_LONG)
                 .show();
        }
    }

    public static void showTwitter(Context context) {
        //Check to see if the twitter app is installed
        try {
            context.getPackageManager()
                   .getPackageInfo("com.twitter.android", 0);
            // Deep link to the profile by screen name; the catch covers a missing app and a failed
            // start alike, both opening the web profile.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter" + "://user?screen_name=sampleapp"));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } catch (Exception e) {
            openChromeTab(context, "https://twitter.com/sampleapp", "");
        }
    }
}
