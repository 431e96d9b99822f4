package com.welvevio.yonomilib.utilities;

import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends notifications built by a WelvevioNotificationBuilder and keeps track of the ones on screen
 * by type, so they can be cleared one by one or a whole type at once.
 */
public class NotificationHandler {

    /**
     * Notification id to notification type, for every notification sent through a handler in this
     * process. Shared by all handlers.
     */
    private static final Map<Integer, Integer> shownNotifications = new LinkedHashMap<>();

    public void addNotification(WelvevioNotificationBuilder builder) {
        synchronized (shownNotifications) {
            shownNotifications.put(builder.getNotificationID(), builder.getNotificationType());
        }
        builder.sendMessage();
    }

    public void clearNotification(int notificationId) {
        synchronized (shownNotifications) {
            shownNotifications.remove(notificationId);
        }
        WelvevioNotificationBuilder.dismissNotification(Welvevio.instance.getContext(), notificationId);
    }

    public void clearAllNotificationsOfType(int notificationType) {
        List<Integer> ids = new ArrayList<>();
        synchronized (shownNotifications) {
            Iterator<Map.Entry<Integer, Integer>> iterator = shownNotifications.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                if (entry.getValue() == notificationType) {
                    ids.add(entry.getKey());
                    iterator.remove();
                }
            }
        }
        for (int id : ids) {
            WelvevioNotificationBuilder.dismissNotification(Welvevio.instance.getContext(), id);
        }
    }
}
