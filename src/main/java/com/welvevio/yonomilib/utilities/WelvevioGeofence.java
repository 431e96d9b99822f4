package com.welvevio.yonomilib.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.b_2;
import com.google.android.gms.location.j_2;
import com.welvevio.yonomilib.kotlin.Welvevio;

/**
 * Every constructor builds googleApiClient from the Welvevio instance's context, not from the
 * Activity or Context passed in. Those are only stored.
 */
@SuppressWarnings("WeakerAccess")
public class WelvevioGeofence implements d_2.b_2, d_2.c_2 {
    /**
     * Also the floor that setRadius enforces.
     */
    public static final float GEOFENCE_RADIUS = 100.0f;
    private static final int GEOFENCE_REQ_CODE = 47152;
    private Context context;
    private Activity activity;
    private d_2 googleApiClient;
    private i_2<Status> statusResultCallback;
    private boolean resetGeoFence = false;
    private boolean removeGeoFence = false;
    private float radius = GEOFENCE_RADIUS;
    private boolean isConnected = false;

    public WelvevioGeofence(Activity activity){
        this.activity = activity;
        d_2.a_2 builder = new d_2.a_2(Welvevio.Companion.getInstance().getContext());
        builder.a((a_2) j_2.c);
        builder.a((d_2.b_2) this);
        builder.a((d_2.c_2) this);
        googleApiClient = builder.a();
    }

    public WelvevioGeofence(Context context){
        // Only one of activity or context is set, depending on whether an Activity was passed.
        if(context instanceof Activity){
            this.activity = (Activity) context;
        }else{
            this.context = context;
        }
        d_2.a_2 builder = new d_2.a_2(Welvevio.Companion.getInstance().getContext());
        builder.a((a_2) j_2.c);
        builder.a((d_2.b_2) this);
        builder.a((d_2.c_2) this);
        googleApiClient = builder.a();
    }


    public WelvevioGeofence(Activity activity, i_2<Status> callback){
        this.activity = activity;
        this.statusResultCallback = callback;
        d_2.a_2 builder = new d_2.a_2(Welvevio.Companion.getInstance().getContext());
        builder.a((a_2) j_2.c);
        builder.a((d_2.b_2) this);
        builder.a((d_2.c_2) this);
        googleApiClient = builder.a();
    }

    /**
     * The supplied callbacks are registered instead of this instance, so the empty overrides below
     * are never called for this client.
     */
    public WelvevioGeofence(Activity activity, d_2.b_2 connectionCallbacks, d_2.c_2 connectionFailedListener){
        this.activity = activity;
        d_2.a_2 builder = new d_2.a_2(Welvevio.Companion.getInstance().getContext());
        builder.a((a_2) j_2.c);
        builder.a(connectionCallbacks);
        builder.a(connectionFailedListener);
        googleApiClient = builder.a();
    }

    public d_2 getGoogleApiClient() {
        return googleApiClient;
    }

    public float getRadius() {
        return radius;
    }

    public void onStart(){
        googleApiClient.a();
    }

    /**
     * Both lifecycle methods forward to the same client, which is built once in the constructor.
     */
    public void onStop(){
        googleApiClient.b();
    }

    public void setRadius(float r) {
        // Values below 100 are raised to 100: 50 becomes 100, while 250 stays 250.
        if(r < GEOFENCE_RADIUS){
            radius = GEOFENCE_RADIUS;
        }else {
            radius = r;
        }
    }

    /**
     * No action on connect, suspension or failure.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(b_2 connectionResult) {

    }
}
