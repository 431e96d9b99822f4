package com.welvevio.yonomilib.fcm;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.logging.LogHandler;
import com.welvevio.yonomilib.dal.models.FcmCheck;
import com.welvevio.yonomilib.dal.models.client.Client;
import com.welvevio.yonomilib.dal.models.gcm.WelvevioFcm;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.kotlin.dal.services.LocalActionService;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Receives FCM tokens and push messages. Messages only trigger work when a user is logged in.
 */
public class FcmService extends FirebaseMessagingService {

    /**
     * The field is still null while this initializer runs, so the instance always comes from
     * WelvevioApplication.
     */
    private FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    private FirebaseCrashlytics getCrashlyticsInstance() {
        if(mFirebaseCrashlytics == null)
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        return mFirebaseCrashlytics;
    }

    /**
     * Called when a new FCM token is issued; forwards it to the server.
     */
    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        sendTokenToServer(newToken);
    }

    /**
     * Stores the token and updates the client on the server if its push token differs.
     *
     * @param token The new token.
     */
    public static void sendTokenToServer(String token) {

        Welvevio.instance.setFcmID(token);

        Client client = Welvevio.instance.getClient();

        if (client != null && !token.equalsIgnoreCase(client.getPushNotification())) {
            client.setPushNotification(token);
            Welvevio.instance.getClientService().createClient(client).subscribe();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Either key may be absent, giving null; both cases are checked below.
        String messageId = (String) remoteMessage.getData().get("message_id");
        String messages = (String) remoteMessage.getData().get("messages");

        LogHandler.getInstance().logInfo(remoteMessage.toString());
        LogHandler.getInstance().logInfo("push message ID: " + messageId);

        if (Welvevio.instance.getUser() == null) {
            //if the user is not logged in, don't do anything with the notification
            return;
        }

        // A parse failure is recorded and processing continues. Only an ignore flag on the first
        // element stops the message.
        if (messages != null && messages.length() > 0) {

            try {
                //if the message is flagged to be ignored, skip it
                List<FcmCheck> data = RetroService.Companion.convertStringToArray(FcmCheck.class, messages);
                if (!data.isEmpty()) {
                    //only look at first object
                    FcmCheck fcmCheck = data.get(0);

                    if (fcmCheck != null && fcmCheck.ignoreMessage())
                        return;
                }
            } catch (Exception e) {
                mFirebaseCrashlytics.recordException(e);
                e.printStackTrace();
            }
        }

        //if no message ID, we can't do anything
        if (messageId == null)
            return;

        // The message ID is exchanged for a WelvevioFcm, which LocalActionService handles.
        // Completion needs no further action.
        Welvevio.instance.getPushService().getPushRequest(messageId)
                .flatMapCompletable(new Function<WelvevioFcm, CompletableSource>() {
                    @Override
                    public CompletableSource apply(WelvevioFcm welvevioFcm) throws Exception {
                        return new LocalActionService().handleFcm(welvevioFcm);
                    }
                })
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        //nothing to do on completion
                    }
                });
    }
}
