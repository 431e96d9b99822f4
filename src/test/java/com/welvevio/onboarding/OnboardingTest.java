package com.welvevio.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.welvevio.R;
import com.welvevio.activities.StartupActivity;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.dialogs.AddAccountDialogController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.locations.AddLocationController;
import com.welvevio.fragmentless.locations.LocationController;
import com.welvevio.fragmentless.locations.LocationSettingsController;
import com.welvevio.fragmentless.startup.NavigationCreateAccountController;
import com.welvevio.fragmentless.startup.NavigationCreateAccountController.CreateNameChildController;
import com.welvevio.fragmentless.startup.NavigationCreateAccountController.CreatePasswordChildController;
import com.welvevio.fragmentless.startup.v2.NewLandingController;
import com.welvevio.fragments.LocationPreferenceFragment;
import com.welvevio.locations.ShadowGeocoderBook;
import com.welvevio.locations.ShadowGeofencingClient;
import com.welvevio.locations.ShadowMapView;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.stubs.server.devices.SsdpResponder;
import com.welvevio.stubs.server.devices.TpLinkPlug;
import com.welvevio.stubs.server.devices.UpnpDevice;
import com.welvevio.testing.TestSupport;
import com.welvevio.ui.onboarding.v2.NewOnboardingActivity;
import com.welvevio.ui.onboarding.v2.controllers.OnboardingConnectAccountController;
import com.welvevio.ui.onboarding.v2.controllers.OnboardingHomeLocationController;
import com.welvevio.ui.onboarding.v2.controllers.OnboardingInitialController;
import com.welvevio.ui.onboarding.v2.controllers.OnboardingOverviewDiscoveredController;
import com.welvevio.ui.onboarding.v2.controllers.OnboardingRecommendationsController;
import com.welvevio.ui.onboarding.v2.controllers.OnboardingVoiceAssistantsController;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.click;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.router;
import static com.welvevio.testing.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding of a new user (J8), reached from account creation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = {ShadowMapView.class, ShadowGeofencingClient.class, ShadowGeocoderBook.class},
        instrumentedPackages = {"com.google.android.gms.maps", "com.google.android.gms.location"})
