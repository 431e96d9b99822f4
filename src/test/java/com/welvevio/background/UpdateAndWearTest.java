package com.welvevio.background;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.welvevio.DataLayerListenerService;
import com.welvevio.activities.StartupActivity;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.stubs.server.RecordedRequest;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.welvevio.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app updated (J36) and the watch's requests through the wear data layer (J37). */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndWearTest {
    private StubApiServer server;

    @Before
    public void setUp() {
        TestSupport.freshWorkManager();
        server = TestSupport.signedIn();
    }

    // ---- app update ---------------------------------------------------------------------------------

    @Test
    public void appUpdateSetsTheFlagAndTheNextStartRefetchesThingsFirst() throws Exception {
        Platform.app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(Platform.app().getPackageName()));
        idleUntil(() -> true);
        assertTrue(SharedPreferenceManager.getInstance().getBoolean("appWasUpdated"));

        long since = System.currentTimeMillis();
        Intent launcher = Platform.app().getPackageManager().getLaunchIntentForPackage(Platform.app().getPackageName());
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();

        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(server.awaitRequest("GET", "devices", since, 0));
        assertNotNull(server.awaitRequest("GET", "devicetypes", since, 0));
        assertFalse(SharedPreferenceManager.getInstance().getBoolean("appWasUpdated"));
    }

    @Test
    public void updateDuringOnboardingIsNotFlagged() {
        SharedPreferenceManager.getInstance().saveBooleanNow("newUser", true);
        Platform.app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(Platform.app().getPackageName()));
        idleUntil(() -> true);
        assertFalse(SharedPreferenceManager.getInstance().getBoolean("appWasUpdated"));
    }

    // ---- wear ---------------------------------------------------------------------------------------

    /**
     * What Play services hands the listener when the watch puts a data item on the app's path: a
     * buffer over its rows. Each item is read without its asset lookup: that lookup calls a
     * protected method across sibling classes, which ART lets through and the JVM refuses; the
     * watch's requests carry no assets.
     */
    private DataEventBuffer fromWatch(String key, String value) {
        PutDataMapRequest item = PutDataMapRequest.create("/welvevio-app");
        item.getDataMap().putString(key, value);
        ContentValues row = new ContentValues();
        row.put("path", "wear://watch-node/welvevio-app");
        row.put("event_type", DataEvent.TYPE_CHANGED);
        row.put("data", item.asPutDataRequest().getData());
        row.putNull("asset_key");
        row.putNull("asset_id");
        return new DataEventBuffer(DataHolder.builder(new String[]{"path", "event_type", "data", "asset_key", "asset_id"})
                .withRow(row).build(0)) {
            @Override
            public Iterator<DataEvent> iterator() {
                List<DataEvent> events = new ArrayList<>();
                for (int i = 0; i < getCount(); i++) events.add(withoutAssets(get(i)));
                return events.iterator();
            }
        };
    }

    private static DataEvent withoutAssets(DataEvent event) {
        DataItem item = event.getDataItem();
        DataItem read = new DataItem() {
            public Uri getUri() { return item.getUri(); }
            public byte[] getData() { return item.getData(); }
            public DataItem setData(byte[] data) { throw new UnsupportedOperationException(); }
            public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            public DataItem freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        int type = event.getType();
        return new DataEvent() {
            public DataItem getDataItem() { return read; }
            public int getType() { return type; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
    }

    private DataLayerListenerService listener() {
        return Robolectric.buildService(DataLayerListenerService.class).create().get();
    }

    @Test
    public void watchAskingToRunAFavoriteRunsItsRoutine() throws Exception {
        long since = System.currentTimeMillis();
        listener().onDataChanged(fromWatch("routineID", "rt-night"));

        RecordedRequest[] found = new RecordedRequest[1];
        idleUntil(() -> (found[0] = server.awaitRequest("POST", "routinerequests", since, 0)) != null);
        RecordedRequest run = found[0];
        assertEquals("rt-night", run.json().path("rule_id").asText());
        assertTrue(run.header("x-request-key").startsWith("mobile-favorite-"));
    }
}
