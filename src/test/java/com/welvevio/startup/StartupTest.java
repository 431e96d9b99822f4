package com.welvevio.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.welvevio.R;
import com.welvevio.activities.StartupActivity;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.dialogs.CustomUrlDialog;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.startup.NavigationCreateAccountController;
import com.welvevio.fragmentless.startup.NavigationCreateAccountController.CreateNameChildController;
import com.welvevio.fragmentless.startup.NavigationCreateAccountController.CreatePasswordChildController;
import com.welvevio.fragmentless.startup.v2.NewForgotPasswordController;
import com.welvevio.fragmentless.startup.v2.NewLandingController;
import com.welvevio.fragmentless.startup.v2.NewSignInController;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.click;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.router;
import static com.welvevio.testing.TestSupport.type;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (J1–J4), driven through the screens from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private StubApiServer server;
    private StartupActivity activity;
    private Router router;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.loadSeed(TestSupport.resource("seed/home.json"));
    }

    private NewLandingController launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartupActivity.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
        router = router(activity, R.id.root);
        return awaitTop(router, NewLandingController.class);
    }

    private Intent awaitNextActivity() {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private NewSignInController openSignIn() {
        click(launch(), R.id.sign_in_button);
        return awaitTop(router, NewSignInController.class);
    }

    @Test
    public void signInWithEmailAndPasswordStoresTheSessionAndOpensMain() {
        NewSignInController signIn = openSignIn();
        type(signIn, R.id.email_edittext, "ada@example.com");
        type(signIn, R.id.password_edittext, "secret1");
        click(signIn, R.id.sign_in_button);

        Intent next = awaitNextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Welvevio.instance.isLogin());
        assertEquals("ada@example.com", Welvevio.instance.getUser().getEmail());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        NewSignInController signIn = openSignIn();
        type(signIn, R.id.email_edittext, "ada@example.com");
        type(signIn, R.id.password_edittext, "nope");
        click(signIn, R.id.sign_in_button);

        awaitTop(router, MessageDialogController.class);
        assertFalse(Welvevio.instance.isLogin());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private Router createAccountSteps() {
        click(launch(), R.id.create_account_button);
        NavigationCreateAccountController create = awaitTop(router, NavigationCreateAccountController.class);
        return create.getChildRouters().get(0);
    }

    @Test
    public void createAccountInTwoStepsSignsInAndGoesToOnboarding() {
        Router steps = createAccountSteps();
        CreateNameChildController name = awaitTop(steps, CreateNameChildController.class);
        type(name, R.id.name_edittext, "Grace Hopper");
        type(name, R.id.email_edittext, "grace@example.com");
        click(name, R.id.btn_sign_up_circle);

        CreatePasswordChildController password = awaitTop(steps, CreatePasswordChildController.class);
        type(password, R.id.password_edittext, "cobol1959");
        type(password, R.id.confirm_password_edittext, "cobol1959");
        click(password, R.id.create_account_button);

        Intent next = awaitNextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Onboarding", next.getStringExtra("navigationTag"));
        assertEquals("Grace", server.user("grace@example.com").path("first_name").asText());
        assertTrue(Welvevio.instance.isLogin());
        assertTrue(SharedPreferenceManager.getInstance().getBoolean("newUser"));
    }

    @Test
    public void createAccountRefusesAnEmptyNameOrAnInvalidEmail() {
        Router steps = createAccountSteps();
        CreateNameChildController name = awaitTop(steps, CreateNameChildController.class);
        type(name, R.id.name_edittext, "");
        type(name, R.id.email_edittext, "grace@");
        click(name, R.id.btn_sign_up_circle);

        assertEquals(1, steps.getBackstackSize());
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) view(name, R.id.input_user_name)).getError());
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) view(name, R.id.input_email)).getError());
        assertNull(server.lastRequest("POST", "users"));
    }

    @Test
    public void resetPasswordSendsTheEmail() {
        NewSignInController signIn = openSignIn();
        type(signIn, R.id.email_edittext, "ada@example.com");
        click(signIn, R.id.forgot_password_layout);
        NewForgotPasswordController forgot = awaitTop(router, NewForgotPasswordController.class);
        assertEquals("ada@example.com", ((TextView) view(forgot, R.id.email_edittext)).getText().toString());
        click(forgot, R.id.reset_password_button);

        idleUntil(() -> !server.passwordResets().isEmpty());
        assertEquals("ada@example.com", server.passwordResets().get(0));
    }

    @Test
    public void customServerAddressesAreSavedForTheNextStart() {
        // The build label that opens the dialog is there in builds that log (debug builds).
        Welvevio.Companion.setShowLogs(true);
        NewSignInController signIn = openSignIn();
        click(signIn, R.id.forgot_password_layout);
        NewForgotPasswordController forgot = awaitTop(router, NewForgotPasswordController.class);
        click(forgot, R.id.currentBuild);
        awaitTop(router, CustomUrlDialog.class);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) alert.findViewById(R.id.editApiAddress)).setText("http://localhost:18080/");
        ((android.widget.Switch) alert.findViewById(R.id.toggle_defaults)).setChecked(true);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);

        SharedPreferenceManager preferences = SharedPreferenceManager.getInstance();
        assertTrue(preferences.getBoolean("customURLToggled"));
        assertEquals("http://localhost:18080/", preferences.getString("customApiURL", null));
        assertEquals("http://localhost:18080/", Welvevio.instance.createCustomApiUrl(true, "unused"));
    }
}
