package com.welvevio.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvevio.yonomilib.dal.models.PhoneCallState;
import com.welvevio.yonomilib.jobScheduler.PhoneStateJob;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Static so the previous call state outlives the receiver instance; read and written only
     * through the synchronized accessors.
     */
    private static String lastState = "idle";

    private boolean isOffhookFromIdle(String state) {
        return getLastState().equals("idle") && state.equals("offhook");
    }

    synchronized static void setLastState(String state) {
        PhoneStateReceiver.lastState = state;
    }

    synchronized static String getLastState() {
        return PhoneStateReceiver.lastState;
    }

    @Override
    synchronized public void onReceive(Context context, Intent intent) {
        // Without a user nothing is reported and lastState stays unchanged.
        if (Welvevio.instance.getUser() == null) return;

        String state = null;

        Object rawState = intent.getExtras().get("state");
        if (rawState != null) {
            state = rawState.toString().toLowerCase(Locale.ROOT);
            // A jump straight from idle to offhook is reported as an outgoing call before the
            // regular state report.
            if (isOffhookFromIdle(state)) {
                PhoneCallState phoneCallState = PhoneCallState.createOutgoingPhoneCallState();
                reportCallState(context, Welvevio.instance.getConnectorService(), phoneCallState);
            }
        }

        PhoneCallState phoneCallState = new PhoneCallState(intent);
        // When the intent yields no data, lastState is not updated.
        if (phoneCallState.getData() == null) return;

        reportCallState(context, Welvevio.instance.getConnectorService(), phoneCallState);
        setLastState(state);
    }

    private void reportCallState(final Context context,
                                 final ConnectorService connector,
                                 final PhoneCallState callState) {
        // goAsync keeps the broadcast pending until finish() runs in the background work.
        final PendingResult result = goAsync();
        Completable.fromAction(() -> {
            // On a failed push, a PhoneStateJob retry is scheduled carrying the same state.
            if (!PhoneStateJob.updateCallState(connector, RetroService.Companion.convertObjectToJsonString(callState))) {
                // If pushing the state to the server failed, schedule a retry.
                PhoneStateJob.scheduleJob(context, callState);
            }
            result.setResultCode(Activity.RESULT_OK);
            result.finish();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }
}
