/*
 * Wearable listener that reacts to data-layer changes. Each event on the /welvevio-app path is
 * checked for a key. Depending on the key, it runs a favorite routine through the action service,
 * or answers the wearable with auth or app data through one AppCommunicator shared by all events
 * in the buffer.
 */
package com.welvevio;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.WearableListenerService;
import com.welvevio.yonomilib.dal.models.WelvevioCommunicator;
import com.welvevio.yonomilib.interfaces.ICommunicator;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.AppCommunicator;

public class DataLayerListenerService extends WearableListenerService {
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);

        // All three callbacks are empty, so send results and connection failures are ignored.
        final AppCommunicator appCommunicator = new AppCommunicator(getApplicationContext(), new ICommunicator() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onConnectionFailed() {

            }
        });

        // Handle each data event sent by the wearable on the app path.
        for (DataEvent event : dataEvents) {
            WelvevioCommunicator communicator = new WelvevioCommunicator(event);

            if (communicator.isValidPath("/welvevio-app")) {
                // Keys are checked in order, so an event carrying both routineID and requestAuth
                // only runs the routine. Events with none of the three keys are skipped.
                if (communicator.containsData("routineID")) {
                    String fullPath = communicator.getString("routineID");
                    runFavoriteRoutine2(fullPath);
                } else if (communicator.containsData("requestAuth")) {
                    appCommunicator.sendAuthToWear();
                } else if (communicator.containsData("requestData")){
                    appCommunicator.sendDataToWear();
                }
            }
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, so nothing here can cancel the run, and
     * completion triggers no follow-up.
     */
    private void runFavoriteRoutine2(String favoriteID) {
        Welvevio.instance.getActionService().runFavoriteRoutine(favoriteID).subscribe(new WelvevioCompletedCallback() {
            @Override
            public void onComplete() {
            }
        });
    }
}
