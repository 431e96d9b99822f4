package com.welvevio.locations;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvevio.R;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.locations.AddLocationController;
import com.welvevio.fragmentless.locations.LocationController;
import com.welvevio.fragmentless.locations.LocationSettingsController;
import com.welvevio.fragmentless.locations.LocationsController;
import com.welvevio.fragmentless.settings.SettingsController;
import com.welvevio.fragments.LocationPreferenceFragment;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static com.welvevio.testing.TestSupport.await;
import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.click;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.router;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Locations (J24), driven from MainActivity → Settings → Locations against the stand-in server.
 * The Play services map host is stood in by ShadowMapView, geocoding by ShadowGeocoderBook, and
 * the geofences the app asks for are noted by ShadowGeofencingClient.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = {ShadowMapView.class, ShadowGeofencingClient.class, ShadowGeocoderBook.class},
        instrumentedPackages = {"com.google.android.gms.maps", "com.google.android.gms.location"})
public class LocationsTest {
    private static final String ADA = "ada@example.com";
    private StubApiServer server;
    private MainActivity main;
    private Router router;

    @Before
    public void setUp() {
        server = TestSupport.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ShadowGeofencingClient.reset();
        ShadowGeocoderBook.reset();
        ShadowGeocoderBook.add("10 Downing Street, London SW1A 2AA", 51.5034, -0.1276);
    }

    // ---- the jobs ---------------------------------------------------------------------------

    @Test
    public void listShowsTheSavedLocations() {
        LocationsController locations = openLocations();
        idleUntil(() -> row(view(locations, R.id.recyclerView), "Home") != null);
        assertEquals(View.VISIBLE, view(locations, R.id.layoutLocationsList).getVisibility());
        assertEquals(View.GONE, view(locations, R.id.layoutNoLocations).getVisibility());
    }

    @Test
    public void addsALocationFromAPlaceSearchWithItsGeocodedAddress() {
        LocationPreferenceFragment prefs = addFromSearch(openLocations(), "downing street");
        rename(prefs, "Office");
        tapAction("Done");

        idleUntil(() -> server.lastRequest("POST", "locations") != null);
        assertEquals(201, server.lastRequest("POST", "locations").status);
        ObjectNode saved = savedLocation("Office");
        assertEquals(51.5034, saved.path("latitude").asDouble(), 1e-6);
        assertEquals(-0.1276, saved.path("longitude").asDouble(), 1e-6);
        assertEquals(100, saved.path("geofence_radius").asDouble(), 0);
        assertEquals("10 Downing Street, London SW1A 2AA", saved.path("address").asText());
        LocationsController list = awaitTop(router, LocationsController.class);
        idleUntil(() -> row(view(list, R.id.recyclerView), "Office") != null);
        assertNotNull(row(view(list, R.id.recyclerView), "Home"));
    }

    @Test
    public void theFirstLocationIsNamedHome() {
        server.collection("locations", ADA).clear();
        await(Welvevio.instance.getLocationService().getLocations());
        LocationsController locations = openLocations();
        assertEquals(View.VISIBLE, view(locations, R.id.layoutNoLocations).getVisibility());

        addFromSearch(locations, "downing street");
        tapAction("Done");

        idleUntil(() -> server.lastRequest("POST", "locations") != null);
        assertEquals(1, server.collection("locations", ADA).size());
        assertEquals(51.5034, savedLocation(RuntimeEnvironment.getApplication().getString(R.string.home)).path("latitude").asDouble(), 1e-6);
    }

    @Test
    public void anEmptyNameIsRefused() {
        addFromSearch(openLocations(), "downing street");
        tapAction("Done");

        LocationSettingsController settings = awaitTop(router, LocationSettingsController.class);
        assertTrue(shows(main.getString(R.string.please_enter_name_for_location)));
        assertNull(server.lastRequest("POST", "locations"));
        assertEquals(1, server.collection("locations", ADA).size());
        assertTrue(settings.isAttached());
    }

    @Test
    public void editsTheNameAndPicksTheHomeWifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Neighbour"), scan("CottageNet")));
        LocationPreferenceFragment prefs = openHome();
        rename(prefs, "Cottage");
        clickPreference(prefs, main.getString(R.string.location_wifi_network));
        AlertDialog networks = awaitDialog();
        RecyclerView rows = networks.findViewById(R.id.recyclerView);
        idleUntil(() -> row(rows, "CottageNet") != null);
        // OK with no network picked does nothing (it neither closes the picker nor deletes the location).
        networks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertTrue(networks.isShowing());
        row(rows, "CottageNet").performClick();
        networks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tapAction("Done");

