/*
 * Phone-side sender of wear updates: each public method builds a data map on the WEAR path,
 * stamped with the time by the base class, fills in one kind of payload and hands it to sendData.
 * Payloads are JSON strings made by RetroService, plain strings or flags, stored under the key
 * constants of AppWearCommunicator, and the outcome reaches the ICommunicator passed to the
 * constructor or the base class's no-op default.
 */
package com.welvevio.yonomilib.utilities;

import android.content.Context;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.welvevio.yonomilib.dal.database.tables.FavoriteTable;
import com.welvevio.yonomilib.dal.models.Favorite;
import com.welvevio.yonomilib.interfaces.ICommunicator;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;

public class AppCommunicator extends AppWearCommunicator {

    public AppCommunicator(Context context) {
        super(context);
    }

    public AppCommunicator(Context context, ICommunicator iCommunicator) {
        super(context, iCommunicator);
    }

    /**
     * Every request here uses the WEAR path, so all share one data item path and each put replaces
     * the contents of the previous one.
     */
    private PutDataMapRequest getPutDataMapRequest() {
        return getPutDataMapRequest(WEAR);
    }

    //region Public Method
    public void deleteFavoriteFromWear(String favoriteId) {
        PutDataMapRequest dataMapRequest = getPutDataMapRequest();

        dataMapRequest.getDataMap()
                      .putString(DELETE_FAVORITE, favoriteId);
        sendData(dataMapRequest);
    }

    public void logOffWear() {
        PutDataMapRequest dataMapRequest = getPutDataMapRequest();

        dataMapRequest.getDataMap()
                      .putBoolean(LOG_OUT, true);
        sendData(dataMapRequest);
    }

    /**
     * Sends only the two tokens, without the user, config or favorites.
     */
    public void sendAuthToWear() {
        PutDataMapRequest dataMapRequest = getPutDataMapRequest();
        dataMapRequest.getDataMap()
                      .putString(USER_TOKEN, Welvevio.instance.getUserToken());
        dataMapRequest.getDataMap()
                      .putString(REFRESH_TOKEN, Welvevio.instance.getRefreshToken());
        sendData(dataMapRequest);
    }

    public void sendDataToWear() {
        PutDataMapRequest dataMapRequest = getPutDataMapRequest();

        // blockingGet waits on the config source, so this method blocks its calling thread until
        // the config arrives or the source fails.
        String user = RetroService.Companion
                                  .convertObjectToJsonString(Welvevio.instance.getUser());
        String config = RetroService.Companion
                                    .convertObjectToJsonString(Welvevio.instance.getWelvevioConfig()
                                                                              .blockingGet());
        String favorites = RetroService.Companion
                                       .convertObjectToJsonString(new FavoriteTable().getObjects());

        dataMapRequest.getDataMap()
                      .putString(USER, user);
        dataMapRequest.getDataMap()
                      .putString(CONFIG, config);
        dataMapRequest.getDataMap()
                      .putString(FAVORITES, favorites);
        dataMapRequest.getDataMap()
                      .putString(USER_TOKEN, Welvevio.instance.getUserToken());
        dataMapRequest.getDataMap()
                      .putString(REFRESH_TOKEN, Welvevio.instance.getRefreshToken());
        // The full payload always goes out together with REQUEST_DATA set to true.
        dataMapRequest.getDataMap()
                      .putBoolean(REQUEST_DATA, true);
        sendData(dataMapRequest);
    }

    /**
     * Carries one favorite as JSON; the whole list only travels through sendDataToWear.
     */
    public void sendFavoriteToWear(Favorite favorite) {
        PutDataMapRequest dataMapRequest = getPutDataMapRequest();

        String data = RetroService.Companion
                                  .convertObjectToJsonString(favorite);
        dataMapRequest.getDataMap()
                      .putString(FAVORITE, data);
        sendData(dataMapRequest);
    }
    //endregion
}
