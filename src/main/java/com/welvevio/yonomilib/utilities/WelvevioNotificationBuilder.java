/*
 * Builds and posts Android notifications from state that accumulates on the builder through
 * chained setters. The constructor fills in defaults and, on Android O and later, registers a
 * high-importance default channel and a low-importance discovery channel. sendMessage reads every
 * field to assemble a NotificationCompat notification, picks the icon and ID from the notification
 * type, and posts it; the protected PendingIntent hooks return null here and are meant to be
 * overridden. State stays set between sends until clear() is called, and clear() leaves the
 * notification type and channel ID as they are.
 */
package com.welvevio.yonomilib.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import androidx.core.content.res.ResourcesCompat;

import com.welvevio.yonomilib.R;
import com.welvevio.yonomilib.dal.models.WelvevioMessage;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper class used to build Notifications for the Welvevio App
 * All, or a subset of the extras that could be attached to a notification can be added
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess", "unused"})
public class WelvevioNotificationBuilder {

    // Some of these values double as notification IDs in getNotificationID, so a new type value
    // can collide with an existing ID.
    public final static int TYPE_ACTION_CONFIRMATION = 6;
    public final static int TYPE_DISCOVERY = 4;
    public final static int TYPE_DISCOVERY_FOUND_DEVICES = 5;
    public final static int TYPE_ERROR = 2;
    public final static int TYPE_LOCATION_DISABLED = 3;
    public final static int TYPE_NOTIFICATION = 1;
    public final static int TYPE_LOG_OFF = 7;

    private static final String DEFAULT_CHANNEL_ID = "WelvevioChannel";
    private static final String DEFAULT_CHANNEL_NAME = "Default Notifications";
    private static final String DEFAULT_CHANNEL_DESCRIPTION = "Default Notifications";

    private static final String DISCOVERY_CHANNEL_ID = "WelvevioDiscoveryChannel";
    private static final String DISCOVERY_CHANNEL_NAME = "Discovery Notifications";
    private static final String DISCOVERY_CHANNEL_DESCRIPTION = "Discovery Notifications";