        idleUntil(() -> server.lastRequest("PUT", "locations/loc-home") != null);
        ObjectNode home = savedLocation("Cottage");
        assertEquals("loc-home", home.path("_id").asText());
        assertEquals("CottageNet", home.path("ssid").asText());
        assertTrue(home.path("is_primary").asBoolean());
        assertNull(server.lastRequest("DELETE", "locations/loc-home"));
        LocationsController list = awaitTop(router, LocationsController.class);
        idleUntil(() -> row(view(list, R.id.recyclerView), "Cottage") != null);
    }

    @Test
    public void movesALocationOnTheMap() {
        openHome();
        LocationController preview = childRoot(awaitTop(router, LocationSettingsController.class));
        idleUntil(() -> preview.getView() != null);
        view(preview, R.id.updateMapOverlay).performClick();
        searchOnTheMap("downing street");
        awaitTop(router, LocationSettingsController.class);
        tapAction("Done");

        idleUntil(() -> server.lastRequest("PUT", "locations/loc-home") != null);
        ObjectNode home = savedLocation("Home");
        assertEquals(51.5034, home.path("latitude").asDouble(), 1e-6);
        assertEquals(-0.1276, home.path("longitude").asDouble(), 1e-6);
        assertEquals("10 Downing Street, London SW1A 2AA", home.path("address").asText());
        awaitTop(router, LocationsController.class);
    }

    @Test
    public void deletesALocation() {
        LocationPreferenceFragment prefs = openHome();
        clickPreference(prefs, main.getString(R.string.delete_location));
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        LocationsController list = awaitTop(router, LocationsController.class);
        assertNotNull(server.lastRequest("DELETE", "locations/loc-home"));
        assertTrue(server.collection("locations", ADA).isEmpty());
        assertTrue(new LocationTable().getObjects().isEmpty());
        assertEquals(View.VISIBLE, view(list, R.id.layoutNoLocations).getVisibility());
    }

    @Test
    public void eachSavedLocationBuildsItsGeofence() throws Exception {
        fetchOfficeWithThePhoneLocationDevice();
        LocationPreferenceFragment prefs = openHome();
        rename(prefs, "Cottage");
        tapAction("Done");

        awaitTop(router, LocationsController.class);
        idleUntil(() -> !ShadowGeofencingClient.added.isEmpty());
        assertEquals(Arrays.asList("Geofence[CIRCLE id:loc-home transitions:7 51.500700, -0.124600 150m, resp=0s, dwell=5000ms, @-1]"),
                ShadowGeofencingClient.addedFences());
    }

    // ---- rules the jobs rest on -------------------------------------------------------------

    @Test
    public void thePhoneLocationSwitchRemovesAndRestoresEveryGeofence() throws Exception {
        fetchOfficeWithThePhoneLocationDevice();
        LocationsController locations = openLocations();
        SwitchCompat phoneLocation = view(locations, R.id.swEnableLocation);
        assertTrue(phoneLocation.isChecked());

        phoneLocation.performClick();
        idleUntil(() -> ShadowGeofencingClient.removed.size() == 2);
        assertTrue(ShadowGeofencingClient.removed.containsAll(Arrays.asList("loc-home", "loc-office")));
        assertTrue(SharedPreferenceManager.getInstance().getBoolean("excludeDeviceLocation"));

        phoneLocation.performClick();
        idleUntil(() -> ShadowGeofencingClient.added.size() == 2);
        assertFalse(SharedPreferenceManager.getInstance().getBoolean("excludeDeviceLocation"));
        // A radius under 100 m is raised to 100 m.
        assertTrue(ShadowGeofencingClient.addedFences().toString(),
                ShadowGeofencingClient.addedFences().contains("Geofence[CIRCLE id:loc-office transitions:7 51.503400, -0.127600 100m, resp=0s, dwell=5000ms, @-1]"));
    }

    @Test
    public void aDeletedLocationDropsItsGeofence() throws Exception {
        fetchOfficeWithThePhoneLocationDevice();
        LocationPreferenceFragment prefs = openHome();
        clickPreference(prefs, main.getString(R.string.delete_location));
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitTop(router, LocationsController.class);
        idleUntil(() -> ShadowGeofencingClient.removed.contains("loc-home"));
        assertFalse(ShadowGeofencingClient.removed.contains("loc-office"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * Gives Ada the phone's location device and a second location (Office, radius 50 m) on the
     * server, fetches them as the app does, and waits for the geofence of the location new to
     * this phone; then forgets the geofences noted so far.
     */
    private void fetchOfficeWithThePhoneLocationDevice() throws Exception {
        server.loadSeed(TestSupport.resource("seed/i8-locations.json"));
        // Devices first: GeoService adds fences only while the location device is stored.
        await(Welvevio.instance.getThingService().getThings());
        await(Welvevio.instance.getLocationService().getLocations());
        idleUntil(() -> ShadowGeofencingClient.addedFences().size() == 1);
        assertTrue(ShadowGeofencingClient.addedFences().get(0).contains("id:loc-office"));
        ShadowGeofencingClient.reset();
    }

    /** Opens Settings → Locations the way a user does. */
    private LocationsController openLocations() {
        main = TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        router = router(main, R.id.root);
        main.findViewById(R.id.action_settings).performClick();
        SettingsController settings = awaitTop(router, SettingsController.class);
        RecyclerView rows = view(settings, R.id.recyclerSettings);
        String label = main.getString(R.string.settings_item_locations);
        idleUntil(() -> row(rows, label) != null);
        row(rows, label).performClick();
        return awaitTop(router, LocationsController.class);
    }

    /** Opens the Home location's settings from the list. */
    private LocationPreferenceFragment openHome() {
        LocationsController locations = openLocations();
        idleUntil(() -> row(view(locations, R.id.recyclerView), "Home") != null);
        row(view(locations, R.id.recyclerView), "Home").performClick();
        awaitTop(router, LocationSettingsController.class);
        return preferences();
    }

    /** The add button, a place search on the map, Done: the new location's settings screen. */
    private LocationPreferenceFragment addFromSearch(LocationsController locations, String query) {
        click(locations, R.id.floatingActionButton);
        searchOnTheMap(query);
        awaitTop(router, LocationSettingsController.class);
        return preferences();
    }

    /** On the map screen: searches a place (the camera moves to it), then taps Done. */
    private void searchOnTheMap(String query) {
        AddLocationController add = awaitTop(router, AddLocationController.class);
        LocationController map = childRoot(add);
        idleUntil(() -> map.googleMap != null);
        EditText search = (EditText) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.autocomplete_search).getView()).getChildAt(0);
        search.setText(query);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> Math.abs(map.googleMap.getCameraPosition().target.latitude - 51.5034) < 1e-6);
        tapAction("Done");
    }

    /** The map controller a screen hosts in its child router. */
    private static LocationController childRoot(com.bluelinelabs.conductor.Controller host) {
        idleUntil(() -> host.getChildRouters().size() == 1 && host.getChildRouters().get(0).hasRootController());
        return (LocationController) host.getChildRouters().get(0).getBackstack().get(0).controller();
    }

    private LocationPreferenceFragment preferences() {
        String tag = LocationPreferenceFragment.class.getName();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        LocationPreferenceFragment prefs = (LocationPreferenceFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        idleUntil(() -> prefs.getListView() != null && prefs.getListView().getChildCount() > 0);
        return prefs;
    }

    private void clickPreference(LocationPreferenceFragment prefs, String title) {
        View row = row(prefs.getListView(), title);
        if (row == null) throw new AssertionError("no preference " + title);
        row.performClick();
        idleUntil(() -> true);
    }

    /** Opens the name preference, types the name and confirms. */
    private void rename(LocationPreferenceFragment prefs, String name) {
        clickPreference(prefs, main.getString(R.string.location_name));
        AlertDialog dialog = awaitDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
    }

    private AlertDialog awaitDialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the toolbar action with this title (shown as an icon described by the title). */
    private void tapAction(String title) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.toolbar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) throw new AssertionError("no action " + title);
        found.get(0).performClick();
        idleUntil(() -> true);
    }

    /** The location with this name as the server holds it for Ada. */
    private ObjectNode savedLocation(String name) {
        for (ObjectNode location : server.collection("locations", ADA)) {
            if (location.path("name").asText().equals(name)) return location;
        }
        throw new AssertionError("no saved location " + name + " in " + server.collection("locations", ADA));
    }

    private boolean shows(String text) {
        return row((ViewGroup) main.getWindow().getDecorView(), text) != null;
    }

    private static ScanResult scan(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        return result;
    }

    /** The direct child of the list (or the list itself) holding a text view with this text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (!(v instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
