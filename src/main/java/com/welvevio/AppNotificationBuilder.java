/*
 * Builds the PendingIntents behind an app notification's tap, OK, cancel and dismiss actions. OK,
 * cancel and dismiss each become a broadcast to NotificationReceiver, told apart by the intent
 * action. The tap target is chosen from the inherited notificationType and routineID fields. Every
 * intent uses the notification id as its request code.
 */
package com.welvevio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.TaskStackBuilder;

import com.welvevio.fragmentless.MainActivity;
import com.welvevio.receivers.NotificationReceiver;
import com.welvevio.yonomilib.utilities.WelvevioNotificationBuilder;

public class AppNotificationBuilder extends WelvevioNotificationBuilder {

    public AppNotificationBuilder(Context context) {
        super(context);
    }

    /**
     * The action differs from the OK and delete intents, so with the same request code and
     * receiver the three still resolve to separate PendingIntents.
     */
    @Override
    protected PendingIntent getCancelIntent(int id) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("notification_action_cancel");
        intent.putExtra("notificationId", id);
        // Cancel and OK use the notification id, and delete the notification type, as request code
        // with FLAG_CANCEL_CURRENT, so each notification (each type, for delete) keeps its own intent.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Adds the action request string next to the id. FLAG_CANCEL_CURRENT drops any earlier
     * PendingIntent for this id, so the receiver gets the newest extras.
     */
    @Override
    protected PendingIntent getOKIntent(String notificationActionRequest, int id) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("notification_action_ok");
        intent.putExtra("notificationActionRequest", notificationActionRequest);
        intent.putExtra("notificationId", id);

        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    protected PendingIntent getContentIntent(int id) {
        PendingIntent contentIntent;
        // Branch order sets priority: type 3 opens location settings even when a routine id is
        // set, and a non-empty routineID wins over type 5. routineID must be non-null here.
        if (notificationType == 3) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (!routineID.isEmpty()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("routineID", routineID);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntent(intent);

            contentIntent = taskStackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (notificationType == 5) {
            Intent intent = MainActivity.createNavigationIntent(context, "Discovery");
            intent.putExtra("showDiscoveries", true);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addParentStack(MainActivity.class);
            taskStackBuilder.addNextIntent(intent);

            contentIntent = taskStackBuilder.getPendingIntent(id, PendingIntent.FLAG_ONE_SHOT);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            contentIntent = PendingIntent.getActivity(context, id, intent, 0);
        }
        return contentIntent;
    }

    @Override
    protected PendingIntent getDeleteIntent(int id) {
        // The id is stored under the extra key notificationType, not under notificationId as in
        // the cancel and OK intents.
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("notification_cleared");
        intent.putExtra("notificationType", id);

        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
