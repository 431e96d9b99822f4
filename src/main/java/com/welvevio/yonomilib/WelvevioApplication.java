/*
 * Sets up process-wide services at app start. It creates the Welvevio singleton, stores Firebase
 * Analytics and Crashlytics in static fields, loads ThreeTen time zone data and turns on RxJava
 * assembly tracking. It then installs a global RxJava error handler that reports to Crashlytics,
 * starts the LogHandler and calls the init hook last. The static getters and logScreen use values
 * that exist only after onCreate has run. WorkManager gets its worker factory from this class.
 */
package com.welvevio.yonomilib;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.akaita.java.rxjava2debug.RxJava2Debug;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.welvevio.yonomilib.dal.logging.LogHandler;
import com.welvevio.yonomilib.dal.models.client.Client;
import com.welvevio.yonomilib.jobScheduler.WelvevioJobCreator;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.functions.Consumer;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Application entry point. The Welvevio singleton is created at the start of onCreate because the
 * static helpers and setup steps read from it.
 */
public class WelvevioApplication extends Application implements Configuration.Provider
{
    /**
     * These are static so the static helpers can reach them; both stay null until setupAnalytics
     * and setupCrashlytics run.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private static FirebaseCrashlytics firebaseCrashlytics;

    /**
     * Only valid after onCreate has created Welvevio.instance.
     */
    public static String getStringFromResource(int resourceId)
    {
        return Welvevio.instance.getContext().getString(resourceId);
    }

    public static String getStringFromResource(int resourceId, Object... args)
    {
        return Welvevio.instance.getContext().getString(resourceId, args);
    }

    public static FirebaseAnalytics getFirebaseAnalytics()
    {
        return firebaseAnalytics;
    }

    public static FirebaseCrashlytics getFirebaseCrashlytics()
    {
        return firebaseCrashlytics;
    }

    private void setupAnalytics(Context appContext)
    {
        firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        getFirebaseAnalytics().logEvent("app_open", null);
    }

    private void setupCrashlytics()
    {
        firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        // Every crash report carries the install ID of a new Client under the key hardwareID.
        firebaseCrashlytics.setCustomKey("hardwareID", new Client().getInstallID());
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // on older devices.
        MultiDex.install(base);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        final Context appContext = getApplicationContext();
        // Must come first, because the setup steps below depend on Welvevio.instance.
        Welvevio.Companion.newInstance(appContext);

        setupAnalytics(appContext);
        // Crashlytics must be set up before the error handler below is installed, because the
        // handler logs to it on each call.
        setupCrashlytics();

        AndroidThreeTen.init(this);

        String[] restrictedPackage = new String[]{"com.welvevio.yonomilib", "com.welvevio", "com.welvevio.debug", "com.welvevio.yonomiwear", "com.welvevio.yonomiwear.debug"};
        // Tracking must be on before chains are built, so that getEnhancedStackTrace in the
        // handler can add where a failing chain was assembled.
        RxJava2Debug.enableRxJava2AssemblyTracking(restrictedPackage);

        // Global RxJava error handler
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>(){

            @Override
            public void accept(Throwable throwable) throws Exception
            {
                getFirebaseCrashlytics().log("WelvevioApplication RxJavaPlugins.ErrorHandler");

                Throwable error = throwable;
                // RxJava wraps errors it could not deliver to a subscriber in
                // UndeliverableException. Unwrapping means the report shows the real cause: a
                // wrapped IOException is recorded as the IOException.
                if(throwable instanceof UndeliverableException)
                {
                    error = throwable.getCause();

                    getFirebaseCrashlytics().log("Undeliverable exception");
                }

                error = RxJava2Debug.getEnhancedStackTrace(error);
                getFirebaseCrashlytics().recordException(error);
            }
        });

        LogHandler.getInstance().init();

        // init is empty here, so a subclass can override it to run its own startup once everything
        // above is ready.
        init();
    }

    /**
     * WorkManager is initialised on demand with this configuration, so its workers are made by
     * WelvevioJobCreator.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration()
    {
        return new Configuration.Builder().setWorkerFactory(new WelvevioJobCreator()).build();
    }

    public void init()
    {

    }

    /**
     * Sends a view_item event with category screen and the given name, which needs the analytics
     * instance set in onCreate.
     */
    public static void logScreen(String screenName)
    {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "screen");
        bundle.putString("item_name", screenName);

        getFirebaseAnalytics().logEvent("view_item", bundle);
    }
}
