package com.welvevio.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvevio.R;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.routines.RoutineController;
import com.welvevio.stubs.server.RecordedRequest;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.stubs.server.devices.TpLinkPlug;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.dal.models.routine.Routine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Base64;

import static com.welvevio.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.router;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (J30) and the buttons of the notifications they raise (J31). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String USER = "ada@example.com";
    private StubApiServer server;

    @Before
    public void setUp() {
        TestSupport.freshWorkManager();
        server = TestSupport.signedIn();
    }

    /** The platform hands a received message to the service that filters MESSAGING_EVENT. */
    private void deliverPush(String messageId) {
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("message_id", messageId);
        Platform.startService(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("wrapped_intent", received));
    }

    private NotificationManager notifications() {
        return (NotificationManager) Platform.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification awaitNotification() {
        idleUntil(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    /** The phone is on Wi-Fi (local commands are run only there). */
    private static void wifiConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) Platform.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    @Test
    public void pushMessageFetchesItsRoutineResponseAndRunsItsLocalCommandAndNotification() throws Exception {
        try (TpLinkPlug plug = new TpLinkPlug(0, "Kettle plug", "50:C7:BF:00:00:01")) {
            wifiConnected();
            String turnOn = Base64.getEncoder().encodeToString(TpLinkPlug.encrypt("{\"system\":{\"set_relay_state\":{\"state\":1}}}"));
            server.seed("pushmessages", USER, "{\"_id\": \"msg-1\", \"routine_response\": {\"_id\": \"rq-1\","
                    + " \"rule_id\": \"rt-night\", \"status\": \"success\", \"results\": [], \"messages\": ["
                    + " {\"type\": \"command\", \"body\": {\"requestProtocol\": \"udp\", \"requestData\": {\"ipAddress\": \"127.0.0.1\","
                    + " \"port\": " + plug.port() + ", \"message\": \"" + turnOn + "\"}}},"
                    + " {\"type\": \"notification\", \"body\": {\"message\": \"Lights are off\", \"rule_id\": \"rt-night\"}}]}}");

            deliverPush("msg-1");

            Notification shown = awaitNotification();
            idleUntil(() -> plug.relayState() == 1);
            RecordedRequest request = server.lastRequest("POST", "pushrequests");
            assertEquals("msg-1", request.json().path("message_id").asText());
            assertNotNull(request.json().get("client_state"));
            assertEquals("Lights are off", shown.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    /** A push whose routine asks to confirm an action: a notification with Cancel and OK. */
    private Notification confirmNotification() throws Exception {
        server.seed("pushmessages", USER, "{\"_id\": \"msg-2\", \"routine_response\": {\"_id\": \"rq-2\", \"status\": \"success\","
                + " \"messages\": [{\"type\": \"confirm_command\", \"device_id\": \"dev-plug\","
                + " \"body\": {\"title\": \"Turn the kettle on?\", \"action_id\": \"turn_on\", \"params\": {\"level\": 40}}}]}}");
        deliverPush("msg-2");
        Notification shown = awaitNotification();
        assertEquals(2, shown.actions.length);
        return shown;
    }

    @Test
    public void okButtonPostsTheActionRequestAndClearsTheNotification() throws Exception {
        Notification shown = confirmNotification();
        assertEquals("OK", shown.actions[1].title.toString());

        shown.actions[1].actionIntent.send();

        idleUntil(() -> server.lastRequest("POST", "actionrequests") != null);
        JsonNode request = server.lastRequest("POST", "actionrequests").json();
        assertEquals("dev-plug", request.path("device_id").asText());
        assertEquals("turn_on", request.path("action_id").asText());
        assertEquals(40, request.path("params").path("level").asInt());
        idleUntil(() -> shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void cancelButtonClearsTheNotificationAndPostsNothing() throws Exception {
        Notification shown = confirmNotification();

        shown.actions[0].actionIntent.send();

        idleUntil(() -> shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(server.lastRequest("POST", "actionrequests"));
    }

    @Test
    public void tappingARoutinesNotificationOpensMainActivityOnTheRoutine() throws Exception {
        server.seed("pushmessages", USER, "{\"_id\": \"msg-3\", \"routine_response\": {\"rule_id\": \"rt-night\", \"status\": \"success\","
                + " \"messages\": [{\"type\": \"notification\", \"body\": {\"message\": \"Good night ran\", \"rule_id\": \"rt-night\"}}]}}");
        deliverPush("msg-3");

        awaitNotification().contentIntent.send();

        Intent opened = shadowOf(Platform.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = TestSupport.launchMain(opened);
        RoutineController routine = awaitTop(router(main, R.id.root), RoutineController.class);
        assertEquals("rt-night", ((Routine) routine.getArgs().getParcelable("routineTag")).getId());
    }

    @Test
    public void newTokenIsPostedAsThisPhonesClient() throws Exception {
        long since = System.currentTimeMillis();
        Platform.startService(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("wrapped_intent",
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2")));

        RecordedRequest request = server.awaitRequest("POST", "clients", since, TestSupport.TIMEOUT_MS);
        JsonNode client = request.json();
        assertEquals("token-2", client.path("push_token").asText());
        assertEquals(server.collection("clients", USER).get(0).path("hardware_id").asText(), client.path("hardware_id").asText());
    }
}
