package com.welvevio.settings;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;
import com.welvevio.fragmentless.dialogs.EditMessageDialogController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.dialogs.settings.TemperatureDialogController;
import com.welvevio.fragmentless.dialogs.settings.UpdatePasswordController;
import com.welvevio.fragmentless.settings.TimeZoneController;
import com.welvevio.fragmentless.settings.UserSettingsController;
import com.welvevio.stubs.server.RecordedRequest;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.kotlin.Welvevio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.welvevio.settings.SettingsScreens.confirmLatestDialog;
import static com.welvevio.settings.SettingsScreens.item;
import static com.welvevio.settings.SettingsScreens.tapRow;
import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.click;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.type;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** User settings (J25): Settings tab → user row → name, email, password, temperature, time zone, delete. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
    private StubApiServer server;
    private SettingsScreens screens;

    @Before
    public void setUp() {
        server = TestSupport.signedIn();
    }

    private UserSettingsController openUserSettings() {
        screens = new SettingsScreens();
        return screens.open(R.string.settings_item_user_settings, UserSettingsController.class);
    }

    private String shown(UserSettingsController user, int titleId) {
        return item(user, R.id.recyclerUserSettings, titleId).getSubText();
    }

    @Test
    public void changeNameIsSentTrimmedAndShown() {
        UserSettingsController user = openUserSettings();
        tapRow(user, R.id.recyclerUserSettings, R.string.name);
        awaitTop(screens.router, EditMessageDialogController.class);
        confirmLatestDialog("  Ada King ");

        idleUntil(() -> "King".equals(server.user("ada@example.com").path("last_name").asText()));
        assertEquals("Ada", server.user("ada@example.com").path("first_name").asText());
        idleUntil(() -> "Ada King".equals(shown(user, R.string.name)));
    }

    @Test
    public void changeEmailIsSentOnlyAfterConfirmation() {
        UserSettingsController user = openUserSettings();
        tapRow(user, R.id.recyclerUserSettings, R.string.email);
        awaitTop(screens.router, EditMessageDialogController.class);
        confirmLatestDialog("ada.king@example.com");
        awaitTop(screens.router, MessageDialogController.class);
        assertNull(server.lastRequest("PUT", "users/@me"));
        confirmLatestDialog(null);

        idleUntil(() -> server.user("ada.king@example.com") != null);
        assertNull(server.user("ada@example.com"));
        assertEquals("ada.king@example.com", Welvevio.instance.getUser().getEmail());
    }

    @Test
    public void emailThatIsUnchangedOrInvalidIsNeitherConfirmedNorSent() {
        UserSettingsController user = openUserSettings();
        for (String email : new String[]{"ada@example.com", "ada.example.com"}) {
            tapRow(user, R.id.recyclerUserSettings, R.string.email);
            awaitTop(screens.router, EditMessageDialogController.class);
            confirmLatestDialog(email);
            awaitTop(screens.router, UserSettingsController.class);
        }
        assertNull(server.lastRequest("PUT", "users/@me"));
    }

    private UpdatePasswordController openPassword() {
        UserSettingsController user = openUserSettings();
        tapRow(user, R.id.recyclerUserSettings, R.string.change_password);
        return awaitTop(screens.router, UpdatePasswordController.class);
    }

    private void submitPassword(UpdatePasswordController password, String old, String fresh, String repeat) {
        type(password, R.id.old_password, old);
        type(password, R.id.new_password, fresh);
        type(password, R.id.repeat_new_password, repeat);
        click(password, R.id.button_update_pw);
    }

    @Test
    public void changePasswordSetsTheNewOneAndSignsInWithIt() {
        UpdatePasswordController password = openPassword();
        submitPassword(password, "secret1", "analytical", "analytical");

        idleUntil(() -> "analytical".equals(server.password("ada@example.com")));
        idleUntil(() -> {
            RecordedRequest token = server.lastRequest("POST", "oauth2/token");
            return "analytical".equals(token.json().path("password").asText());
        });
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screens.main.getString(R.string.your_password_has_been_updated),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedAndChangesNothing() {
        UpdatePasswordController password = openPassword();
        submitPassword(password, "secret0", "analytical", "analytical");

        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("secret0", server.lastRequest("PUT", "users/@me").json().path("old_password").asText());
        assertEquals("secret1", server.password("ada@example.com"));
        assertNotEquals(screens.main.getString(R.string.your_password_has_been_updated),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void passwordThatIsMissingMismatchedOrShorterThanEightIsRefused() {
        UpdatePasswordController password = openPassword();
        submitPassword(password, "", "analytical", "analytical");
        assertNotNull(((TextView) view(password, R.id.old_password)).getError());
        submitPassword(password, "secret1", "analytical", "analytica");
        assertNotNull(((TextView) view(password, R.id.repeat_new_password)).getError());
        submitPassword(password, "secret1", "babbage", "babbage");
        assertNotNull(((TextView) view(password, R.id.new_password)).getError());

        assertNull(server.lastRequest("PUT", "users/@me"));
        assertEquals("secret1", server.password("ada@example.com"));
    }

    @Test
    public void temperatureUnitIsSentAndShown() {
        UserSettingsController user = openUserSettings();
        assertEquals("Celsius", shown(user, R.string.temperature_units));
        tapRow(user, R.id.recyclerUserSettings, R.string.temperature_units);
        awaitTop(screens.router, TemperatureDialogController.class);
        RecyclerView units = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView);
        idleUntil(() -> units.getChildCount() == 2);
        // An expired access token is refreshed and the change sent again.
        server.expireAccessTokens();
        units.getChildAt(1).performClick();

        idleUntil(() -> "fahrenheit".equals(server.user("ada@example.com")
                .path("welvevio_preference").path("temperature_units").asText()));
        idleUntil(() -> "Fahrenheit".equals(shown(user, R.string.temperature_units)));
    }

    @Test
    public void timeZoneIsPickedFromTheSearchedList() {
        UserSettingsController user = openUserSettings();
        assertEquals("Europe/London", shown(user, R.string.timezone));
        tapRow(user, R.id.recyclerUserSettings, R.string.timezone);
        TimeZoneController zones = awaitTop(screens.router, TimeZoneController.class);
        RecyclerView list = view(zones, R.id.recyclerTimezones);
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) screens.main.findViewById(R.id.toolbar)).getMenu();
        SearchView search = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof SearchView) search = (SearchView) menu.getItem(i).getActionView();
        }
        search.setQuery("tokyo", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        idleUntil(() -> "Asia/Tokyo".equals(server.user("ada@example.com").path("timezone").asText()));
        assertEquals("Asia/Tokyo", Welvevio.instance.getUser().getTimezone());
        awaitTop(screens.router, UserSettingsController.class);
        idleUntil(() -> "Asia/Tokyo".equals(shown(user, R.string.timezone)));
    }

    @Test
    public void deleteAccountIsSentAfterConfirmation() {
        UserSettingsController user = openUserSettings();
        click(user, R.id.user_delete_button);
        awaitTop(screens.router, MessageDialogController.class);
        confirmLatestDialog(null);

        idleUntil(() -> server.user("ada@example.com") == null);
        assertNotNull(server.lastRequest("DELETE", "users/@me"));
    }
}
