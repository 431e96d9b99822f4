package com.welvevio.yonomilib.jobScheduler;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class WelvevioJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        // Tags must match exactly. An unknown tag returns null, and a null tag throws
        // NullPointerException from the switch.
        switch (tag) {
            case "WifiJob":
                return new WifiJob();
            case "PhoneStateJob":
                return new PhoneStateJob();
            case "GeoJob":
                return new GeoJob();
            case "GeoTransitionJob":
                return new GeoTransitionJob();
            case "DiscoveryJob":
                return new DiscoveryJob();
            default: {
                return null;
            }
        }
    }
}
