package com.welvevio.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvevio.R;
import com.welvevio.ResourceIds;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.settings.ClientsController;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.dal.database.tables.ClientTable;
import com.welvevio.yonomilib.dal.models.client.Client;
import com.welvevio.yonomilib.kotlin.Welvevio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.welvevio.settings.SettingsScreens.confirmLatestDialog;
import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Clients (J26): Settings tab → Clients: list, gateway toggle, delete. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
    private StubApiServer server;
    private SettingsScreens screens;

    /** Signs in as signedIn() does, with a second client (a tablet) on the account beforehand. */
    private void signedInWithTablet() throws Exception {
        server = TestSupport.server();
        server.loadSeed(TestSupport.resource("seed/home.json"));
        server.loadSeed(TestSupport.resource("seed/i9-settings.json"));
        TestSupport.signIn();
    }

    private ClientsController openClients() {
        screens = new SettingsScreens();
        ClientsController clients = screens.open(R.string.settings_item_clients, ClientsController.class);
        RecyclerView list = view(clients, R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return clients;
    }

    /** The bound row at this position, scrolled into view. */
    private static View row(ClientsController clients, int position) {
        RecyclerView list = view(clients, R.id.recyclerView);
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(ClientsController clients) {
        RecyclerView list = view(clients, R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(clients, i).findViewById(ResourceIds.txtName)).getText().toString());
        }
        return names;
    }

    private String serverGateway(String id) {
        for (ObjectNode c : server.collection("clients", "ada@example.com")) {
            if (c.path("_id").asText().equals(id)) return c.path("is_gateway").asText();
        }
        return null;
    }

    @Test
    public void listShowsThisPhoneFirstThenTheOthers() throws Exception {
        signedInWithTablet();
        ClientsController clients = openClients();
        String phone = Welvevio.instance.getClient().getName();
        assertEquals(java.util.Arrays.asList("This Device", phone, "Other Devices", "Kitchen tablet"), names(clients));
    }

    @Test
    public void gatewayToggleIsSentForThisPhone() throws Exception {
        signedInWithTablet();
        ClientsController clients = openClients();
        SwitchCompat gateway = view(clients, R.id.swEnableClient);
        String id = Welvevio.instance.getClient().getId();
        assertTrue(gateway.isEnabled());
        boolean before = gateway.isChecked();
        gateway.performClick();

        idleUntil(() -> String.valueOf(!before).equals(serverGateway(id)));
        idleUntil(() -> new ClientTable().getCurrentClient().isGateway() == !before);
        assertEquals(!before, gateway.isChecked());
    }

    @Test
    public void deleteAnotherClientAfterConfirmation() throws Exception {
        signedInWithTablet();
        ClientsController clients = openClients();
        row(clients, 3).findViewById(ResourceIds.imgDelete).performClick();
        awaitTop(screens.router, MessageDialogController.class);
        confirmLatestDialog(null);

        idleUntil(() -> server.collection("clients", "ada@example.com").size() == 1);
        assertEquals("DELETE", server.lastRequest("DELETE", "clients/client-hub").method);
        idleUntil(() -> !names(clients).contains("Kitchen tablet"));
        for (Client c : new ClientTable().getObjects()) assertFalse("client-hub".equals(c.getId()));
    }

    @Test
    public void thisPhoneAloneCanNeitherBeDeletedNorStopBeingTheGateway() {
        server = TestSupport.signedIn();
        ClientsController clients = openClients();
        assertEquals(2, ((RecyclerView) view(clients, R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, row(clients, 1).findViewById(ResourceIds.imgDelete).getVisibility());
        assertFalse(((SwitchCompat) view(clients, R.id.swEnableClient)).isEnabled());
        assertEquals(screens.main.getString(R.string.clients_cannot_disable),
                ((TextView) view(clients, R.id.txtClientInfo)).getText().toString());
    }
}
