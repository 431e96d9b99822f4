package com.welvevio.accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvevio.R;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.accounts.AccountController;
import com.welvevio.fragmentless.accounts.AccountSettingsController;
import com.welvevio.fragmentless.accounts.AccountsController;
import com.welvevio.fragmentless.settings.SettingsController;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.stubs.server.StubStore;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.dal.WelvevioSetting;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.welvevio.testing.TestSupport.await;
import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.rows;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private static final String ADA = "ada@example.com";
    private StubApiServer server;
    private MainActivity main;
    private Router router;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.loadSeed(TestSupport.resource("seed/home.json"));
        server.loadSeed(TestSupport.resource("seed/i7.json"));
        server.seed("devices", ADA, "["
                + "{\"_id\": \"dev-cloud\", \"name\": \"Cloud home\", \"type\": \"i7_cloud\", \"is_authorized\": true, \"is_visible\": true},"
                + "{\"_id\": \"dev-cloud-lamp\", \"name\": \"Cloud lamp\", \"type\": \"i7_switch\", \"is_authorized\": true,"
                + " \"is_visible\": true, \"parent_ids\": [\"dev-cloud\"]}]");
        TestSupport.signIn();
    }

    private AccountsController openAccounts() {
        main = TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        router = TestSupport.router(main, R.id.root);
        main.findViewById(R.id.action_settings).performClick();
        SettingsController settings = awaitTop(router, SettingsController.class);
        tapSetting(settings, R.id.recyclerSettings, R.string.settings_item_accounts_hubs);
        return awaitTop(router, AccountsController.class);
    }

    /** Taps the row of a settings list whose item has this title. */
    @SuppressWarnings("unchecked")
    private static void tapSetting(Controller controller, int listId, int titleId) {
        RecyclerView list = view(controller, listId);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<WelvevioSetting> items = list.getAdapter() instanceof BaseAdapter
                ? ((BaseAdapter<WelvevioSetting>) list.getAdapter()).getItems()
                : ((AbsAdapter<WelvevioSetting>) list.getAdapter()).getObjects();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            Integer id = items.get(i).getTitleID();
            if (id != null && id == titleId) position = i;
        }
        assertTrue("no setting " + controller.getResources().getString(titleId), position >= 0);
        int at = position;
        list.scrollToPosition(at);
        idleUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        idleUntil(() -> true);
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = row.findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, int textId, String text) {
        for (View row : rows(list)) {
            TextView label = row.findViewById(textId);
            if (label != null && label.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row '" + text + "' in " + texts(list, textId));
    }

    /** Types into the latest dialog's text field (when text is given) and presses its positive button. */
    private static void confirmDialog(String text) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    private AccountSettingsController openAccountSettings() {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(main.getString(R.string.configure))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        return awaitTop(router, AccountSettingsController.class);
    }

    private ObjectNode device(String id) {
        return StubStore.byId(server.collection("devices", ADA), id);
    }

    // ---- J17: the accounts list, an account, its settings ------------------------------------------

    @Test
    public void anAccountIsListedShowsItsChildrenAndIsRenamedSignedOutAndDeleted() {
        AccountsController accounts = openAccounts();
        RecyclerView list = view(accounts, R.id.recyclerAccounts);
        idleUntil(() -> list.getAdapter() != null);
        row(list, R.id.txtName, "Cloud home").performClick();
        AccountController account = awaitTop(router, AccountController.class);
        idleUntil(() -> view(account, R.id.viewChildren).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.connected_devices) + " (1)", ((TextView) view(account, R.id.txtChildren)).getText().toString());

        // Rename.
        AccountSettingsController settings = openAccountSettings();
        tapSetting(settings, R.id.recyclerView, R.string.name_for_device);
        confirmDialog("Cloud house");
        idleUntil(() -> "Cloud house".equals(device("dev-cloud").path("name").asText()));

        // Sign out: the account is no longer authorized and its page offers to connect it.
        tapSetting(settings, R.id.recyclerView, R.string.disconnect_this_account);
        idleUntil(() -> server.lastRequest("POST", "devices/dev-cloud/logout") != null);
        AccountController signedOut = awaitTop(router, AccountController.class);
        idleUntil(() -> view(signedOut, R.id.btnConnect).getVisibility() == View.VISIBLE);
        assertFalse(device("dev-cloud").path("is_authorized").asBoolean());

        // Delete: gone from the server and from the list.
        AccountSettingsController again = openAccountSettings();
        tapSetting(again, R.id.recyclerView, R.string.delete_this_account);
        confirmDialog(null);
        AccountsController after = awaitTop(router, AccountsController.class);
        idleUntil(() -> device("dev-cloud") == null);
        assertNull(device("dev-cloud"));
        assertFalse(texts(view(after, R.id.recyclerAccounts), R.id.txtName).contains("Cloud house"));
    }

    // ---- J38: an account's children: add and select children ---------------------------------------

    @Test
    public void anAccountAddsTheChildrenPickedFromItsDeviceTypes() throws Exception {
        server.seed("devices", ADA, "["
                + "{\"_id\": \"dev-hub\", \"name\": \"Hub home\", \"type\": \"i7_hub_account\", \"is_authorized\": true,"
                + " \"is_visible\": true, \"maker_devices\": [{\"_id\": \"dev-hub-bulb\", \"name\": \"Porch bulb\", \"type\": \"i7_bulb\"},"
                + " {\"_id\": \"dev-hub-thermo\", \"name\": \"Hall thermostat\", \"type\": \"i7_thermo\"}]},"
                + "{\"_id\": \"dev-hub-switch\", \"name\": \"Hub switch\", \"type\": \"i7_switch\", \"is_authorized\": true,"
                + " \"is_visible\": true, \"parent_ids\": [\"dev-hub\"]}]");
        AccountController account = openAccountAndAddDevices("Hub home");
        RecyclerView children = view(account, R.id.recyclerChildren);

        // The picker offers the account's child types it has none of yet; several may be picked.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView types = picker.findViewById(R.id.recyclerView);
        assertEquals(java.util.Arrays.asList("Light bulb", "Thermostat"), texts(types, R.id.txtName));
        row(types, R.id.txtName, "Light bulb").performClick();
        row(types, R.id.txtName, "Thermostat").performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The app tells how many devices came back (the sync's answer and the children fetched after it).
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(main.getString(R.string.added) + " "));
        assertEquals("[{\"type\":\"i7_bulb\",\"subtype\":\"\"},{\"type\":\"i7_thermo\",\"subtype\":\"\"}]",
                server.lastRequest("POST", "devices/dev-hub/sync").json().path("body").path("devices").toString());
        idleUntil(() -> (main.getString(R.string.connected_devices) + " (3)").equals(((TextView) view(account, R.id.txtChildren)).getText().toString()));
        assertTrue(texts(children, R.id.txtDevice).containsAll(java.util.Arrays.asList("Hall thermostat", "Hub switch", "Porch bulb")));
    }

    @Test
    public void aSingleChoicePickerAddsTheChildTappedAtOnce() throws Exception {
        server.seed("devices", ADA, "{\"_id\": \"dev-solo\", \"name\": \"Solo home\", \"type\": \"i7_solo_account\","
                + " \"is_authorized\": true, \"is_visible\": true, \"maker_devices\": [{\"_id\": \"dev-solo-bulb\","
                + " \"name\": \"Attic bulb\", \"type\": \"i7_bulb\"}]}");
        AccountController account = openAccountAndAddDevices("Solo home");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, picker.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        row(picker.findViewById(R.id.recyclerView), R.id.txtName, "Light bulb").performClick();

        idleUntil(() -> (main.getString(R.string.connected_devices) + " (1)").equals(((TextView) view(account, R.id.txtChildren)).getText().toString()));
        assertEquals("[{\"type\":\"i7_bulb\",\"subtype\":\"\"}]",
                server.lastRequest("POST", "devices/dev-solo/sync").json().path("body").path("devices").toString());
        assertTrue(texts(view(account, R.id.recyclerChildren), R.id.txtDevice).contains("Attic bulb"));
        assertFalse(picker.isShowing());
    }

    /** Opens the account page from the accounts list and taps its add-a-device row; the picker shows. */
    private AccountController openAccountAndAddDevices(String name) throws Exception {
        await(Welvevio.instance.getCacheService().cacheEverything());
        AccountsController accounts = openAccounts();
        RecyclerView list = view(accounts, R.id.recyclerAccounts);
        idleUntil(() -> list.getAdapter() != null);
        row(list, R.id.txtName, name).performClick();
        AccountController account = awaitTop(router, AccountController.class);
        idleUntil(() -> view(account, R.id.viewChildren).getVisibility() == View.VISIBLE);
        row(view(account, R.id.recyclerChildren), R.id.txtMessage, main.getString(R.string.add_a_device)).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return account;
    }

    // ---- J15: add a cloud account ------------------------------------------------------------------

    @Test
    public void aSecondCloudAccountIsNamedCreatedAndConnected() {
        AccountsController accounts = openAccounts();
        TestSupport.click(accounts, R.id.floatingActionButton);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        row(types, R.id.text, "Cloudco account").performClick();
        // The user has an account of this type already, so the new one is named first.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.edit) != null);
        confirmDialog("Office");

        idleUntil(() -> "Office Cloudco account Connected".equals(ShadowToast.getTextOfLatestToast()));
        ObjectNode added = null;
        for (ObjectNode d : server.collection("devices", ADA)) if (d.path("name").asText().equals("Office Cloudco account")) added = d;
        assertTrue(added != null && added.path("is_authorized").asBoolean());
        assertEquals("i7_cloud", added.path("type").asText());
        idleUntil(() -> texts(view(accounts, R.id.recyclerAccounts), R.id.txtName).contains("Office Cloudco account"));
    }
}
