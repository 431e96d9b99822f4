package com.welvevio.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.welvevio.R;
import com.welvevio.activities.StartupActivity;
import com.welvevio.fragmentless.dialogs.AboutDialogController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.settings.VoiceAssistantsController;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.dal.database.tables.ClientTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.FavoriteTable;
import com.welvevio.yonomilib.dialogs.WebviewDialog;
import com.welvevio.yonomilib.jobScheduler.DiscoveryJob;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.welvevio.settings.SettingsScreens.confirmLatestDialog;
import static com.welvevio.settings.SettingsScreens.row;
import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.click;
import static com.welvevio.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab itself: voice assistants, about and links (J27), discovery toggle (J29), sign out (J5). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubApiServer server;
    private SettingsScreens screens;

    @Before
    public void setUp() {
        server = TestSupport.signedIn();
        screens = new SettingsScreens();
    }

    /** The page a link opened in the app's web page dialog (no browser with custom tabs here). */
    private String openedPage() {
        idleUntil(() -> screens.main.getSupportFragmentManager().findFragmentByTag(WebviewDialog.class.getName()) != null);
        Fragment page = screens.main.getSupportFragmentManager().findFragmentByTag(WebviewDialog.class.getName());
        String url = page.getArguments().getString("urlTag");
        ((WebviewDialog) page).dismiss();
        screens.main.getSupportFragmentManager().executePendingTransactions();
        return url;
    }

    private Intent startedActivity() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(screens.main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screens.main).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void supportAndLegalRowsOpenTheirPages() {
        SettingsScreens.tapRow(screens.settings, R.id.recyclerSettings, R.string.settings_item_support);
        assertEquals("http://support.vendor.example/", openedPage());
        SettingsScreens.tapRow(screens.settings, R.id.recyclerSettings, R.string.terms_of_service);
        assertEquals("https://cdn.vendor.example/pages/tos.html", openedPage());
        SettingsScreens.tapRow(screens.settings, R.id.recyclerSettings, R.string.privacy_policy);
        assertEquals("https://cdn.vendor.example/pages/privacy.html", openedPage());
    }

    @Test
    public void voiceAssistantsOpenTheInstalledAppElseTheWebPage() {
        PackageInfo alexa = new PackageInfo();
        alexa.packageName = "com.amazon.dee.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alexa);
        VoiceAssistantsController voice = screens.open(R.string.settings_item_voice_assistants, VoiceAssistantsController.class);

        click(voice, R.id.card_alexa_button);
        Intent skill = startedActivity();
        assertEquals(Intent.ACTION_VIEW, skill.getAction());
        assertTrue(skill.getDataString().startsWith("https://skills-store.amazon.com/deeplink/"));

        click(voice, R.id.card_google_assistant_button);
        assertTrue(openedPage().startsWith("https://assistant.google.com/services/"));
    }

    @Test
    public void aboutShowsTheAccountAndOpensTheWebsite() {
        SettingsScreens.tapRow(screens.settings, R.id.recyclerSettings, R.string.settings_item_about);
        awaitTop(screens.router, AboutDialogController.class);
        android.app.Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.logged_in)).getText().toString().endsWith(" ada@example.com"));

        about.findViewById(R.id.website).performClick();
        Intent site = startedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.homehub.example", site.getDataString());
    }

    private List<WorkInfo> discoveryWork() throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(DiscoveryJob.TAG).get();
    }

    private boolean discoveryScheduled() throws Exception {
        for (WorkInfo work : discoveryWork()) if (!work.getState().isFinished()) return true;
        return false;
    }

    @Test
    public void discoveryToggleCancelsAndSchedulesTheJob() throws Exception {
        idleUntil(this::discoveryScheduled);
        CompoundButton toggle = row(screens.settings, R.id.recyclerSettings, R.string.settings_item_scheduled_discovery)
                .itemView.findViewById(R.id.toggleSwitch);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        idleUntil(() -> !discoveryScheduled());
        assertTrue(SharedPreferenceManager.getInstance().getBoolean("scheduledDiscoveryDisabled"));

        toggle.performClick();
        idleUntil(this::discoveryScheduled);
        assertFalse(SharedPreferenceManager.getInstance().getBoolean("scheduledDiscoveryDisabled"));
    }

    @Test
    public void signOutDeletesThisClientClearsEverythingAndShowsStartup() {
        String clientId = Welvevio.instance.getClient().getId();
        SettingsScreens.tapRow(screens.settings, R.id.recyclerSettings, R.string.settings_item_sign_out);
        awaitTop(screens.router, MessageDialogController.class);
        confirmLatestDialog(null);

        Intent startup = startedActivity();
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        assertEquals("DELETE", server.lastRequest("DELETE", "clients/" + clientId).method);
        assertTrue(server.collection("clients", "ada@example.com").isEmpty());
        assertFalse(Welvevio.instance.isLogin());
        assertNull(Welvevio.instance.getUser());
        assertNull(SharedPreferenceManager.getInstance().getString("userRefreshToken", null));
        assertNull(SharedPreferenceManager.getInstance().getString("user", null));
        assertTrue(new DeviceTable().getObjects().isEmpty());
        assertTrue(new FavoriteTable().getObjects().isEmpty());
        assertTrue(new ClientTable().getObjects().isEmpty());
        assertTrue(screens.main.isFinishing());
    }
}
