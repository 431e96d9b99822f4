/*
 * Base for sending Wearable data items through a GoogleApiClient: a constructor builds the client
 * with the Wearable API when it is available, getPutDataMapRequest makes a request on a given path
 * with a TIME_STAMP entry, and sendData connects, puts the item and disconnects once the result
 * arrives. Outcomes and connection failures go to the iCommunicator field, which by default does
 * nothing. The string constants are the data-map keys and the two paths.
 */
package com.welvevio.yonomilib.utilities;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.welvevio.yonomilib.interfaces.ICommunicator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppWearCommunicator {

    //region Constants
    public static final String APP                 = "/welvevio-app";
    /**
     * Keys under which payloads sit in a data map; renaming one changes the key any reader must
     * look up.
     */
    public static final String CONFIG              = "config";
    public static final String DELETE_FAVORITE     = "deleteFavorite";
    public static final String FAVORITE            = "favorite";
    public static final String FAVORITES           = "favorites";
    public static final String LOG_OUT             = "logOut";
    public static final String REFRESH_TOKEN       = "refreshToken";
    public static final String REQUEST_AUTH        = "requestAuth";
    public static final String REQUEST_DATA        = "requestData";
    public static final String ROUTINE_ID = "routineID";
    public static final String USER                = "user";
    public static final String USER_TOKEN          = "userToken";
    public static final String WEAR                = "/welvevio-wear";
    protected static final String TIME_STAMP  = "timeStamp";

    //endregion

    @Retention(RetentionPolicy.SOURCE)
    public @interface KEYS {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPES {

    }

    //region Variables
    protected GoogleApiClient googleApiClient;
    /**
     * A no-op default so sendData and the failure listener can call it without a null check.
     */
    protected ICommunicator              iCommunicator      = new ICommunicator() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onConnectionFailed() {

        }
    };
    //endregion

    //region Constructors
    public AppWearCommunicator(Context context) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        // The connection callbacks are empty; sendData does not wait for onConnected.
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {

            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // The field is read when the failure happens, so a later assignment changes who is
                // told.
                iCommunicator.onConnectionFailed();
            }
        });
        // addApiIfAvailable lets the client build on a device without the Wearable API instead of
        // failing.
        builder.addApiIfAvailable(Wearable.API, new Scope[0]);
        googleApiClient = builder.build();
    }

    public AppWearCommunicator(Context context, ICommunicator iCommunicator) {
        // Must not be null, since sendData and the failure listener call it directly.
        this.iCommunicator = iCommunicator;

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {

            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                AppWearCommunicator.this.iCommunicator.onConnectionFailed();
            }
        });
        builder.addApiIfAvailable(Wearable.API, new Scope[0]);
        googleApiClient = builder.build();
    }
    //endregion

    protected PutDataMapRequest getPutDataMapRequest(@TYPES String type) {
        // The timestamp differs on each call, so a put with otherwise equal data still changes the
        // stored item and its readers are notified.
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create(type);
        dataMapRequest.getDataMap()
                      .putString(TIME_STAMP, getTimeStamp());

        return dataMapRequest;
    }

    protected String getTimeStamp() {
        return WelvevioCalendar.getInstance()
                             .getTime()
                             .toString();
    }

    //region Protected Methods
    protected void sendData(PutDataMapRequest dataMapRequest) {
        // connect is asynchronous; the client queues the putDataItem call until the connection is
        // made.
        googleApiClient.connect();

        PutDataRequest request = dataMapRequest.asPutDataRequest();
        Wearable.DataApi.putDataItem(googleApiClient, request)
           .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
               @Override
               public void onResult(DataApi.DataItemResult dataItemResult) {
                   if (dataItemResult.getStatus()
                                     .isSuccess()) {
                       iCommunicator.onSuccess();
                   } else {
                       iCommunicator.onFail();
                   }
                   // Disconnects after every result, so each sendData call connects again.
                   googleApiClient.disconnect();
               }
           });
    }
    //endregion
}
