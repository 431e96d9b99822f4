package com.welvevio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvevio.yonomilib.dal.models.ActionRequestForNest;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.NotificationHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Handles notification button presses and dismissals; unknown actions are ignored, and a null
 * action throws.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("notification_action_ok")) {
            String jsonString = intent.getStringExtra("notificationActionRequest");
            final ActionRequestForNest actionRequest = RetroService.Companion.convertStringToObject(ActionRequestForNest.class, jsonString);

            // A missing or unparseable payload ends handling and leaves the notification shown.
            if (actionRequest == null) return;

            // Cleared only once the action completes; an HTTP error leaves the notification shown.
            // A missing id defaults to -1.
            final int notificationId = intent.getIntExtra("notificationId", -1);
            Welvevio.instance.getActionService().runAction(actionRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        public void onComplete() {
                            new NotificationHandler().clearNotification(notificationId);
                        }

                        @Override
                        public void onHttpError(int errorCode, String message) {
                        }
                    });


        } else if (intent.getAction().equals("notification_action_cancel")) {

            int notificationId = intent.getIntExtra("notificationId", -1);
            new NotificationHandler().clearNotification(notificationId);

        } else if (intent.getAction().equals("notification_cleared")) {

            int type = intent.getIntExtra("notificationType", -1);
            // Dismissal clears every notification of this type, not just one.
            new NotificationHandler().clearAllNotificationsOfType(type);

        }
    }
}
