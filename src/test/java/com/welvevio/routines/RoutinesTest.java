package com.welvevio.routines;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvevio.R;
import com.welvevio.ResourceIds;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.dialogs.sort.SortDialogController;
import com.welvevio.fragmentless.routineEditor.RoutineDeviceController;
import com.welvevio.fragmentless.routineEditor.RoutineEditorController;
import com.welvevio.fragmentless.routineEditor.RoutineLogicController;
import com.welvevio.fragmentless.routineEditor.RoutineThingsController;
import com.welvevio.fragmentless.routines.RoutineController;
import com.welvevio.fragmentless.routines.RoutineSettingsController;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.fragmentless.routines.RoutinesController;
import com.welvevio.fragmentless.recs.MoreRecommendationsController;
import com.welvevio.fragmentless.recs.RecommendationsController;
import com.welvevio.stubs.server.RecordedRequest;
import com.welvevio.stubs.server.devices.HueBridge;
import com.welvevio.stubs.server.devices.SonosPlayer;
import com.welvevio.stubs.server.devices.TpLinkPlug;
import com.welvevio.stubs.server.devices.UpnpDevice;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.kotlin.Welvevio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.click;
import static com.welvevio.testing.TestSupport.type;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.router;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Routines (J18–J22) and recommendations (J23), driven from MainActivity's Routines and Recommendations tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutinesTest {
    private static final ObjectMapper JSON = new ObjectMapper();
    private StubApiServer server;
    private MainActivity main;
    private Router router;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshWorkManager();
        server = TestSupport.signedIn();
        server.loadSeed(TestSupport.resource("seed/routines.json"));
        TestSupport.await(Welvevio.instance.getCacheService().cacheEverything());
    }

    private RoutinesController routinesTab() {
        main = TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        router = router(main, R.id.root);
        main.selectBottomTab(R.id.action_routines);
        return awaitTop(router, RoutinesController.class);
    }

    private static List<String> rowTexts(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(ResourceIds.name);
            if (name == null) name = row.findViewById(ResourceIds.label);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The row of the routines list that shows this name (its list must hold it). */
    private static View row(RecyclerView list, String name) {
        idleUntil(() -> rowTexts(list).contains(name));
        return list.getChildAt(rowTexts(list).indexOf(name));
    }

    /** Long-presses a row and picks an entry of its menu by title. */
    private static void rowMenu(View row, int titleRes) {
        row.performLongClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String title = row.getResources().getString(titleRes);
        android.widget.ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                shadowOf(menu).clickOnItem(i);
                idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Clicks an item of the toolbar's menu by title. */
    private void toolbarMenu(int titleRes) {
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        String title = main.getString(titleRes);
        idleUntil(() -> toolbarItem(toolbar, title) != null);
        ((androidx.appcompat.view.menu.MenuBuilder) toolbar.getMenu()).performItemAction(toolbarItem(toolbar, title), 0);
        idleUntil(() -> true);
    }

    private static MenuItem toolbarItem(androidx.appcompat.widget.Toolbar toolbar, String title) {
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            if (title.contentEquals(toolbar.getMenu().getItem(i).getTitle())) return toolbar.getMenu().getItem(i);
        }
        return null;
    }

    private static void confirmDialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    @Test
    public void listIsGroupedByPauseStateAndSortedByNameOrLastRan() {
        RoutinesController routines = routinesTab();
        RecyclerView list = view(routines, R.id.routines);
        idleUntil(() -> list.getChildCount() == 5);
        assertEquals("[Active, Good night, Morning lights, Paused, Away mode]", rowTexts(list).toString());
        toolbarMenu(R.string.sort);
        awaitTop(router, SortDialogController.class);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        idleUntil(() -> options.getChildCount() == 2);
        options.getChildAt(1).performClick();
        idleUntil(() -> rowTexts(list).toString().equals("[Active, Morning lights, Good night, Paused, Away mode]"));
    }

    @Test
    public void runFromTheRowMenuSendsARoutineRequest() throws Exception {
        RoutinesController routines = routinesTab();
        long since = System.currentTimeMillis();
        rowMenu(row(view(routines, R.id.routines), "Morning lights"), R.string.run_routine);
        RecordedRequest run = server.awaitRequest("POST", "routinerequests", since, TestSupport.TIMEOUT_MS);
        assertEquals("rt-morning", run.json().path("rule_id").asText());
        assertTrue(run.header("x-request-key").startsWith("mobile-"));
        assertEquals("true", run.queryParams.get("returnLocalCommand"));
    }

    @Test
    public void deleteFromTheRowMenuAfterConfirming() {
        RoutinesController routines = routinesTab();
        RecyclerView list = view(routines, R.id.routines);
        rowMenu(row(list, "Away mode"), R.string.delete_routine);
        confirmDialog();
        idleUntil(() -> !rowTexts(list).contains("Away mode"));
        assertNotNull(server.lastRequest("DELETE", "routines/rt-away"));
        assertEquals(2, server.collection("routines", "ada@example.com").size());
    }

    @Test
    public void aRoutinesScreenShowsItsEventsConditionsAndActions() {
        RoutinesController routines = routinesTab();
        row(view(routines, R.id.routines), "Morning lights").performClick();
        RoutineController screen = awaitTop(router, RoutineController.class);
        RecyclerView rows = view(screen, R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() == 6);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(ResourceIds.txtTitle);
            TextView message = row.findViewById(ResourceIds.txtMessage);
            texts.add(title.getText() + (message == null ? "" : " / " + message.getText()));
        }
        assertEquals("[When, Hall sensor / Motion is detected, Run these actions, Hall light / Turn On, "
                + "But only if, Hall sensor / No motion is seen]", texts.toString());
    }

    /** The first child of a list holding a view with this text (texts read from TextViews). */
    private static View childWithText(RecyclerView list, String text) {
        idleUntil(() -> findChild(list, text) != null);
        return findChild(list, text);
    }

    private static View findChild(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holdsText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Clicks the "add" row of one of the editor's sections. */
    private static void addTo(RoutineEditorController editor, int sectionId, int addTextRes) {
        RecyclerView section = view(editor, sectionId);
        View addRow = childWithText(section, section.getResources().getString(addTextRes));
        addRow.findViewById(R.id.btnAdd).performClick();
        idleUntil(() -> true);
    }

    /** In the device picker on top, picks the device and then one of its events/actions/conditions. */
    private void pick(String device, String logic) {
        RoutineDeviceController devices = awaitTop(router, RoutineDeviceController.class);
        Router pickerRouter = router;
        RecyclerView list = view(devices, R.id.recyclerView);
        if (list.getVisibility() != View.VISIBLE) {
            pickerRouter = devices.getChildRouters().get(0);
            list = view(awaitTop(pickerRouter, RoutineThingsController.class), R.id.recyclerView);
        }
        childWithText(list, device).performClick();
        RoutineLogicController logics = awaitTop(pickerRouter, RoutineLogicController.class);
        childWithText(view(logics, R.id.recyclerView), logic).performClick();
        idleUntil(() -> true);
    }

    /** The showing dialog that offers a list of choices (a parameter's values). */
    private static androidx.appcompat.app.AlertDialog listDialog() {
        idleUntil(() -> findListDialog() != null);
        return findListDialog();
    }

    private static androidx.appcompat.app.AlertDialog findListDialog() {
        return shownDialog(androidx.appcompat.app.AlertDialog.class, d -> d.getListView() != null);
    }

    /** The first showing dialog of the type that passes the test, or null. */
    private static <D extends android.app.Dialog> D shownDialog(Class<D> type, java.util.function.Predicate<D> test) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && type.isInstance(d) && test.test(type.cast(d))) return type.cast(d);
        }
        return null;
    }

    @Test
    public void createARoutineThroughTheEditorScreens() {
        RoutinesController routines = routinesTab();
        click(routines, R.id.floatingActionButton);
        RoutineEditorController editor = awaitTop(router, RoutineEditorController.class);
        type(editor, R.id.txtName, "Hall at night");

        addTo(editor, R.id.recyclerTriggers, R.string.add_event2);
        pick("Hall sensor", "Motion is detected");
        awaitTop(router, RoutineEditorController.class);

        addTo(editor, R.id.recyclerActions, R.string.add_action);
        pick("Hall light", "Turn on or off");
        androidx.appcompat.app.AlertDialog options = listDialog();
        shadowOf(options.getListView()).performItemClick(0);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTop(router, RoutineEditorController.class);

        addTo(editor, R.id.recyclerCondition, R.string.add_condition);
        pick("Hall sensor", "No motion is seen");
        awaitTop(router, RoutineEditorController.class);

        long since = System.currentTimeMillis();
        toolbarMenu(R.string.save);
        awaitTop(router, RoutineController.class);
        assertEquals("the editor is gone once saved", 2, router.getBackstackSize());
        JsonNode sent = server.lastRequest("POST", "routines").json();
        assertEquals("Hall at night", sent.path("name").asText());
        assertEquals("tr-motion", sent.path("triggers").path(0).path("devicetype_trigger_id").asText());
        assertEquals("dev-sensor", sent.path("triggers").path(0).path("device_id").asText());
        assertEquals("dac-power", sent.path("actions").path(0).path("action_id").asText());
        assertEquals("on", sent.path("actions").path(0).path("params").path("power").asText());
        assertEquals("cd-still", sent.path("conditions").path(0).path("devicetype_condition_id").asText());
        assertEquals(4, server.collection("routines", "ada@example.com").size());
    }

    @Test
    public void numberAndDateParametersAreTakenThroughTheirPickersInTheEditor() {
        RoutinesController routines = routinesTab();
        click(routines, R.id.floatingActionButton);
        RoutineEditorController editor = awaitTop(router, RoutineEditorController.class);
        type(editor, R.id.txtName, "Dim hall");
        addTo(editor, R.id.recyclerActions, R.string.add_action);
        pick("Hall light", "Set brightness to a level");
        idleUntil(() -> numberPicker() != null);
        ((TextView) numberPicker().findViewById(R.id.editText)).setText("40");
        numberPicker().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTop(router, RoutineEditorController.class);
        addTo(editor, R.id.recyclerActions, R.string.add_action);
        // The picker lists a date parameter without a label.
        pick("Hall light", "Glow on ");
        idleUntil(() -> datePicker() != null);
        TestSupport.pickDays(datePicker(), 2031, 11, 24, 31);
        awaitTop(router, RoutineEditorController.class);

        toolbarMenu(R.string.save);
        awaitTop(router, RoutineController.class);
        JsonNode actions = server.lastRequest("POST", "routines").json().path("actions");
        assertEquals("dac-level", actions.path(0).path("action_id").asText());
        assertEquals(40.0, actions.path(0).path("params").path("level").asDouble(), 0);
        assertEquals("dac-dates", actions.path(1).path("action_id").asText());
        assertEquals("[\"2031-12-24\",\"2031-12-31\"]", actions.path(1).path("params").path("dates").toString());
    }

    private static androidx.appcompat.app.AlertDialog numberPicker() {
        return shownDialog(androidx.appcompat.app.AlertDialog.class, d -> d.findViewById(R.id.editText) != null);
    }

    /** The date picker stand-in, a platform alert dialog that shows under the action's parameter dialog. */
    private static android.app.AlertDialog datePicker() {
        return shownDialog(android.app.AlertDialog.class, d -> true);
    }

    private RoutineController openRoutine(String name) {
        RoutinesController routines = routinesTab();
        row(view(routines, R.id.routines), name).performClick();
        return awaitTop(router, RoutineController.class);
    }

    private boolean shows(String text) {
        return holdsText(main.getWindow().getDecorView(), text);
    }

    @Test
    public void editARoutineSendsItAsLoadedWithTheChange() {
        openRoutine("Morning lights");
        toolbarMenu(R.string.edit);
        RoutineEditorController editor = awaitTop(router, RoutineEditorController.class);
        TextView name = view(editor, R.id.txtName);
        assertEquals("Morning lights", name.getText().toString());
        name.setText("Morning glow");
        toolbarMenu(R.string.save);

        awaitTop(router, RoutineController.class);
        assertEquals(2, router.getBackstackSize());
        JsonNode sent = server.lastRequest("PUT", "routines/rt-morning").json();
        assertEquals("Morning glow", sent.path("name").asText());
        assertEquals("dac-power", sent.path("actions").path(0).path("action_id").asText());
        assertEquals("on", sent.path("actions").path(0).path("params").path("power").asText());
        assertEquals("dtr-motion", sent.path("triggers").path(0).path("trigger_id").asText());
        assertEquals("dcd-still", sent.path("conditions").path(0).path("condition_id").asText());
        assertEquals(false, sent.path("notify_user").asBoolean(true));
    }

    @Test
    public void savingWithoutAnActionIsRefused() {
        RoutinesController routines = routinesTab();
        click(routines, R.id.floatingActionButton);
        RoutineEditorController editor = awaitTop(router, RoutineEditorController.class);
        type(editor, R.id.txtName, "Only an event");
        addTo(editor, R.id.recyclerTriggers, R.string.add_event2);
        pick("Hall sensor", "Motion is detected");
        awaitTop(router, RoutineEditorController.class);

        toolbarMenu(R.string.save);
        idleUntil(() -> shows(main.getString(R.string.atleast_one_action)));
        assertEquals(editor, router.getBackstack().get(router.getBackstackSize() - 1).controller());
        assertEquals(null, server.lastRequest("POST", "routines"));
    }

    private JsonNode storedRoutine(String id) {
        for (JsonNode routine : server.collection("routines", "ada@example.com")) {
            if (routine.path("_id").asText().equals(id)) return routine;
        }
        return null;
    }

    @Test
    public void routineSettingsSavePauseAndNotify() {
        openRoutine("Morning lights");
        toolbarMenu(R.string.configure);
        RoutineSettingsController settings = awaitTop(router, RoutineSettingsController.class);
        RecyclerView rows = view(settings, R.id.recyclerView);

        childWithText(rows, main.getString(R.string.enable_automatic_execution)).performClick();
        idleUntil(() -> storedRoutine("rt-morning").path("is_paused").asBoolean());
        childWithText(rows, main.getString(R.string.notifications)).performClick();
        idleUntil(() -> storedRoutine("rt-morning").path("notify_user").asBoolean());
        idleUntil(() -> findChild(rows, "Routine is Paused") != null && findChild(rows, "Notifications On") != null);
        assertTrue(new RoutineTable().getRoutine("rt-morning").isPaused());
    }

    private static void wifiConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // A phone's Wi-Fi with internet access is a validated network (WorkManager's
        // "connected" constraint asks for that).
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private static boolean notified(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
        }
        return false;
    }

    private static ObjectNode command(String protocol, ObjectNode requestData) {
        ObjectNode message = JSON.createObjectNode().put("type", "command");
        message.putObject("body").put("requestProtocol", protocol).set("requestData", requestData);
        return message;
    }

    @Test
    public void aRunsLocalCommandsReachTheDevicesAndItsStatusIsPolled() throws Exception {
        try (HueBridge bridge = new HueBridge(0).addUser("appuser").addLight("1", "Hall light");
             UpnpDevice wemo = new UpnpDevice(0);
             TpLinkPlug plug = new TpLinkPlug(0, "Kettle plug", "50:C7:BF:00:00:01");
             SonosPlayer sonos = new SonosPlayer(1400)) {
            wifiConnected();
            // What the service has the phone do when this routine runs: it is still pending, with
            // one local command per kind of device and a notification.
            ObjectNode run = JSON.createObjectNode().put("status", "pending");
            ArrayNode messages = run.putArray("messages");
            ObjectNode hue = command("http", JSON.createObjectNode().put("uri", bridge.baseUrl() + "api/appuser/lights/1/state"));
            ((ObjectNode) hue.path("body").path("requestData")).putObject("body").put("on", true);
            messages.add(hue.put("device_id", "dev-hall-light"));
            ObjectNode soap = JSON.createObjectNode().put("method", "SetBinaryState")
                    .put("namespace", "urn:Belkin:service:basicevent:1").put("uri", wemo.baseUrl() + "upnp/control/basicevent1");
            soap.putArray("requestProperties").addObject().put("name", "BinaryState").put("value", "1");
            soap.putArray("headerProperties");
            messages.add(command("upnp", soap));
            messages.add(command("udp", JSON.createObjectNode().put("ipAddress", "127.0.0.1").put("port", plug.port())
                    .put("message", Base64.getEncoder().encodeToString(TpLinkPlug.encrypt("{\"system\":{\"set_relay_state\":{\"state\":1}}}")))));
            ObjectNode play = JSON.createObjectNode().put("ip", "127.0.0.1").put("port", "1400");
            play.putArray("body").add(JSON.createObjectNode().put("namespace", "playback:1").put("command", "play")).addObject();
            messages.add(command("websocket-sonos", play));
            ObjectNode notification = messages.addObject().put("type", "notification");
            notification.putObject("body").put("message", "Morning lights ran").put("rule_id", "rt-morning");
            ((ObjectNode) storedRoutine("rt-morning")).set("run", run);

            RoutineController screen = openRoutine("Morning lights");
            click(screen, R.id.floatingActionButton);

            idleUntil(() -> bridge.state("1").path("on").asBoolean());
            // The service finishes the run with a device's error; the app's poll of the pending
            // request (queued as the answer came) reads it and tells the user.
            ObjectNode request = (ObjectNode) server.collection("routinerequests", "ada@example.com").get(0);
            request.put("status", "success");
            request.putArray("results").addObject().put("device_id", "dev-hall-light").put("status", "error")
                    .putObject("error").put("message", "The hall light did not answer");

            idleUntil(() -> "1".equals(wemo.value("BinaryState")));
            idleUntil(() -> plug.relayState() == 1);
            idleUntil(() -> sonos.commands().size() == 1);
            assertEquals("play", JSON.readTree(sonos.commands().get(0).text()).path(0).path("command").asText());
            idleUntil(() -> notified("Morning lights ran"));

            idleUntil(() -> server.lastRequest("GET", "actionrequests/" + request.path("_id").asText()) != null);
            idleUntil(() -> notified("The hall light did not answer"));
        }
    }

    private static List<String> cardNames(RecyclerView cards) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void recommendationsByGroupMoreAndOpeningOneInTheEditor() {
        main = TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        router = router(main, R.id.root);
        main.selectBottomTab(R.id.action_recommendations);
        RecommendationsController recs = awaitTop(router, RecommendationsController.class);
        RecyclerView groups = view(recs, R.id.recyclerView);
        // Hidden groups and groups left empty (no owned device, a routine's name) are not shown.
        idleUntil(() -> groups.getChildCount() == 1);
        View motion = groups.getChildAt(0);
        assertEquals("Motion", ((TextView) motion.findViewById(R.id.name)).getText().toString());
        RecyclerView cards = motion.findViewById(R.id.recyclerData);
        idleUntil(() -> cards.getChildCount() == 1);
        assertEquals("[Stairs glow]", cardNames(cards).toString());

        motion.findViewById(R.id.cardMore).performClick();
        MoreRecommendationsController more = awaitTop(router, MoreRecommendationsController.class);
        RecyclerView moreGroups = view(more, R.id.recyclerView);
        idleUntil(() -> moreGroups.getChildCount() == 1);
        RecyclerView all = moreGroups.getChildAt(0).findViewById(R.id.recyclerData);
        idleUntil(() -> all.getChildCount() == 2);
        assertEquals("[Stairs glow, Hall light on motion]", cardNames(all).toString());

        childWithText(all, "Hall light on motion").performClick();
        RoutineEditorController editor = awaitTop(router, RoutineEditorController.class);
        TextView name = view(editor, R.id.txtName);
        idleUntil(() -> name.getText().toString().equals("Hall light on motion"));
        assertEquals("rd-hall", server.lastRequest("GET", "recommendations").queryParams.get("data_ref"));
        childWithText(view(editor, R.id.recyclerTriggers), "Hall sensor");
        childWithText(view(editor, R.id.recyclerActions), "Hall light");
    }
}
