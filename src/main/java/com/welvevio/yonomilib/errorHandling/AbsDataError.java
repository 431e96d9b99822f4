/*
 * Base receiver for data errors sent as broadcasts. A subclass implements onErrorReceived, which
 * gets the Throwable carried as a serializable extra.
 */
package com.welvevio.yonomilib.errorHandling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AbsDataError extends BroadcastReceiver {

    public static final String DATA_ERROR_TAG = "dataErrorTag";
    public static final String DATA_SERVICE_INTENT = "dataServiceIntent";

    public abstract void onErrorReceived(Throwable throwable);

    @Override
    public void onReceive(Context context, Intent intent) {

        // Other actions, and intents without the error extra, are ignored.
        if(intent.getAction().equals(DATA_SERVICE_INTENT)){
            if (intent.hasExtra(DATA_ERROR_TAG)) {
                onErrorReceived((Throwable) intent.getSerializableExtra(DATA_ERROR_TAG));
            }
        }
    }
}
