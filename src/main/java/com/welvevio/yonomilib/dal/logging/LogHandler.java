/*
 * A singleton built eagerly when the class loads; its constructor fetches Crashlytics, reads the
 * showLogs flag and creates a LoggingService. logInfo always adds the message to the Crashlytics
 * log, and only when canLog is true does it also write the message to Android logcat and post it
 * through LoggingService. A failure of that post is recorded as a Crashlytics exception.
 */
package com.welvevio.yonomilib.dal.logging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.functions.Consumer;

public class LogHandler {

    private static final LogHandler ourInstance = new LogHandler();
    private FirebaseCrashlytics mFirebaseCrashlytics;
    private boolean canLog;
    private LoggingService loggingService;


    private LogHandler() {
        this.mFirebaseCrashlytics = getCrashlyticsInstance();
        this.canLog = Welvevio.Companion.getShowLogs();
        loggingService = new LoggingService();
    }

    /**
     * At construction the field is still null, so the first call always fetches the instance from
     * WelvevioApplication.
     */
    private FirebaseCrashlytics getCrashlyticsInstance(){
        if(mFirebaseCrashlytics == null){
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    public static LogHandler getInstance() {
        return ourInstance;
    }

    /**
     * This can only switch logging on; when showLogs is false, canLog keeps whatever value it
     * already had.
     */
    public void init() {
        if (Welvevio.Companion.getShowLogs()) {
            this.canLog = true;
        }
    }

    public boolean isCanLog() {
        return canLog;
    }

    public void logInfo(String message) {
        mFirebaseCrashlytics.log(message);

        if (!canLog) {
            return;
        }
        android.util.Log.w("Welvevio-Log", message);
        // Success needs no action, so the first consumer is empty; the Disposable returned by
        // subscribe is not kept.
        loggingService.logInfo(message)
                .subscribe(new Consumer<EmptyBody>() {
                    @Override
                    public void accept(EmptyBody emptyBody) throws Exception {
                        // Nothing to do
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mFirebaseCrashlytics.recordException(throwable);
                    }
                });
    }
}
