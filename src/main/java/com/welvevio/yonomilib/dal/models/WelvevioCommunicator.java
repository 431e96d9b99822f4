/*
 * Wraps a Wearable data event by copying its data item into a PutDataMapRequest, then exposes that
 * request's URI, path and DataMap for reading keys. isValidPath compares a given path to the
 * item's path ignoring case, so "/Settings" matches "/settings".
 */
package com.welvevio.yonomilib.dal.models;

import android.net.Uri;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;

public class WelvevioCommunicator {

    private PutDataMapRequest putDataMapRequest;

    public WelvevioCommunicator(DataEvent dataEvent) {
        putDataMapRequest = PutDataMapRequest.createFromDataMapItem(DataMapItem.fromDataItem(dataEvent.getDataItem()));
    }

    public boolean containsData(String key) {
        return getData().containsKey(key);
    }

    public DataMap getData() {
        return putDataMapRequest.getDataMap();
    }

    public String getPath() {
        return getUri().getPath();
    }

    public String getString(String key) {
        return getData().getString(key);
    }

    public Uri getUri() {
        return putDataMapRequest.getUri();
    }

    public boolean isValidPath(String path) {
        // equalsIgnoreCase is called on the argument, so a null URI path simply gives false.
        return path.equalsIgnoreCase(getPath());
    }
}