public class OnboardingTest {
    private static final String GRACE = "grace@example.com";
    private StubApiServer server;
    private UpnpDevice hallSwitch;
    private SsdpResponder ssdp;
    private TpLinkPlug deskPlug;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ShadowGeocoderBook.reset();
        ShadowGeocoderBook.add("10 Downing Street, London SW1A 2AA", 51.5034, -0.1276); // the place the search finds
        server.loadSeed(TestSupport.resource("seed/i10.json"));
        // The switch and the plug on the (loopback) network; the local searches stop after 2 s (25 in the app).
        hallSwitch = new UpnpDevice(0);
        hallSwitch.put("setup.xml", "text/xml", "<?xml version=\"1.0\"?><root xmlns=\"urn:Belkin:device-1-0\"><device>"
                + "<deviceType>urn:Belkin:device:controllee:1</deviceType><friendlyName>Hall switch</friendlyName>"
                + "<UDN>uuid:Socket-1_0-HALL</UDN></device></root>");
        ssdp = new SsdpResponder(1900).announce(hallSwitch.baseUrl() + "setup.xml");
        deskPlug = new TpLinkPlug(0, "Desk plug", "50:C7:BF:00:00:10");
        System.setProperty("welvevio.tplink.port", String.valueOf(deskPlug.port()));
        setDiscoveryTimeout(2);
        // A search that another test ran in this process is not reused.
        Welvevio.instance.getDiscoveryService().clearCache();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        setDiscoveryTimeout(25);
        System.clearProperty("welvevio.tplink.port");
        hallSwitch.close();
        ssdp.close();
        deskPlug.close();
    }

    private static void setDiscoveryTimeout(int seconds) throws Exception {
        java.lang.reflect.Field timeout = DiscoveryService.class.getDeclaredField("SERVICES_TIMEOUT");
        timeout.setAccessible(true);
        timeout.set(null, seconds);
    }

    private static Intent awaitNext(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Creates an account on the start screens and follows the app into the onboarding activity. */
    private NewOnboardingActivity createAccountAndOnboard() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
        Router startRouter = router(start, R.id.root);
        click(awaitTop(startRouter, NewLandingController.class), R.id.create_account_button);
        Router steps = awaitTop(startRouter, NavigationCreateAccountController.class).getChildRouters().get(0);
        CreateNameChildController name = awaitTop(steps, CreateNameChildController.class);
        type(name, R.id.name_edittext, "Grace Hopper");
        type(name, R.id.email_edittext, "grace@example.com");
        click(name, R.id.btn_sign_up_circle);
        CreatePasswordChildController password = awaitTop(steps, CreatePasswordChildController.class);
        type(password, R.id.password_edittext, "cobol1959");
        type(password, R.id.confirm_password_edittext, "cobol1959");
        click(password, R.id.create_account_button);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitNext(start)).setup().get();
        Intent onboarding = awaitNext(main);
        assertEquals(NewOnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        return Robolectric.buildActivity(NewOnboardingActivity.class, onboarding).setup().get();
    }

    @Test
    public void newUserGoesThroughOnboardingToMain() {
        NewOnboardingActivity onboarding = createAccountAndOnboard();
        Router router = router(onboarding, R.id.root);
        OnboardingInitialController initial = awaitTop(router, OnboardingInitialController.class);
        click(initial, R.id.new_onboarding_get_started_btn);
        settle(initial);
        OnboardingOverviewDiscoveredController overview = awaitTop(router, OnboardingOverviewDiscoveredController.class);
        // The switch found by SSDP logs itself in (simple) and joins the things; the plug waits to be connected.
        androidx.recyclerview.widget.RecyclerView list = TestSupport.view(overview, R.id.new_onboarding_discovery_recyclerview);
        layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Connect Desk plug", list.getChildAt(0).findViewById(R.id.thing_icon).getContentDescription());
        assertNotNull(server.lastRequest("POST", "devices/dev-hall/login"));

        // Connect an account: a cloud account added from the list, then authorized on its own screen.
        click(overview, R.id.new_onboarding_discovery_add_account_tv);
        awaitTop(router, AddAccountDialogController.class);
        androidx.appcompat.app.AlertDialog accounts = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView types = accounts.findViewById(R.id.recyclerView);
        layout(types);
        types.getChildAt(0).performClick();
        OnboardingConnectAccountController connect = awaitTop(router, OnboardingConnectAccountController.class);
        idleUntil(() -> server.lastRequest("POST", "devices") != null);
        String accountId = server.collection("devices", GRACE).stream()
                .filter(d -> d.path("type").asText().equals("i10_cloud")).findFirst().get().path("_id").asText();
        assertEquals("Home cloud", ((TextView) TestSupport.view(connect, R.id.new_onboarding_connect_acct_name_tv)).getText().toString());
        click(connect, R.id.new_onboarding_connect_acct_btn);
        idleUntil(() -> server.lastRequest("POST", "devices/" + accountId + "/login") != null);
        settle(connect);
        assertTrue(isAuthorized(accountId));
        assertEquals(View.VISIBLE, TestSupport.view(connect, R.id.new_onboarding_connect_acct_success_connected).getVisibility());

        // The next unconnected device (the plug) is offered; its user/password type reaches its handler,
        // and skipping it goes back to the list.
        click(connect, R.id.new_onboarding_connect_acct_continue_btn);
        OnboardingConnectAccountController plug = awaitTop(router, OnboardingConnectAccountController.class);
        assertEquals("Desk plug", ((TextView) TestSupport.view(plug, R.id.new_onboarding_connect_acct_name_tv)).getText().toString());
        click(plug, R.id.new_onboarding_connect_acct_btn);
        assertEquals("Handle UserPassword-type Auth", ShadowToast.getTextOfLatestToast());
        click(plug, R.id.new_onboarding_connect_acct_skip_tv);
        overview = awaitTop(router, OnboardingOverviewDiscoveredController.class);

        // Skipping the rest of the setup marks every device done and offers to go on.
        click(overview, R.id.new_onboarding_discovery_skip_btn);
        confirm(router);
        assertEquals(View.VISIBLE, TestSupport.view(overview, R.id.new_onboarding_discovery_all_done_continue_btn).getVisibility());
        click(overview, R.id.new_onboarding_discovery_all_done_continue_btn);
        OnboardingHomeLocationController home = awaitTop(router, OnboardingHomeLocationController.class);

        // The home location: none yet, so one is set up on the map (a place search) and saved.
        click(home, R.id.new_onboarding_home_location_setup_tv);
        AddLocationController add = awaitTop(router, AddLocationController.class);
        idleUntil(() -> add.getChildRouters().size() == 1 && add.getChildRouters().get(0).hasRootController());
        LocationController map = (LocationController) add.getChildRouters().get(0).getBackstack().get(0).controller();
        idleUntil(() -> map.googleMap != null);
        EditText search = (EditText) ((ViewGroup) onboarding.getSupportFragmentManager().findFragmentById(R.id.autocomplete_search).getView()).getChildAt(0);
        search.setText("downing street");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> Math.abs(map.googleMap.getCameraPosition().target.latitude - 51.5034) < 1e-6);
        tapAction(onboarding, "Done");
        awaitTop(router, LocationSettingsController.class);
        idleUntil(() -> onboarding.getSupportFragmentManager().findFragmentByTag(LocationPreferenceFragment.class.getName()) != null);
        tapAction(onboarding, "Done");
        idleUntil(() -> server.lastRequest("POST", "locations") != null);
        assertEquals(51.5034, server.collection("locations", GRACE).get(0).path("latitude").asDouble(), 1e-6);
        home = awaitTop(router, OnboardingHomeLocationController.class);
        Spinner places = TestSupport.view(home, R.id.new_onboarding_home_loc_location_spinner);
        idleUntil(() -> places.getAdapter() != null);
        assertEquals("Home", places.getAdapter().getItem(0));
        // The chosen home location becomes the primary one, though no location was primary before.
        idleUntil(() -> server.collection("locations", GRACE).get(0).path("is_primary").asBoolean());
        click(home, R.id.new_onboarding_home_loc_continue_btn);

        // Recommended routines that fit the user's things; the picked one becomes a routine.
        OnboardingRecommendationsController recommendations = awaitTop(router, OnboardingRecommendationsController.class);
        androidx.recyclerview.widget.RecyclerView routines = TestSupport.view(recommendations, R.id.new_onboarding_recommendations_routines_rv);
        idleUntil(() -> routines.getAdapter() != null);
        layout(routines);
        assertEquals(1, routines.getChildCount());
        assertEquals("Hall light at night", ((TextView) routines.getChildAt(0).findViewById(R.id.new_onboarding_routine_item_routine_title_tv)).getText().toString());
        ((android.widget.CompoundButton) routines.getChildAt(0).findViewById(R.id.new_onboarding_routine_item_check)).setChecked(true);
        click(recommendations, R.id.new_onboarding_recommendations_continue_btn);
        confirm(router);
        idleUntil(() -> server.lastRequest("POST", "routines") != null);
        assertEquals("Hall light at night", server.collection("routines", GRACE).get(0).path("name").asText());

        // Voice assistants, then done: onboarding is marked complete and MainActivity opens.
        OnboardingVoiceAssistantsController voice = awaitTop(router, OnboardingVoiceAssistantsController.class);
        androidx.recyclerview.widget.RecyclerView assistants = TestSupport.view(voice, R.id.new_onboarding_voice_assistants_rv);
        layout(assistants);
        assertEquals("Amazon Alexa", ((TextView) assistants.getChildAt(0).findViewById(R.id.new_onboarding_voice_item_title_tv)).getText().toString());
        assertEquals("Google Assistant", ((TextView) assistants.getChildAt(1).findViewById(R.id.new_onboarding_voice_item_title_tv)).getText().toString());
        click(voice, R.id.new_onboarding_voice_continue_btn);
        confirm(router);
        Intent next = awaitNext(onboarding);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        assertFalse(SharedPreferenceManager.getInstance().getBoolean("newUser"));
        assertFalse(SharedPreferenceManager.getInstance().getBoolean("onboarding"));
    }

    @Test
    public void eachStepCanBeSkipped() throws Exception {
        // A switch the server already holds for every new account, so a recommendation fits.
        server.seed("devices", null, "{\"_id\": \"dev-lobby\", \"name\": \"Lobby switch\", \"type\": \"i10_switch\","
                + " \"is_authorized\": true, \"is_visible\": true}");
        NewOnboardingActivity onboarding = createAccountAndOnboard();
        Router router = router(onboarding, R.id.root);
        click(awaitTop(router, OnboardingInitialController.class), R.id.new_onboarding_skip_tv);

        // Nothing discovered yet: the empty state, whose skip goes on with no devices.
        OnboardingOverviewDiscoveredController overview = awaitTop(router, OnboardingOverviewDiscoveredController.class);
        assertEquals(View.VISIBLE, TestSupport.view(overview, R.id.new_onboarding_discovery_no_devices_group).getVisibility());
        click(overview, R.id.new_onboarding_discovery_missing_skip_btn);
        confirm(router);
        click(overview, R.id.new_onboarding_discovery_all_done_continue_btn);

        click(awaitTop(router, OnboardingHomeLocationController.class), R.id.new_onboarding_home_loc_skip_btn);
        confirm(router);
        click(awaitTop(router, OnboardingRecommendationsController.class), R.id.new_onboarding_recommendations_skip_btn);
        confirm(router);
        click(awaitTop(router, OnboardingVoiceAssistantsController.class), R.id.new_onboarding_voice_continue_btn);
        confirm(router);

        assertEquals(MainActivity.class.getName(), awaitNext(onboarding).getComponent().getClassName());
        assertFalse(SharedPreferenceManager.getInstance().getBoolean("newUser"));
        assertNull(server.lastRequest("POST", "locations"));
        assertNull(server.lastRequest("POST", "routines"));
    }

    private boolean isAuthorized(String id) {
        return server.collection("devices", GRACE).stream().anyMatch(d -> d.path("_id").asText().equals(id) && d.path("is_authorized").asBoolean());
    }

    /** Taps the toolbar action with this title (shown as an icon described by the title). */
    private static void tapAction(Activity activity, String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) throw new AssertionError("no action " + title);
        found.get(0).performClick();
        idleUntil(() -> true);
    }

    /** Answers the message dialog on top with its positive button. */
    private static void confirm(Router router) {
        awaitTop(router, MessageDialogController.class);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !(router.getBackstack().get(router.getBackstackSize() - 1).controller() instanceof MessageDialogController));
    }

    /** Runs a screen's MotionLayout scene to its end: the test window draws no frames of its own. */
    private static void settle(com.bluelinelabs.conductor.Controller screen) {
        androidx.constraintlayout.motion.widget.MotionLayout motion =
                (androidx.constraintlayout.motion.widget.MotionLayout) screen.getView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        idleUntil(() -> {
            motion.requestLayout();
            motion.draw(canvas);
            return motion.getProgress() == 1f;
        });
    }

    private static void layout(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

}
