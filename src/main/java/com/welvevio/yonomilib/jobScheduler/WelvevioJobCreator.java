/*
 * Builds WorkManager workers by mapping the text after the last dot of tag to one of five worker
 * classes.
 */
package com.welvevio.yonomilib.jobScheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

public class WelvevioJobCreator extends WorkerFactory {

    @Override
    public ListenableWorker createWorker(Context context, String tag, WorkerParameters params) {
        // With no dot, lastIndexOf gives -1, so the whole tag is matched; "a.b.GeoJob" becomes
        // "GeoJob".
        switch (tag.substring(tag.lastIndexOf('.') + 1)) {
            case "WifiJob":
                return new WifiJob(context, params);
            case "PhoneStateJob":
                return new PhoneStateJob(context, params);
            case "GeoJob":
                return new GeoJob(context, params);
            case "GeoTransitionJob":
                return new GeoTransitionJob(context, params);
            case "DiscoveryJob":
                return new DiscoveryJob(context, params);
            default: {
                // Returning null tells WorkManager this factory makes no worker for the name.
                return null;
            }
        }
    }
}
