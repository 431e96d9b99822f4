package com.welvevio.yonomilib.dal.models;

import android.net.Uri;

import com.google.android.gms.wearable.g_2;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.p;

/**
 * Wraps a request built from a received data event. All accessors read from it.
 */
public class WelvevioCommunicator {

    private p putDataMapRequest;

    public WelvevioCommunicator(g_2 dataEvent) {
        putDataMapRequest = p.a(l.a(dataEvent.f()));
    }

    public boolean containsData(String key) {
        return getData().a(key);
    }

    public k getData() {
        return putDataMapRequest.b();
    }

    public String getPath() {
        return getUri().getPath();
    }

    public String getString(String key) {
        return getData().c(key);
    }

    public Uri getUri() {
        return putDataMapRequest.c();
    }

    /**
     * Case-insensitive comparison. path is the receiver and must not be null, and a null URI path
     * compares false.
     */
    public boolean isValidPath(String path) {
        return path.equalsIgnoreCase(getPath());
    }
}