    // Lint checks this annotation at compile time only; setNotificationType takes a plain int and
    // accepts any value at run time.
    @IntDef({
            TYPE_ACTION_CONFIRMATION,
            TYPE_DISCOVERY,
            TYPE_DISCOVERY_FOUND_DEVICES,
            TYPE_ERROR,
            TYPE_LOCATION_DISABLED,
            TYPE_NOTIFICATION,
            TYPE_LOG_OFF
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Types {
    }

    protected String actionRequest;
    protected Context context;
    protected String title;
    protected String message;
    protected String longMessage;
    protected List<WelvevioMessage> welvevioMessages;
    protected boolean onGoingMessage;
    protected String notificationChannelId;
    protected String routineID;
    // Null means getNotificationID derives the ID from the type.
    protected Integer customNotificationID;
    // Null means sendMessage sets no custom timestamp.
    protected Integer delayInMs;
    protected int notificationType;

    public WelvevioNotificationBuilder(Context context) {
        this.title = "";
        this.message = "";
        this.longMessage = "";
        this.welvevioMessages = new ArrayList<>();
        this.actionRequest = "";
        this.onGoingMessage = false;
        this.routineID = "";
        this.notificationType = TYPE_NOTIFICATION;
        this.context = context;

        // Channels exist only from API 26; on older versions the channel ID passed to
        // NotificationCompat is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(createDefaultChannel());
            notificationManager.createNotificationChannel(createDiscoveryChannel());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createDefaultChannel() {
        NotificationChannel mChannel =
                new NotificationChannel(
                        DEFAULT_CHANNEL_ID,
                        DEFAULT_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription(DEFAULT_CHANNEL_DESCRIPTION);
        return mChannel;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createDiscoveryChannel() {
        NotificationChannel mChannel =
                new NotificationChannel(
                        DISCOVERY_CHANNEL_ID,
                        DISCOVERY_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_LOW);
        mChannel.setDescription(DISCOVERY_CHANNEL_DESCRIPTION);
        return mChannel;
    }

    public static void dismissNotification(Context c, int notificationID) {
        NotificationManager notificationManager = (NotificationManager) c.getSystemService(c.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationID);
    }

    private Uri getDefaultNotificationSound() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    // TYPE_ACTION_CONFIRMATION and TYPE_LOG_OFF have no case and fall through to the default icon.
    @DrawableRes
    private int getIcon(@Types int mType) {
        switch (mType) {
            case TYPE_NOTIFICATION:
                return R.drawable.ic_stat_notification;
            case TYPE_ERROR:
            case TYPE_LOCATION_DISABLED:
                return R.drawable.ic_stat_notification_alert;
            case TYPE_DISCOVERY:
            case TYPE_DISCOVERY_FOUND_DEVICES:
                return R.drawable.ic_stat_notification_search;
            default:
                return R.drawable.ic_stat_notification;
        }
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    @ColorInt
    private int getWelvevioYellow() {
        return ResourcesCompat.getColor(context.getResources(), R.color.welvevio_yellow, null);
    }

    // Used instead of handleNotification, so location-disabled notifications get no accent color,
    // high priority or inbox lines. Title "Location off" and message "Enable GPS" give the ticker
    // "Location off: Enable GPS".
    private void handleLocationDisabled(NotificationCompat.Builder mBuilder) {
        if (!message.isEmpty()) {
            mBuilder.setTicker(title + ": " + message);
        } else {
            mBuilder.setTicker(title);
        }
    }

    // The empty vibrate pattern set here is overwritten later in sendMessage, because setVibrate
    // is called again after this method runs.
    private void handleNotification(NotificationCompat.Builder mBuilder) {
        // set attributes to bring up relevant info

        mBuilder.setColor(getWelvevioYellow());
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setVibrate(new long[0]);

        if (!welvevioMessages.isEmpty()) {
            // Below N this replaces the content title set in sendMessage: three messages give "3
            // new notifications".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mBuilder.setContentTitle(welvevioMessages.size() + " new notifications");
            }
            // Creates an expandable style object and adds each notification message
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (WelvevioMessage message : welvevioMessages) {
                inboxStyle.addLine(makeNotificationLine(message.getTitle(), message.getMessage()));
            }
            // The last setStyle call wins, so the inbox style replaces any BigTextStyle built from
            // longMessage.
            mBuilder.setStyle(inboxStyle);
        }
    }

    // Only the title part is bold: ("Door", "opened") gives "Door  opened" with the span covering
    // indices 0 to 4. A null or empty title gives just the message text.
    private SpannableString makeNotificationLine(String bVal, String nVal) {
        SpannableString mString;
        StyleSpan bStyle = new StyleSpan(Typeface.BOLD);
        if (bVal != null && bVal.length() > 0) {
            mString = new SpannableString(String.format("%s  %s", bVal, nVal));
            mString.setSpan(bStyle, 0, bVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mString = new SpannableString(nVal);
        }
        return mString;
    }

    // Each null returned from these hooks reaches the Builder, so the actions, tap and dismiss
    // handlers have no intent unless a subclass supplies one.
    protected PendingIntent getCancelIntent(int notificationID) {
        return null;
    }

    protected PendingIntent getContentIntent(int notificationID) {
        return null;
    }

    protected PendingIntent getDeleteIntent(int notificationType) {
        return null;
    }

    protected PendingIntent getOKIntent(String actionRequest, int notificationID) {
        return null;
    }

    // Uses the shared builder from the Welvevio instance. A count of 1 gives "We found 1 device",
    // 2 gives "We found 2 devices", and 0 posts nothing. The previous channel ID is restored after
    // sending, but the title, message and type set here stay on the shared builder.
    public static void showDiscoveryNotification(int deviceCount) {
        if (deviceCount == 0) return;

        String deviceName = deviceCount == 1 ? "device" : "devices";
        String message = "We found " + deviceCount + " " + deviceName;

        WelvevioNotificationBuilder builder = Welvevio.Companion.getInstance().getWelvevioNotificationBuilder()
                .setTitle("New devices discovered")
                .setMessage(message)
                .setNotificationType(TYPE_DISCOVERY_FOUND_DEVICES);
        String previousChannelId = builder.notificationChannelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(DISCOVERY_CHANNEL_ID);
        }
        builder.sendMessage();
        builder.setChannelId(previousChannelId);
    }

    // If setMessages installed a caller's list, this adds into that same list.
    public WelvevioNotificationBuilder addWelvevioMessage(WelvevioMessage ymsg) {
        if (welvevioMessages != null) {
            welvevioMessages.add(ymsg);
        }
        return this;
    }

    // Does not reset notificationType or notificationChannelId, so a following send keeps the last
    // type and channel.
    public void clear() {
        title = "";
        message = "";
        longMessage = "";
        welvevioMessages = new ArrayList<>();
        actionRequest = "";
        onGoingMessage = false;
        routineID = "";
        customNotificationID = null;
        delayInMs = null;
    }

    public String getActionRequest() {
        return actionRequest;
    }

    // A null or empty channel ID falls back to the default channel.
    public String getChannelId() {
        if (notificationChannelId != null && !notificationChannelId.isEmpty()) {
            return notificationChannelId;
        }
        return DEFAULT_CHANNEL_ID;
    }

    public Integer getCustomNotificationID() {
        return customNotificationID;
    }

    public Integer getDelayInMs() {
        return delayInMs;
    }

    public String getLongMessage() {
        return longMessage;
    }

    public String getMessage() {
        return message;
    }

    // Confirmation maps to 6, discovery to 4, found devices to 5 and location disabled to 3.
    // Error, plain notification and log-off all map to 1, so they replace one another. A custom
    // ID, when set, overrides all of these.
    public int getNotificationID() {
        int id;
        switch (notificationType) {
            case TYPE_ACTION_CONFIRMATION:
            case TYPE_DISCOVERY:
            case TYPE_DISCOVERY_FOUND_DEVICES:
                id = notificationType;
                break;
            case TYPE_LOCATION_DISABLED:
                id = TYPE_LOCATION_DISABLED;
                break;
            default:
                id = 1;
        }

        return customNotificationID != null ? customNotificationID : id;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public String getRoutineID() {
        return routineID;
    }

    public String getTitle() {
        return title;
    }

    public List<WelvevioMessage> getWelvevioMessages() {
        return welvevioMessages;
    }

    public boolean isOnGoingMessage() {
        return onGoingMessage;
    }

    // Order matters: the style and title chosen early can be overridden by handleNotification, and
    // vibration by the call after it.
    public void sendMessage() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, getChannelId());
        mBuilder.setSmallIcon(getIcon(notificationType));
        mBuilder.setSound(getDefaultNotificationSound());
        mBuilder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Replacing an empty title writes the app name into the field itself, so it persists
            // for later sends. From N onward no content title is set at all.
            if (title.isEmpty()) {
                title = context.getResources().getString(R.string.app_name);
            }
            mBuilder.setContentTitle(title);
        }

        if (!message.isEmpty()) {
            mBuilder.setContentText(message);
            mBuilder.setTicker(message);
        }

        if (!longMessage.isEmpty()) {
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(longMessage);
            mBuilder.setStyle(bigText);
        }

        if(notificationType != TYPE_LOCATION_DISABLED) {
            handleNotification(mBuilder);
        }else {
            handleLocationDisabled(mBuilder);
        }

        // Cancel and OK buttons are added only when both conditions hold; the OK intent receives
        // the action request string.
        if (notificationType == TYPE_ACTION_CONFIRMATION && !actionRequest.isEmpty()) {
            mBuilder.addAction(R.drawable.ic_clear_grey, context.getString(R.string.cancel), getCancelIntent(getNotificationID()));
            mBuilder.addAction(R.drawable.ic_action_done_grey, context.getString(R.string.ok_string), getOKIntent(actionRequest, getNotificationID()));
        }

        mBuilder.setContentIntent(getContentIntent(getNotificationID()));
        mBuilder.setVibrate(new long[]{1000L});
        mBuilder.setDeleteIntent(getDeleteIntent(notificationType));
        mBuilder.setOngoing(onGoingMessage);

        if(delayInMs != null){
            // setWhen changes only the time shown on the notification, not when it is posted: a
            // delay of 60000 shows a time one minute ahead while the notification still appears
            // now.
            mBuilder.setWhen(new Date().getTime() + delayInMs);
        }

        // Posting with an ID that is already showing replaces that notification.
        getNotificationManager().notify(getNotificationID(), mBuilder.build());
    }

    // Null or empty input is ignored, so once set, this value can only be reset by clear().
    // setRoutineID behaves the same way.
    public WelvevioNotificationBuilder setActionRequest(String actionRequest) {
        if (actionRequest != null && !actionRequest.isEmpty()) {
            this.actionRequest = actionRequest;
        }
        return this;
    }

    public WelvevioNotificationBuilder setChannelId(String channelId) {
        this.notificationChannelId = channelId;
        return this;
    }

    // Null, zero and negative IDs are ignored, keeping any earlier custom ID.
    public WelvevioNotificationBuilder setCustomNotificationID(Integer id) {
        if(id!=null && id > 0) {
            this.customNotificationID = id;
        }
        return this;
    }

    // Null, zero and negative delays are ignored, so an earlier delay stays in effect until
    // clear().
    public WelvevioNotificationBuilder setDelayInMS(Integer delayInMs) {
        if(delayInMs!=null && delayInMs > 0) {
            this.delayInMs = delayInMs;
        }
        return this;
    }

    public WelvevioNotificationBuilder setIsOnGoing(boolean onGoingMessage) {
        this.onGoingMessage = onGoingMessage;
        return this;
    }

    public WelvevioNotificationBuilder setLongMessage(String longMessage) {
        if(longMessage != null) {
            this.longMessage = longMessage;
        }
        return this;
    }

    public WelvevioNotificationBuilder setMessage(String message) {
        if(message != null) {
            this.message = message;
        }
        return this;
    }

    // Stores the caller's list itself rather than copying it, and ignores an empty list, so
    // existing messages cannot be cleared through this setter.
    public WelvevioNotificationBuilder setMessages(List<WelvevioMessage> mMessages) {
        if (mMessages != null && !mMessages.isEmpty()) {
            this.welvevioMessages = mMessages;
        }
        return this;
    }

    public WelvevioNotificationBuilder setNotificationType(int notificationType) {
        this.notificationType = notificationType;
        return this;
    }

    public WelvevioNotificationBuilder setRoutineID(String mRoutineID) {
        if (mRoutineID != null && !mRoutineID.isEmpty()) {
            this.routineID = mRoutineID;
        }
        return this;
    }

    public WelvevioNotificationBuilder setTitle(String title) {
        if(title != null) {
            this.title = title;
        }
        return this;
    }

    // TYPE_LOG_OFF has no entry in getNotificationID, so this posts under ID 1 unless a custom ID
    // is set, and the title and message remain on the builder afterward.
    public void showLogoffMessage() {
        String title = "You've been Logged off";
        String message = "Please sign back in to continue using locally-controlled devices.";
        setTitle(title)
                .setMessage(message)
                .setNotificationType(TYPE_LOG_OFF)
                .sendMessage();
    }
}
