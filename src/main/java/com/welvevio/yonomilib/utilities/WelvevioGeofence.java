/*
 * Wraps a Google Play services client that is set up to use the location services API and keeps a
 * geofence radius that cannot drop below a minimum. A caller builds it with one of four
 * constructors, then calls onStart to connect the client and onStop to disconnect it, and can
 * fetch the client through getGoogleApiClient for further location calls. The first three
 * constructors register this object as the client's connection listener; the fourth registers the
 * listeners the caller passes in instead.
 */
package com.welvevio.yonomilib.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.welvevio.yonomilib.kotlin.Welvevio;

/**
 * Every constructor builds googleApiClient from the Welvevio instance's context, not from the
 * Activity or Context passed in. Those are only stored.
 */
@SuppressWarnings("WeakerAccess")
public class WelvevioGeofence implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Lower bound for the radius; setRadius raises any smaller value to this.
     */
    public static final float GEOFENCE_RADIUS = 100.0f;
    private static final int GEOFENCE_REQ_CODE = 47152;
    private Context context;
    private Activity activity;
    private GoogleApiClient googleApiClient;
    /**
     * Only the constructor that takes a ResultCallback sets this; with the other constructors it
     * stays null.
     */
    private ResultCallback<Status> statusResultCallback;
    private boolean resetGeoFence = false;
    private boolean removeGeoFence = false;
    /**
     * Starts at the minimum, so getRadius returns 100.0 until setRadius is called.
     */
    private float radius = GEOFENCE_RADIUS;
    private boolean isConnected = false;

    public WelvevioGeofence(Activity activity){
        this.activity = activity;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(Welvevio.Companion.getInstance().getContext());
        builder.addApi((Api) LocationServices.API);
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        googleApiClient = builder.build();
    }

    /**
     * A Context that is an Activity goes into the activity field, anything else into context, so
     * only one of the two is non-null.
     */
    public WelvevioGeofence(Context context){
        if(context instanceof Activity){
            this.activity = (Activity) context;
        }else{
            this.context = context;
        }
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(Welvevio.Companion.getInstance().getContext());
        builder.addApi((Api) LocationServices.API);
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        googleApiClient = builder.build();
    }


    public WelvevioGeofence(Activity activity, ResultCallback<Status> callback){
        this.activity = activity;
        this.statusResultCallback = callback;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(Welvevio.Companion.getInstance().getContext());
        builder.addApi((Api) LocationServices.API);
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        googleApiClient = builder.build();
    }

    /**
     * The client's connection events reach the given listeners, so this object's onConnected,
     * onConnectionSuspended and onConnectionFailed are not called for a client built here.
     */
    public WelvevioGeofence(Activity activity, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener){
        this.activity = activity;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(Welvevio.Companion.getInstance().getContext());
        builder.addApi((Api) LocationServices.API);
        builder.addConnectionCallbacks(connectionCallbacks);
        builder.addOnConnectionFailedListener(connectionFailedListener);
        googleApiClient = builder.build();
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * The client must be connected before location calls are made through it; connection events
     * arrive on the registered listeners.
     */
    public void onStart(){
        googleApiClient.connect();
    }

    public void onStop(){
        googleApiClient.disconnect();
    }

    /**
     * Clamps to the minimum: 50 becomes 100.0, 250 stays 250. NaN fails the comparison and is
     * stored unchanged.
     */
    public void setRadius(float r) {
        if(r < GEOFENCE_RADIUS){
            radius = GEOFENCE_RADIUS;
        }else {
            radius = r;
        }
    }

    /**
     * Connection events land here only for objects built by the first three constructors.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
