package com.welvevio.settings;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;
import com.welvevio.activities.SupportedDeviceActivity;
import com.welvevio.fragmentless.dialogs.sort.SortDialogController;
import com.welvevio.fragmentless.supportedDevices.SupportedDevicesController;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Supported devices (J28): Settings tab → Supported devices: the catalogue by category or maker, a category, a device. */
@RunWith(RobolectricTestRunner.class)
public class SupportedDevicesTest {
    private StubApiServer server;
    private SettingsScreens screens;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.signedIn();
    }

    private SupportedDevicesController open() {
        screens = new SettingsScreens();
        return screens.open(R.string.settings_item_supported_devices, SupportedDevicesController.class);
    }

    /** The titles the list shows, each row scrolled into view. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(title(row(list, i)));
        return titles;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
    }

    private Intent startedFrom(android.app.Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                || shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void catalogueByCategoryThenByMakerThenADevicesPage() throws Exception {
        server.loadSeed(TestSupport.resource("seed/i9-settings.json"));
        SupportedDevicesController catalogue = open();
        RecyclerView list = view(catalogue, R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Plugs", "Lights"), titles(list));
        // No loading message comes up over a list that arrived before it was due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitTop(screens.router, SupportedDevicesController.class);

        Toolbar toolbar = screens.main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(34353, 0);
        awaitTop(screens.router, SortDialogController.class);
        RecyclerView options = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView);
        idleUntil(() -> options.getChildCount() == 2);
        options.getChildAt(1).performClick();
        awaitTop(screens.router, SupportedDevicesController.class);
        assertEquals(Arrays.asList("Belkin", "Philips"), titles(list));

        row(list, 1).performClick();
        Intent maker = startedFrom(screens.main);
        assertEquals(SupportedDeviceActivity.class.getName(), maker.getComponent().getClassName());
        SupportedDeviceActivity category = Robolectric.buildActivity(SupportedDeviceActivity.class, maker).setup().get();
        RecyclerView devices = category.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Bloom lamp", "Hue bulb"), titles(devices));

        row(devices, 1).performClick();
        Intent page = startedFrom(category);
        SupportedDeviceActivity device = Robolectric.buildActivity(SupportedDeviceActivity.class, page).setup().get();
        WebView web = device.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("#/detail/philips/hue-bulb"));
    }

    @Test
    public void missingCatalogueShowsTheNoDataText() {
        SupportedDevicesController catalogue = open();
        idleUntil(() -> view(catalogue, R.id.txtNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(catalogue, R.id.recyclerView).getVisibility());
    }
}
