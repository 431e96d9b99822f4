package com.welvevio.background;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.app.PendingIntent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.location.Geofence;
import com.welvevio.stubs.server.RecordedRequest;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.jobScheduler.GeoJob;
import com.welvevio.yonomilib.jobScheduler.PhoneStateJob;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.GeofenceBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;

import static com.welvevio.testing.TestSupport.await;
import static com.welvevio.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's state reported in the background: Wi-Fi (J32), GPS (J33), geofences (J34), calls (J35). */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {
    private static final String USER = "ada@example.com";
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshWorkManager();
        server = TestSupport.signedIn();
        server.loadSeed(TestSupport.resource("seed/i11.json"));
        await(Welvevio.instance.getCacheService().cacheEverything());
    }

    /** Waits for the notify post, running the main looper meanwhile (WorkManager starts its workers there). */
    private RecordedRequest awaitNotify(String type, long since) {
        RecordedRequest[] found = new RecordedRequest[1];
        idleUntil(() -> (found[0] = server.awaitRequest("POST", type + "/notify", since, 0)) != null);
        RecordedRequest request = found[0];
        assertEquals(StubApiServer.Address.CONNECTORS, request.address);
        return request;
    }

    /** Sends a broadcast as the system does and waits until each receiver has finished with it. */
    private void broadcast(Intent intent) {
        Platform.app().sendBroadcast(intent);
        idleUntil(() -> true);
        for (BroadcastReceiver receiver : shadowOf(Platform.app()).getReceiversForIntent(intent)) {
            if (!shadowOf(receiver).wentAsync()) continue;
            ShadowBroadcastPendingResult result = Shadow.extract(shadowOf(receiver).getOriginalPendingResult());
            idleUntil(() -> result.getFuture().isDone());
        }
    }

    // ---- Wi-Fi ------------------------------------------------------------------------------------

    private void wifi(NetworkInfo.State state, String ssid) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        ConnectivityManager connectivity = (ConnectivityManager) Platform.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Off Wi-Fi, the phone carries on over mobile data.
        shadowOf(connectivity).setActiveNetworkInfo(state == NetworkInfo.State.CONNECTED ? info : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf((WifiManager) Platform.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    @Test
    public void wifiConnectedToTheHomeNetworkPostsItsSsid() throws Exception {
        long since = System.currentTimeMillis();
        wifi(NetworkInfo.State.CONNECTED, "HomeNet");

        JsonNode body = awaitNotify("location", since).json();
        assertEquals("wifi_update", body.path("type").asText());
        assertEquals(server.user(USER).path("_id").asText(), body.path("user_id").asText());
        assertEquals("HomeNet", body.path("data").path("ssid").asText());
    }

    @Test
    public void wifiElsewhereIsNotReportedButLeavingWifiIs() throws Exception {
        long since = System.currentTimeMillis();
        wifi(NetworkInfo.State.CONNECTED, "CafeNet");
        assertNull(server.lastRequest("POST", "location/notify"));

        wifi(NetworkInfo.State.DISCONNECTED, "");
        assertEquals("<disconnected>", awaitNotify("location", since).json().path("data").path("ssid").asText());
    }

    // ---- GPS and geofences --------------------------------------------------------------------------

    private PendingIntent geofenceIntent() {
        return PendingIntent.getBroadcast(Platform.app(), 0, new Intent(Platform.app(), GeofenceBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE);
    }

    @Test
    public void gpsSwitchedOnResetsTheGeofencesGpsOffDoesNot() throws Exception {
        shadowOf(Platform.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager locationManager = (LocationManager) Platform.app().getSystemService(Context.LOCATION_SERVICE);

        shadowOf(locationManager).setLocationEnabled(false);
        idleUntil(() -> true);
        assertTrue(WorkManager.getInstance(Platform.app()).getWorkInfosForUniqueWork(GeoJob.Companion.getTAG()).get().isEmpty());

        shadowOf(locationManager).setLocationEnabled(true);
        Platform.awaitWork(GeoJob.Companion.getTAG(), WorkInfo.State.SUCCEEDED);
        // The fence for each location goes to Play services with the intent that calls the receiver back.
        assertNotNull(geofenceIntent());
    }

    /** The intent Play services sends through the geofence PendingIntent when a fence is crossed. */
    private Intent transition(int transition, String locationId) {
        Parcelable fence = (Parcelable) new Geofence.Builder().setRequestId(locationId)
                .setCircularRegion(51.5007, -0.1246, 150).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transition).build();
        Parcel parcel = Parcel.obtain();
        fence.writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        Location location = new Location("fused");
        location.setLatitude(51.5007);
        location.setLongitude(-0.1246);
        location.setAccuracy(20);
        return new Intent(Platform.app(), GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
    }

    @Test
    public void geofenceEnterAndExitArePostedAsTheLocationsState() throws Exception {
        // An error event (location turned off) is dropped.
        broadcast(new Intent(Platform.app(), GeofenceBroadcastReceiver.class).putExtra("gms_error_code", 1000));
        long since = System.currentTimeMillis();
        Platform.app().sendBroadcast(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "loc-home"));
        RecordedRequest entered = awaitNotify("location", since);
        JsonNode enter = entered.json();
        assertEquals("geofence_update", enter.path("type").asText());
        assertEquals("loc-home", enter.path("data").path("location_id").asText());
        assertEquals("enter_geofence", enter.path("data").path("geofence_state").asText());

        // After the enter post, not after "now": the clock may still read the enter's millisecond.
        since = entered.time + 1;
        Platform.app().sendBroadcast(transition(Geofence.GEOFENCE_TRANSITION_EXIT, "loc-home"));
        assertEquals("exit", awaitNotify("location", since).json().path("data").path("geofence_state").asText());
    }

    // ---- phone calls --------------------------------------------------------------------------------

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) Platform.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void incomingCallStateIsPosted() throws Exception {
        long since = System.currentTimeMillis();
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, "RINGING"));

        JsonNode body = awaitNotify("phone", since).json();
        assertEquals("call_state_update", body.path("type").asText());
        assertEquals("ringing", body.path("data").path("incomingCallState").asText());
    }

    @Test
    public void callStateWhileOfflineIsPostedByItsJobOnceOnline() throws Exception {
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, "RINGING"));
        assertEquals(WorkInfo.State.ENQUEUED, Platform.awaitWork(PhoneStateJob.TAG, WorkInfo.State.ENQUEUED).getState());
        assertNull(server.lastRequest("POST", "phone/notify"));

        long since = System.currentTimeMillis();
        Platform.networkBack(online);
        Platform.awaitWork(PhoneStateJob.TAG, WorkInfo.State.SUCCEEDED);
        assertEquals("ringing", awaitNotify("phone", since).json().path("data").path("incomingCallState").asText());
    }
}
