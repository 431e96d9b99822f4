package com.welvevio.things;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvevio.R;
import com.welvevio.actions.ui.RunActionAdapter;
import com.welvevio.actions.ui.RunActionViewHolder;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.accounts.AccountController;
import com.welvevio.fragmentless.dialogs.EditMessageDialogController;
import com.welvevio.fragmentless.dialogs.LocationSelectorDialogController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.dialogs.ProgressDialogController;
import com.welvevio.fragmentless.dialogs.RoomsSelectorDialogController;
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamArrayPickerController;
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamColorDialogController;
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamDatePickerController;
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamStringPickerController;
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamTimePickerController;
import com.welvevio.fragmentless.dialogs.sort.SortDialogController;
import com.welvevio.fragmentless.things.ThingController;
import com.welvevio.fragmentless.things.ThingSettingsController;
import com.welvevio.fragmentless.things.ThingsController;
import com.welvevio.kotlin.paramPickers.ParamNumberPickerController;
import com.welvevio.stubs.server.RecordedRequest;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.stubs.server.StubStore;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.PreferenceValue;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.router;
import static com.welvevio.testing.TestSupport.rows;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Things (J10–J12), driven from MainActivity's Things tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ThingsTest {
    private static final String ADA = "ada@example.com";
    private StubApiServer server;
    private MainActivity main;
    private Router router;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        server = TestSupport.server();
        server.loadSeed(TestSupport.resource("seed/home.json"));
        server.loadSeed(TestSupport.resource("seed/things.json"));
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // ---- helpers: reaching the screens -------------------------------------------------------------

    private ThingsController openThings() {
        main = TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        router = router(main, R.id.root);
        main.findViewById(R.id.action_things).performClick();
        ThingsController things = awaitTop(router, ThingsController.class);
        idleUntil(() -> ((RecyclerView) view(things, R.id.recyclerDevices)).getAdapter() != null);
        return things;
    }

    private ThingController openThing(String name) {
        ThingsController things = openThings();
        RecyclerView list = view(things, R.id.recyclerDevices);
        row(list, R.id.name, name).performClick();
        ThingController thing = awaitTop(router, ThingController.class);
        idleUntil(() -> name.equals(((TextView) main.findViewById(R.id.txtDeviceName)).getText().toString()));
        return thing;
    }

    private ThingSettingsController openSettings(ThingController thing) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        MenuItem configure = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(thing.getResources().getString(R.string.configure_thing))) {
                configure = menu.getItem(i);
            }
        }
        assertNotNull("no configure item", configure);
        assertTrue(configure.isVisible());
        menu.performIdentifierAction(configure.getItemId(), 0);
        Router settings = idleFor(() -> thing.getChildRouters().isEmpty() ? null : thing.getChildRouters().get(0));
        return awaitTop(settings, ThingSettingsController.class);
    }

    private static <T> T idleFor(java.util.concurrent.Callable<T> value) {
        Object[] holder = new Object[1];
        idleUntil(() -> (holder[0] = value.call()) != null);
        @SuppressWarnings("unchecked") T result = (T) holder[0];
        return result;
    }

    /** The row whose text view (by id) reads the text, or starts with it when it ends in "…". */
    private static View row(RecyclerView list, int textId, String text) {
        List<String> seen = new ArrayList<>();
        for (View row : rows(list)) {
            TextView label = row.findViewById(textId);
            if (label == null) continue;
            String shown = label.getText().toString();
            seen.add(shown);
            if (text.endsWith("…") ? shown.startsWith(text.substring(0, text.length() - 1)) : shown.equals(text)) return row;
        }
        throw new AssertionError("no row '" + text + "' in " + seen);
    }

    /** Group titles and device names as the device list shows them, in order (a settings list gives its row titles). */
    private static List<String> deviceRows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            TextView title = row.findViewById(R.id.txtTitle);
            texts.add((title != null ? title : (TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return texts;
    }

    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // What the layout does at the end of a pull-down gesture: it calls its refresh listener.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idleUntil(() -> true);
    }

    private static Dialog dialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int which) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idleUntil(() -> true);
    }

    // ---- helpers: actions --------------------------------------------------------------------------

    private View actionRow(ThingController thing, String label) {
        RecyclerView actions = view(thing, R.id.recyclerActions);
        idleUntil(() -> actions.getVisibility() == View.VISIBLE && actions.getAdapter() != null);
        return row(actions, R.id.txtLabel, label);
    }

    /** Taps the parameter link in an action's label, which opens its picker. */
    private <C extends Controller> C openPicker(ThingController thing, String label, Class<C> picker) {
        TextView text = actionRow(thing, label).findViewById(R.id.txtLabel);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        return awaitTop(router, picker);
    }

    /** Presses the action's play button and returns the action request the server received. */
    private JsonNode run(ThingController thing, String label) throws InterruptedException {
        long since = System.currentTimeMillis();
        actionRow(thing, label).findViewById(R.id.btnPlay).performClick();
        RecordedRequest request = server.awaitRequest("POST", "actionrequests", since, TestSupport.TIMEOUT_MS);
        assertNotNull("no action request", request);
        assertEquals(201, request.status);
        assertEquals("dev-reading", request.json().path("device_id").asText());
        return request.json();
    }

    private ObjectNode device(String id) {
        return StubStore.byId(server.collection("devices", ADA), id);
    }

    // ---- J10: the list -----------------------------------------------------------------------------

    @Test
    public void listGroupsDevicesAndSortsByTheChosenOrder() {
        ThingsController things = openThings();
        RecyclerView list = view(things, R.id.recyclerDevices);
        assertEquals(Arrays.asList("G", "Garage door", "H", "Hall lamp", "P", "Porch camera", "R", "Reading lamp",
                "T", "Thermostat"), deviceRows(list));

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(menu.findItem(3435).getItemId(), 0);
        awaitTop(router, SortDialogController.class);
        row((RecyclerView) dialog().findViewById(R.id.recyclerView), R.id.txtChoice, "Type").performClick();
        awaitTop(router, ThingsController.class);

        assertEquals(Arrays.asList("Garage opener", "Garage door", "Lookout camera", "Porch camera",
                "Smart lamp", "Hall lamp", "Reading lamp", "Thermostat", "Thermostat"), deviceRows(list));
    }

    @Test
    public void pullToRefreshReloadsTheListFromTheServer() throws Exception {
        ThingsController things = openThings();
        RecyclerView list = view(things, R.id.recyclerDevices);
        server.collection("devices", ADA).removeIf(d -> d.path("_id").asText().equals("dev-hall"));
        server.seed("devices", ADA, "{\"_id\": \"dev-fan\", \"name\": \"Attic fan\", \"type\": \"smart_lamp\","
                + " \"is_visible\": true, \"is_authorized\": true}");

        pull(view(things, R.id.layoutRefresh));

        idleUntil(() -> deviceRows(list).contains("Attic fan"));
        assertFalse(deviceRows(list).contains("Hall lamp"));
    }

    @Test
    public void aUserWithNoDevicesSeesTheEmptyState() throws Exception {
        server.collection("devices", ADA).clear();
        TestSupport.signIn();
        ThingsController things = openThings();

        idleUntil(() -> ((View) view(things, R.id.layoutRefreshNoView)).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) view(things, R.id.recyclerDevices)).getVisibility());
        assertEquals(things.getResources().getString(R.string.no_things), ((TextView) view(things, R.id.message)).getText().toString());
        assertEquals(4, ((RecyclerView) view(things, R.id.recyclerActions)).getAdapter().getItemCount());
    }

    @Test
    public void anAccountThatNeedsConnectingIsOfferedInTheEmptyState() throws Exception {
        server.collection("devices", ADA).removeIf(d -> !d.path("_id").asText().equals("dev-cloud"));
        device("dev-cloud").put("is_authorized", false);
        TestSupport.signIn();
        ThingsController things = openThings();

        idleUntil(() -> ((View) view(things, R.id.layoutRefreshNoView)).getVisibility() == View.VISIBLE);
        assertEquals(things.getResources().getString(R.string.accounts_need_setup), ((TextView) view(things, R.id.message)).getText().toString());
        row((RecyclerView) view(things, R.id.recyclerAccounts), R.id.txtTitle,
                things.getResources().getString(R.string.finish_connecting_account));
        assertEquals(3, ((RecyclerView) view(things, R.id.recyclerActions)).getAdapter().getItemCount());
    }

    // ---- J11: a device's screen ---------------------------------------------------------------------

    @Test
    public void anActionWithoutParametersRunsOnTheServer() throws Exception {
        ThingController thing = openThing("Reading lamp");
        JsonNode request = run(thing, "Turn on");
        assertEquals("da-on", request.path("action_id").asText());
        assertEquals(0, request.path("params").size());
    }

    @Test
    public void aNumberIsTakenThroughItsPicker() throws Exception {
        ThingController thing = openThing("Reading lamp");
        openPicker(thing, "Set brightness to…", ParamNumberPickerController.class);
        Dialog picker = dialog();
        ((EditText) picker.findViewById(R.id.editText)).setText("42");
        press(picker, DialogInterface.BUTTON_POSITIVE);

        JsonNode request = run(thing, "Set brightness to 42");
        assertEquals("da-level", request.path("action_id").asText());
        assertEquals(42, request.path("params").path("level").asInt());
        assertTrue(request.path("params").path("level").isInt());
    }

    @Test
    public void aNumberAboveTheParametersLimitIsSentAsTheLimit() throws Exception {
        ThingController thing = openThing("Reading lamp");
        openPicker(thing, "Set brightness to…", ParamNumberPickerController.class);
        Dialog picker = dialog();
        ((EditText) picker.findViewById(R.id.editText)).setText("150");
        press(picker, DialogInterface.BUTTON_POSITIVE);

        assertEquals(100, run(thing, "Set brightness to 100").path("params").path("level").asInt());
    }

    @Test
    public void aNumberAboveTheLowerLimitCanBeTypedDigitByDigit() throws Exception {
        ((ObjectNode) device("dev-reading").path("actions").get(1).path("params").get(0)).put("limit_lower", 10);
        TestSupport.signIn();
        ThingController thing = openThing("Reading lamp");
        openPicker(thing, "Set brightness to…", ParamNumberPickerController.class);
        Dialog picker = dialog();
        // Typed one key at a time: "1" is below the limit while "15" is still being typed.
        EditText field = picker.findViewById(R.id.editText);
        field.append("1");
        field.append("5");
        press(picker, DialogInterface.BUTTON_POSITIVE);

        assertEquals(15.0, run(thing, "Set brightness to…").path("params").path("level").asDouble(), 0);
    }

    @Test
    public void anActionWhoseValuesReportAnErrorShowsItAndDoesNotRun() throws Exception {
        ThingController thing = openThing("Hall lamp");
        actionRow(thing, "Switch to…").findViewById(R.id.btnPlay).performClick();

        idleUntil(() -> "The lamp is offline".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastRequest("POST", "actionrequests"));
    }

    @Test
    public void aTimeIsTakenThroughItsPickerAndSentAsUtcMillisOfTheDay() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ThingController thing = openThing("Reading lamp");
        openPicker(thing, "Wake me at…", ParamTimePickerController.class);
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) dialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);

        JsonNode request = run(thing, "Wake me at 07:30 AM");
        assertEquals((7 * 60 + 30) * 60 * 1000L, request.path("params").path("time").asLong());
    }

    @Test
    public void aStringIsTakenThroughItsPicker() throws Exception {
        ThingController thing = openThing("Reading lamp");
        openPicker(thing, "Show…", ParamStringPickerController.class);
        Dialog picker = dialog();
        ((EditText) picker.findViewById(R.id.editText)).setText("  Dinner is ready ");
        press(picker, DialogInterface.BUTTON_POSITIVE);

        JsonNode request = run(thing, "Show Dinner is ready");
        assertEquals("Dinner is ready", request.path("params").path("text").asText());
    }

    @Test
    public void anArrayChoiceIsSentAsTheIdOfTheChosenValue() throws Exception {
        ThingController thing = openThing("Reading lamp");
        openPicker(thing, "Switch to…", ParamArrayPickerController.class);
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) dialog();
        picker.getListView().performItemClick(null, 1, 1);
        press(picker, DialogInterface.BUTTON_POSITIVE);

        JsonNode request = run(thing, "Switch to Night light");
        assertEquals("mode-night", request.path("params").path("mode").asText());
    }

    @Test
    public void aColourIsTakenFromThePresetsOfTheConfig() throws Exception {
        ThingController thing = openThing("Reading lamp");
        assertEquals("Glow Random", ((TextView) actionRow(thing, "Glow…").findViewById(R.id.txtLabel)).getText().toString());
        openPicker(thing, "Glow…", ParamColorDialogController.class);
        Dialog picker = dialog();
        row((RecyclerView) picker.findViewById(R.id.recyclerPresets), R.id.txtLabel, "Red").performClick();
        press(picker, DialogInterface.BUTTON_POSITIVE);

        JsonNode request = run(thing, "Glow #FF0000");
        assertEquals("#FF0000", request.path("params").path("color").asText());
    }

    @Test
    public void datesAreTakenThroughTheirPicker() throws Exception {
        ThingController thing = openThing("Reading lamp");
        // A date parameter's label carries no link (its text is never found in the shown dates,
        // see the report), so the row's parameter handler is called as the link would call it.
        View row = actionRow(thing, "Come on at dusk on…");
        RecyclerView actions = view(thing, R.id.recyclerActions);
        DeviceAction action = ((RunActionAdapter) actions.getAdapter()).getItems().stream()
                .filter(a -> "da-days".equals(a.getId())).findFirst().get();
        ((RunActionViewHolder) actions.getChildViewHolder(row)).handleParameter(action.getWelvevioParameters().get(0));
        awaitTop(router, ParamDatePickerController.class);
        TestSupport.pickDays((android.app.AlertDialog) dialog(), 2030, 0, 5, 6);

        JsonNode request = run(thing, "Come on at dusk on…");
        String dates = request.path("params").path("dates").asText();
        assertTrue(dates, dates.contains("2030-01-05") && dates.contains("2030-01-06"));
    }

    @Test
    public void anActionTheServerRefusesShowsThatItFailed() throws Exception {
        ThingController thing = openThing("Reading lamp");
        server.collection("devices", ADA).removeIf(d -> d.path("_id").asText().equals("dev-reading"));
        actionRow(thing, "Turn on").findViewById(R.id.btnPlay).performClick();

        String failed = thing.getResources().getString(R.string.failed_to_run_action);
        idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.collection("actionrequests", ADA).isEmpty());
    }

    @Test
    public void pullingADeviceOfACloudAccountSyncsTheAccount() throws Exception {
        ThingController thing = openThing("Porch camera");
        device("dev-porch").put("name", "Front porch camera");

        pull(view(thing, R.id.layoutRefresh));

        assertNotNull(server.awaitRequest("POST", "devices/dev-cloud/sync", 0, TestSupport.TIMEOUT_MS));
        idleUntil(() -> "Front porch camera".equals(((TextView) main.findViewById(R.id.txtDeviceName)).getText().toString()));
        assertEquals(1, server.collection("devicesyncs", ADA).size());
    }

    @Test
    public void authorizingADeviceLogsItInAndShowsItsState() throws Exception {
        ThingController thing = openThing("Garage door");
        idleUntil(() -> ((View) view(thing, R.id.layoutUnAuth)).getVisibility() == View.VISIBLE);

        TestSupport.click(thing, R.id.btnAuth);

        assertNotNull(server.awaitRequest("POST", "devices/dev-garage/login", 0, TestSupport.TIMEOUT_MS));
        assertTrue(device("dev-garage").path("is_authorized").asBoolean());
        idleUntil(() -> ((View) view(thing, R.id.layoutNoItem)).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) view(thing, R.id.layoutUnAuth)).getVisibility());
    }

    // ---- J12: device settings ------------------------------------------------------------------------

    @Test
    public void renamingADeviceIsSeenOnTheServerAndInTheList() throws Exception {
        ThingController thing = openThing("Reading lamp");
        ThingSettingsController settings = openSettings(thing);
        row(view(settings, R.id.recyclerView), R.id.txtTitle, "Name").performClick();
        awaitTop(settings.getRouter(), EditMessageDialogController.class);
        Dialog edit = dialog();
        // An empty name is refused in the dialog and never sent.
        ((EditText) edit.findViewById(android.R.id.edit)).setText("");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        ((EditText) edit.findViewById(android.R.id.edit)).setText("Bedside lamp");
        press(edit, DialogInterface.BUTTON_POSITIVE);

        idleUntil(() -> "Bedside lamp".equals(device("dev-reading").path("name").asText()));
        assertEquals(1, server.requests().stream().filter(r -> r.method.equals("PUT") && r.path.equals("devices/dev-reading")).count());
        idleUntil(() -> "Bedside lamp".equals(((TextView) row(view(settings, R.id.recyclerView), R.id.txtTitle, "Name")
                .findViewById(R.id.txtSubText)).getText().toString()));

        main.onBackPressed();
        idleUntil(() -> true);
        main.onBackPressed();
        ThingsController things = awaitTop(router, ThingsController.class);
        idleUntil(() -> deviceRows(view(things, R.id.recyclerDevices)).contains("Bedside lamp"));
        assertFalse(deviceRows(view(things, R.id.recyclerDevices)).contains("Reading lamp"));
    }

    @Test
    public void aDeviceMovesToALocationAndARoomAndANewRoom() throws Exception {
        ThingController thing = openThing("Reading lamp");
        ThingSettingsController settings = openSettings(thing);
        RecyclerView list = view(settings, R.id.recyclerView);

        row(list, R.id.txtTitle, "Location").performClick();
        awaitTop(settings.getRouter(), LocationSelectorDialogController.class);
        row((RecyclerView) dialog().findViewById(R.id.recyclerView), R.id.txtChoice, "Cabin").performClick();
        idleUntil(() -> "loc-cabin".equals(device("dev-reading").path("location_id").asText()));
        awaitTop(settings.getRouter(), ThingSettingsController.class);
        idleUntil(() -> "Cabin".equals(((TextView) row(list, R.id.txtTitle, "Location").findViewById(R.id.txtSubText)).getText().toString()));

        row(list, R.id.txtTitle, "Room").performClick();
        awaitTop(settings.getRouter(), RoomsSelectorDialogController.class);
        row((RecyclerView) dialog().findViewById(R.id.recyclerView), R.id.txtChoice, "Den").performClick();
        idleUntil(() -> "room-den".equals(device("dev-reading").path("room_id").asText()));
        awaitTop(settings.getRouter(), ThingSettingsController.class);
        idleUntil(() -> "Den".equals(((TextView) row(list, R.id.txtTitle, "Room").findViewById(R.id.txtSubText)).getText().toString()));

        row(list, R.id.txtTitle, "Room").performClick();
        RoomsSelectorDialogController opened = awaitTop(settings.getRouter(), RoomsSelectorDialogController.class);
        // The picker as Conductor restores it after a rotation or a process restart: built again from its arguments.
        opened.popDialogController();
        new RoomsSelectorDialogController(opened.getArgs()).showDialogController(settings);
        awaitTop(settings.getRouter(), RoomsSelectorDialogController.class);
        Dialog roomDialog = dialog();
        roomDialog.findViewById(R.id.roomCreateBtn).performClick();
        awaitTop(settings.getRouter(), EditMessageDialogController.class);
        Dialog name = dialog();
        ((EditText) name.findViewById(android.R.id.edit)).setText("Attic");
        press(name, DialogInterface.BUTTON_POSITIVE);
        awaitTop(settings.getRouter(), RoomsSelectorDialogController.class);

        JsonNode cabin = StubStore.byId(server.collection("locations", ADA), "loc-cabin");
        idleUntil(() -> cabin.path("rooms").size() == 2);
        String atticId = cabin.path("rooms").get(1).path("_id").asText();
        assertEquals("Attic", cabin.path("rooms").get(1).path("name").asText());
        RecyclerView roomList = roomDialog.findViewById(R.id.recyclerView);
        idleUntil(() -> rows(roomList).stream().anyMatch(r -> "Attic".equals(((TextView) r.findViewById(R.id.txtChoice)).getText().toString())));
        row(roomList, R.id.txtChoice, "Attic").performClick();
        idleUntil(() -> atticId.equals(device("dev-reading").path("room_id").asText()));
        idleUntil(() -> "Attic".equals(((TextView) row(list, R.id.txtTitle, "Room").findViewById(R.id.txtSubText)).getText().toString()));
    }

    @Test
    public void aPreferenceValueIsSentToTheServer() throws Exception {
        ThingController thing = openThing("Reading lamp");
        ThingSettingsController settings = openSettings(thing);
        // No row or dialog of the app leads here yet (see the report): the settings screen's own
        // preference callbacks are called as a value picker would call them.
        settings.onPreferenceClicked("pref-power");
        PreferenceValue off = new com.fasterxml.jackson.databind.ObjectMapper().readValue("{\"_id\": \"pv-off\"}", PreferenceValue.class);
        settings.onResult(off);

        RecordedRequest put = server.awaitRequest("PUT", "devices/dev-reading/preferences/pref-power", 0, TestSupport.TIMEOUT_MS);
        assertNotNull(put);
        idleUntil(() -> "pv-off".equals(device("dev-reading").path("preferences").get(0).path("current_value").path("value").asText()));
        assertNotNull(server.awaitRequest("GET", "devices/dev-reading", put.time, TestSupport.TIMEOUT_MS));
    }

    @Test
    public void disconnectingADeviceLogsItOutAndAsksToConnectAgain() throws Exception {
        ThingController thing = openThing("Reading lamp");
        ThingSettingsController settings = openSettings(thing);
        row(view(settings, R.id.recyclerView), R.id.txtTitle, "Disconnect this device").performClick();

        assertNotNull(server.awaitRequest("POST", "devices/dev-reading/logout", 0, TestSupport.TIMEOUT_MS));
        assertFalse(device("dev-reading").path("is_authorized").asBoolean());
        idleUntil(() -> ((View) view(thing, R.id.layoutUnAuth)).getVisibility() == View.VISIBLE);
        assertFalse("the loading dialog is hidden", settings.getRouter().getBackstack().stream()
                .anyMatch(t -> t.controller() instanceof ProgressDialogController));
    }

    @Test
    public void aChildDevicesSettingsOfferItsAccountInsteadOfDisconnecting() {
        ThingController thing = openThing("Porch camera");
        ThingSettingsController settings = openSettings(thing);
        RecyclerView list = view(settings, R.id.recyclerView);
        assertFalse(deviceRows(list).contains("Disconnect this device"));
        row(list, R.id.txtTitle, "Manage Lookout").performClick();
        awaitTop(router, AccountController.class);
    }

    @Test
    public void aDeviceWhoseTypeHasNoAuthorizationOpensItsSettingsWithoutDisconnect() throws Exception {
        StubStore.byId(server.collection("devicetypes", ADA), "dt-thermo").remove("authorization");
        TestSupport.signIn();
        ThingSettingsController settings = openSettings(openThing("Thermostat"));
        RecyclerView list = view(settings, R.id.recyclerView);
        row(list, R.id.txtTitle, "Name");
        assertFalse(deviceRows(list).contains("Disconnect this device"));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheDeviceAndSaysSo() {
        ThingController thing = openThing("Reading lamp");
        ThingSettingsController settings = openSettings(thing);
        server.collection("devices", ADA).removeIf(d -> d.path("_id").asText().equals("dev-reading"));
        row(view(settings, R.id.recyclerView), R.id.txtTitle, "Delete this device").performClick();
        awaitTop(settings.getRouter(), MessageDialogController.class);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        String refused = settings.getResources().getString(R.string.error_removing_device_x, "Reading lamp");
        idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        awaitTop(settings.getRouter(), ThingSettingsController.class);
        assertNotNull(new DeviceTable().getDevice("dev-reading"));
    }

    @Test
    public void deletingADeviceRemovesItFromTheServerAndTheList() throws Exception {
        ThingController thing = openThing("Reading lamp");
        ThingSettingsController settings = openSettings(thing);
        row(view(settings, R.id.recyclerView), R.id.txtTitle, "Delete this device").performClick();
        awaitTop(settings.getRouter(), MessageDialogController.class);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertNotNull(server.awaitRequest("DELETE", "devices/dev-reading", 0, TestSupport.TIMEOUT_MS));
        assertNull(device("dev-reading"));
        ThingsController things = awaitTop(router, ThingsController.class);
        idleUntil(() -> deviceRows(view(things, R.id.recyclerDevices)).contains("Hall lamp"));
        assertFalse(deviceRows(view(things, R.id.recyclerDevices)).contains("Reading lamp"));
    }
}
