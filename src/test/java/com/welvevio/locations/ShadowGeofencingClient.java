package com.welvevio.locations;

import android.app.PendingIntent;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Notes the geofences the app adds and removes, then lets the real client go on (it fails with an
 * API error here, as Play services is not on this machine).
 */
@Implements(GeofencingClient.class)
public class ShadowGeofencingClient {
    static final List<GeofencingRequest> added = Collections.synchronizedList(new ArrayList<>());
    static final List<String> removed = Collections.synchronizedList(new ArrayList<>());

    @RealObject private GeofencingClient client;

    @Implementation
    protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        added.add(request);
        return reflector(Real.class, client).addGeofences(request, intent);
    }

    @Implementation
    protected Task<Void> removeGeofences(List<String> ids) {
        removed.addAll(ids);
        return reflector(Real.class, client).removeGeofences(ids);
    }

    /** The geofences added so far, as the library describes them. */
    static List<String> addedFences() {
        List<String> fences = new ArrayList<>();
        synchronized (added) {
            for (GeofencingRequest request : added) {
                for (Object fence : request.getGeofences()) fences.add(fence.toString());
            }
        }
        return fences;
    }

    /** Custom shadows are not reset by Robolectric: tests call this first. */
    public static void reset() {
        added.clear();
        removed.clear();
    }

    @ForType(GeofencingClient.class)
    interface Real {
        @Direct
        Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent);

        @Direct
        Task<Void> removeGeofences(List<String> ids);
    }
}
