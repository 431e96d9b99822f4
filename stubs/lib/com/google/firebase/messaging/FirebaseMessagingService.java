// Stand-in for Firebase Messaging's service (com.google.firebase:firebase-messaging), which the
// package registry does not serve. It takes the intents the platform would start it with: a
// received message (its extras become a RemoteMessage for onMessageReceived) or a new token (for
// onNewToken). Each is handled in order on one background thread, as the real service does. As on
// a device, the service may be started with the MESSAGING_EVENT action its manifest entry filters
// for, carrying the platform's intent as the "wrapped_intent" extra.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_WRAPPED_INTENT = "wrapped_intent";

    private static final String TAG = "FirebaseMessaging";

    private ExecutorService executor;

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handle(intent);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Error while handling " + intent, e);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.hasExtra(EXTRA_WRAPPED_INTENT)) {
            intent = intent.getParcelableExtra(EXTRA_WRAPPED_INTENT);
        }
        String action = intent == null ? null : intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (ACTION_NEW_TOKEN.equals(action)) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        } else {
            Log.w(TAG, "Unknown intent " + intent);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
