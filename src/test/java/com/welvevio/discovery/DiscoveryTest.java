package com.welvevio.discovery;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.support.RouterPagerAdapter;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvevio.R;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.dialogs.SelectChildDeviceDialogController;
import com.welvevio.fragmentless.discovery.DiscoveryController;
import com.welvevio.fragmentless.discovery.DiscoveryPagerController;
import com.welvevio.fragmentless.discovery.authControllers.BaseAuthController;
import com.welvevio.fragmentless.discovery.authControllers.DefaultAuthController;
import com.welvevio.fragmentless.discovery.authControllers.DiscoveryAuthController;
import com.welvevio.fragmentless.discovery.authControllers.HueAuthController;
import com.welvevio.fragmentless.discovery.authControllers.OauthAuthController;
import com.welvevio.fragmentless.discovery.authControllers.PhoneAuthController;
import com.welvevio.fragmentless.discovery.authControllers.SimpleAuthController;
import com.welvevio.fragmentless.discovery.authControllers.RequestDataAuthController;
import com.welvevio.fragmentless.discovery.authControllers.UserPassAuthController;
import com.welvevio.fragmentless.discovery.authControllers.WemoLinkAuthController;
import com.welvevio.fragmentless.things.ThingsController;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.stubs.server.StubStore;
import com.welvevio.stubs.server.devices.HueBridge;
import com.welvevio.stubs.server.devices.SsdpResponder;
import com.welvevio.stubs.server.devices.TpLinkPlug;
import com.welvevio.stubs.server.devices.UpnpDevice;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.jobScheduler.DiscoveryJob;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.AuthService;
import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.welvevio.testing.TestSupport.await;
import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.router;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    private static final String ADA = "ada@example.com";
    private StubApiServer server;
    private MainActivity main;
    private Router router;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.loadSeed(TestSupport.resource("seed/home.json"));
        server.loadSeed(TestSupport.resource("seed/i7.json"));
        TestSupport.signIn();
        // The phone is on the home Wi-Fi (discovery and the local requests check it).
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        System.clearProperty("welvevio.tplink.port");
    }

    private DiscoveryController openDiscovery() {
        main = TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        router = router(main, R.id.root);
        main.findViewById(R.id.action_things).performClick();
        awaitTop(router, ThingsController.class);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(3436, 0);
        return awaitTop(router, DiscoveryController.class);
    }

    /** Opens the discovery list of the devices in the discovered table and goes on (Next) to their pages. */
    private DiscoveryPagerController openPager() {
        DiscoveryController discovery = openDiscovery();
        idleUntil(() -> view(discovery, R.id.layoutDiscovery).getVisibility() == View.VISIBLE);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        MenuItem next = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(main.getString(R.string.next))) next = menu.getItem(i);
        }
        menu.performIdentifierAction(next.getItemId(), 0);
        return awaitTop(router, DiscoveryPagerController.class);
    }

    /** Lays the list out (the test window has no size of its own) and returns the texts of a view in its rows. */
    static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : TestSupport.rows(list)) {
            TextView text = row.findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private List<String> discoveryTypes() {
        List<String> types = new ArrayList<>();
        for (ObjectNode d : server.collection("discoveries", ADA)) types.add(d.path("type").asText());
        return types;
    }

    // ---- J13: discovery finds the devices on the network and this phone -------------------------------

    @Test
    public void discoveryFindsTheNetworkDevicesAndThisPhone() throws Exception {
        // The local searches stop after this many seconds (25 in the app).
        java.lang.reflect.Field timeout = DiscoveryService.class.getDeclaredField("SERVICES_TIMEOUT");
        timeout.setAccessible(true);
        timeout.set(null, 2);
        try (UpnpDevice wemo = new UpnpDevice(0);
             SsdpResponder ssdp = new SsdpResponder(1900);
             TpLinkPlug plug = new TpLinkPlug(0, "Garden plug", "50:C7:BF:00:00:02")) {
            wemo.put("setup.xml", "text/xml", "<?xml version=\"1.0\"?><root xmlns=\"urn:Belkin:device-1-0\"><device>"
                    + "<deviceType>urn:Belkin:device:controllee:1</deviceType><friendlyName>Porch switch</friendlyName>"
                    + "<UDN>uuid:Socket-1_0-PORCH</UDN></device></root>");
            ssdp.announce(wemo.baseUrl() + "setup.xml");
            System.setProperty("welvevio.tplink.port", String.valueOf(plug.port()));

            DiscoveryController discovery = openDiscovery();
            idleUntil(() -> view(discovery, R.id.layoutDiscovery).getVisibility() == View.VISIBLE);

            assertTrue(discoveryTypes().toString(), discoveryTypes().containsAll(Arrays.asList("upnp", "tplink", "mobiledevice")));
            assertTrue(plug.received().get(0).text().contains("get_sysinfo"));
            // The switch authorizes itself (simple) and joins the things; the plug and the phone wait for their pages.
            assertNotNull(server.lastRequest("POST", "devices/dev-porch/login"));
            assertNotNull(new DeviceTable().getDevice("dev-porch"));
            assertEquals(Arrays.asList("Ada's phone", "Garden plug"), sorted(
                    rowTexts(view(discovery, R.id.recyclerDiscovery), R.id.txtDeviceName)));
        } finally {
            timeout.set(null, 25);
        }
    }


    // ---- J14: each authorization type's page authorizes its device ------------------------------------

    /** The auth page at the position once the pager shows it. */
    @SuppressWarnings("unchecked")
    private static <C extends BaseAuthController> C page(DiscoveryPagerController pager, int position, Class<C> type) {
        ViewPager pages = view(pager, R.id.pagerDiscovery);
        idleUntil(() -> pages.getCurrentItem() == position);
        RouterPagerAdapter adapter = (RouterPagerAdapter) pages.getAdapter();
        idleUntil(() -> adapter.getRouter(position) != null
                && adapter.getRouter(position).getControllerWithTag("" + position) != null
                && adapter.getRouter(position).getControllerWithTag("" + position).isAttached());
        Controller page = adapter.getRouter(position).getControllerWithTag("" + position);
        assertEquals(type, page.getClass());
        return (C) page;
    }

    private static String text(Controller controller, int id) {
        return ((TextView) view(controller, id)).getText().toString();
    }

    private ObjectNode device(String id) {
        return StubStore.byId(server.collection("devices", ADA), id);
    }

    /** Texts of the views with this id anywhere under the view, lists laid out first. */
    private static List<String> texts(View root, int id, List<String> into) {
        if (root instanceof RecyclerView) rowTexts((RecyclerView) root, 0);
        if (root.getId() == id && root instanceof TextView) into.add(((TextView) root).getText().toString());
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), id, into);
        }
        return into;
    }

    @Test
    public void eachAuthorizationPageAuthorizesItsDeviceAndTheLastPageRecommends() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        try (HueBridge bridge = new HueBridge(0).addLight("1", "Hall light");
             UpnpDevice link = new UpnpDevice(0)) {
            server.seed("devices", ADA, "["
                    + "{\"_id\": \"dev-garden\", \"name\": \"Garden plug\", \"type\": \"i7_plug\", \"is_authorized\": false,"
                    + " \"maker_account\": {\"username\": \"ada\", \"password\": \"plug-pass\"}},"
                    + "{\"_id\": \"dev-porch\", \"name\": \"Porch switch\", \"type\": \"i7_switch\", \"is_authorized\": false},"
                    + "{\"_id\": \"dev-phone\", \"name\": \"Ada's phone\", \"type\": \"phone\", \"is_authorized\": false},"
                    + "{\"_id\": \"dev-sensor\", \"name\": \"Door sensor\", \"type\": \"i7_plain\", \"is_authorized\": false},"
                    + "{\"_id\": \"dev-bridge\", \"name\": \"Hue bridge\", \"type\": \"philips_hue_hub\", \"is_authorized\": false,"
                    + " \"metadata\": {\"ip\": \"127.0.0.1:" + bridge.port() + "\"}},"
                    + "{\"_id\": \"dev-link\", \"name\": \"WeMo Link\", \"type\": \"belkin_wemo_link\", \"is_authorized\": false,"
                    + " \"metadata\": {\"ip\": \"127.0.0.1\", \"port\": \"" + link.port() + "\", \"upnp_udn\": \"uuid:Bridge-1_0-LINK\"}},"
                    + "{\"_id\": \"dev-where\", \"name\": \"Ada's location\", \"type\": \"location\", \"is_authorized\": false}]");
            server.seed("recommendationdata", ADA, "{\"_id\": \"rd-garden\", \"name\": \"Garden plug off at midnight\","
                    + " \"title\": \"Garden plug off at midnight\", \"order\": 2, \"visible\": true}");
            // What a discovery run leaves for the pages: the found devices in the discovered table.
            for (String id : new String[]{"dev-garden", "dev-porch", "dev-phone", "dev-sensor", "dev-bridge", "dev-link", "dev-where"}) {
                new DiscoveredDeviceTable().insertObject(await(Welvevio.instance.getThingService().getThingWithDeviceType(id)));
            }
            DiscoveryPagerController pager = openPager();

            // User name and password: wrong ones are refused and say so; right ones connect.
            UserPassAuthController userPass = page(pager, 0, UserPassAuthController.class);
            TestSupport.type(userPass, R.id.username, "Ada");
            TestSupport.type(userPass, R.id.password, "wrong");
            TestSupport.click(userPass, R.id.btn_connect);
            idleUntil(() -> "Failed to connect Garden plug. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(device("dev-garden").path("is_authorized").asBoolean());
            TestSupport.type(userPass, R.id.password, "plug-pass");
            TestSupport.click(userPass, R.id.btn_connect);
            idleUntil(() -> "Garden plug Connected".equals(text(userPass, R.id.title)));
            assertEquals("ada", device("dev-garden").path("credentials").path("username").asText());
            TestSupport.click(pager, R.id.btnSkip);

            // Simple: one press of Connect.
            SimpleAuthController simple = page(pager, 1, SimpleAuthController.class);
            TestSupport.click(simple, R.id.btn_connect);
            idleUntil(() -> "Porch switch Connected".equals(text(simple, R.id.title)));
            assertTrue(device("dev-porch").path("is_authorized").asBoolean());
            TestSupport.click(pager, R.id.btnSkip);

            // The phone: Connect, with the phone-state permission.
            PhoneAuthController phone = page(pager, 2, PhoneAuthController.class);
            TestSupport.click(phone, R.id.btn_connect);
            idleUntil(() -> "Ada's phone Connected".equals(text(phone, R.id.title)));
            assertTrue(device("dev-phone").path("is_authorized").asBoolean());
            assertEquals(1, server.requests().stream()
                    .filter(r -> r.method.equals("POST") && r.path.equals("devices/dev-phone/login")).count());
            TestSupport.click(pager, R.id.btnSkip);

            // A type the app cannot authorize: the default page says so and leaves it.
            DefaultAuthController unknown = page(pager, 3, DefaultAuthController.class);
            assertEquals(main.getString(R.string.unable_connect_your) + " Door sensor", text(unknown, R.id.txtTitle));
            TestSupport.click(pager, R.id.btnSkip);

            // The Hue bridge: the page waits for its link button, then connects.
            HueAuthController hue = page(pager, 4, HueAuthController.class);
            idleUntil(() -> bridge.last("POST", "api") != null);
            bridge.pressLinkButton();
            idleUntil(() -> "Hue bridge Connected".equals(text(hue, R.id.title)));
            assertTrue(device("dev-bridge").path("is_authorized").asBoolean());
            assertNotNull(bridge.last("GET", "api/user1/lights"));
            TestSupport.click(pager, R.id.btnSkip);

            // The WeMo Link: Connect asks the link for its bulbs, then authorizes it.
            WemoLinkAuthController wemo = page(pager, 5, WemoLinkAuthController.class);
            TestSupport.click(wemo, R.id.btn_connect);
            idleUntil(() -> "WeMo Link Connected".equals(text(wemo, R.id.title)));
            assertEquals("GetEndDevices", link.calls().get(0).method);
            assertEquals("uuid:Bridge-1_0-LINK", link.calls().get(0).arguments.get("DevUDN"));
            assertTrue(device("dev-link").path("is_authorized").asBoolean());
            TestSupport.click(pager, R.id.btnSkip);

            // Request data (the home Wi-Fi for the phone's location): an empty name is refused.
            RequestDataAuthController where = page(pager, 6, RequestDataAuthController.class);
            TestSupport.type(where, R.id.data, " ");
            TestSupport.click(where, R.id.btn_connect);
            assertNotNull(((TextView) view(where, R.id.data)).getError());
            TestSupport.type(where, R.id.data, "HomeNet");
            TestSupport.click(where, R.id.btn_connect);
            idleUntil(() -> device("dev-where").path("is_authorized").asBoolean());
            idleUntil(() -> "Ada's location Connected!".equals(ShadowToast.getTextOfLatestToast()));
            // The confirmed name becomes the user's home Wi-Fi (lower-cased, as the page reads it).
            assertEquals("homenet", server.user(ADA).path("welvevio_preference").path("wifi_info").path("home").path("ssid").asText());
            TestSupport.click(pager, R.id.btnSkip);

            // The last page: the recommendations for the new devices.
            DiscoveryAuthController done = awaitTop(router, DiscoveryAuthController.class);
            idleUntil(() -> view(done, R.id.connect_layout).getVisibility() == View.VISIBLE);
            assertTrue(texts(view(done, R.id.recyclerView), R.id.name, new ArrayList<>()).contains("Garden plug off at midnight"));
            assertNotNull(server.lastRequest("GET", "recommendationdata"));
        }
    }

    @Test
    public void previousOnAMiddlePageGoesBackOnePageAndKeepsTheDevices() throws Exception {
        for (String id : new String[]{"dev-s1", "dev-s2", "dev-s3", "dev-s4"}) {
            server.seed("devices", ADA, "{\"_id\": \"" + id + "\", \"name\": \"Sensor " + id + "\", \"type\": \"i7_plain\", \"is_authorized\": false}");
            new DiscoveredDeviceTable().insertObject(await(Welvevio.instance.getThingService().getThingWithDeviceType(id)));
        }
        DiscoveryPagerController pager = openPager();
        page(pager, 0, DefaultAuthController.class);
        TestSupport.click(pager, R.id.btnSkip);
        page(pager, 1, DefaultAuthController.class);
        TestSupport.click(pager, R.id.btnSkip);
        page(pager, 2, DefaultAuthController.class);

        // Page 2 of 4 (the pager holds the views of pages 1-3): Previous goes back to page 1 and keeps the devices.
        TestSupport.click(pager, R.id.btnPrevious);
        assertEquals(4, new DiscoveredDeviceTable().getObjects().size());
        assertEquals(pager, awaitTop(router, DiscoveryPagerController.class));
        page(pager, 1, DefaultAuthController.class);
    }

    @Test
    public void aDeviceTypeWithoutAuthorizationResolvesToCompleted() throws Exception {
        server.seed("devices", ADA, "{\"_id\": \"dev-plain\", \"name\": \"Plain sensor\", \"type\": \"i7_plain\", \"is_authorized\": false}");
        Device plain = await(Welvevio.instance.getThingService().getThingWithDeviceType("dev-plain"));
        AtomicReference<String> handled = new AtomicReference<>();
        Welvevio.instance.getAuthService().resolveToCallbackByType(plain, (AuthService.authTypeHandler) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AuthService.authTypeHandler.class}, (proxy, method, args) -> {
                    handled.set(method.getName());
                    return null;
                }));
        assertEquals("handleCompletedType", handled.get());
    }

    // ---- J16: scheduled discovery posts a notification when it finds something new -------------------

    @Test
    public void scheduledDiscoveryNotifiesOfNewDevices() throws Exception {
        java.lang.reflect.Field timeout = DiscoveryService.class.getDeclaredField("SERVICES_TIMEOUT");
        timeout.setAccessible(true);
        timeout.set(null, 2);
        try {
            // Off the home network the job finds only what the cloud and this phone report: the phone.
            DiscoveryJob job = new DiscoveryJob(RuntimeEnvironment.getApplication(), new WorkerParameters(
                    java.util.UUID.randomUUID(), Data.EMPTY, java.util.Collections.<String>emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, java.util.concurrent.Executors.newSingleThreadExecutor(),
                    null, null, null, null));
            java.util.concurrent.atomic.AtomicReference<Object> result = new java.util.concurrent.atomic.AtomicReference<>();
            new Thread(() -> result.set(job.doWork())).start();
            idleUntil(() -> result.get() != null);
            assertTrue(discoveryTypes().contains("mobiledevice"));
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            idleUntil(() -> {
                for (Notification n : shadowOf(notifications).getAllNotifications()) {
                    if ("We found 1 device".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
                }
                return false;
            });
        } finally {
            timeout.set(null, 25);
        }
    }

    private static List<String> sorted(List<String> list) {
        java.util.Collections.sort(list);
        return list;
    }

    // ---- J14 (OAuth): the page sends the user to the maker's sign-in page and connects on the way back -

    @Test
    public void theOAuthPageAuthorizesItsDeviceThroughTheSignInPage() throws Exception {
        server.seed("devices", ADA, "{\"_id\": \"dev-bell\", \"name\": \"Doorbell\", \"type\": \"i7_oauth\", \"is_authorized\": false}");
        new DiscoveredDeviceTable().insertObject(await(Welvevio.instance.getThingService().getThingWithDeviceType("dev-bell")));
        installBrowser();
        OauthAuthController oauth = page(openPager(), 0, OauthAuthController.class);
        TestSupport.click(oauth, R.id.btn_connect);

        // AppAuth's activity opens the sign-in page in the browser.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<AuthorizationManagementActivity> authActivity =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Intent browse = shadowOf(authActivity.get()).getNextStartedActivity();
        assertEquals("org.example.browser", browse.getPackage());
        android.net.Uri page = browse.getData();
        assertEquals("dev-bell", page.getQueryParameter("device_id"));
        assertEquals("welvevio://auth", page.getQueryParameter("redirect_uri"));
        assertEquals(null, page.getQueryParameter("cancel_uri"));

        // The browser signs in there and is sent back to the app, as Android delivers the redirect.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(page.toString()).openConnection();
        String redirect;
        try (java.io.InputStream in = http.getInputStream()) {
            redirect = new com.fasterxml.jackson.databind.ObjectMapper().readTree(in).path("redirect").asText();
        }
        ActivityController<RedirectUriReceiverActivity> receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(redirect))).create();
        authActivity.newIntent(shadowOf(receiver.get()).getNextStartedActivity()).pause().resume();

        idleUntil(() -> "Doorbell Connected".equals(text(oauth, R.id.title)));
        assertTrue(device("dev-bell").path("is_authorized").asBoolean());
        assertEquals("Doorbell " + main.getString(R.string.login_succeeded), ShadowToast.getTextOfLatestToast());
        // Its type has children to add: one picker opens for them.
        idleUntil(() -> pickers(oauth) > 0);
        assertEquals(1, pickers(oauth));
    }

    private static long pickers(OauthAuthController page) {
        return page.getRouter().getBackstack().stream().filter(t -> t.controller() instanceof SelectChildDeviceDialogController).count();
    }

    /** A browser app on the phone (AppAuth opens the sign-in page in one). */
    private static void installBrowser() {
        android.content.pm.PackageInfo browser = new android.content.pm.PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(browser);
        android.content.ComponentName activity = new android.content.ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
