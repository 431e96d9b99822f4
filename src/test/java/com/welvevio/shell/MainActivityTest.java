package com.welvevio.shell;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvevio.R;
import com.welvevio.activities.StartupActivity;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.discovery.DiscoveryController;
import com.welvevio.fragmentless.favorites.FavoritesController;
import com.welvevio.fragmentless.recs.RecommendationsController;
import com.welvevio.fragmentless.routines.RoutineController;
import com.welvevio.fragmentless.routines.RoutinesController;
import com.welvevio.fragmentless.settings.SettingsController;
import com.welvevio.fragmentless.startup.v2.NewLandingController;
import com.welvevio.fragmentless.startup.v2.NewSignInController;
import com.welvevio.fragmentless.things.ThingsController;
import com.welvevio.testing.TestSupport;
import com.welvevio.ui.onboarding.v2.NewOnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.click;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.router;
import static com.welvevio.testing.TestSupport.type;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity, the shell: where sign-in lands (J1), its tabs, the screens its extras open. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent main(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extra != null) intent.putExtra(extra, value);
        return intent;
    }

    @Test
    public void signInFromTheLauncherLandsOnTheFavoritesDashboard() throws Exception {
        TestSupport.server().loadSeed(TestSupport.resource("seed/home.json"));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
        Router startRouter = router(startup, R.id.root);
        click(awaitTop(startRouter, NewLandingController.class), R.id.sign_in_button);
        NewSignInController signIn = awaitTop(startRouter, NewSignInController.class);
        type(signIn, R.id.email_edittext, "ada@example.com");
        type(signIn, R.id.password_edittext, "secret1");
        click(signIn, R.id.sign_in_button);
        idleUntil(() -> shadowOf(startup).peekNextStartedActivity() != null);

        MainActivity main = TestSupport.launchMain(shadowOf(startup).getNextStartedActivity());
        FavoritesController favorites = awaitTop(router(main, R.id.root), FavoritesController.class);
        RecyclerView grid = view(favorites, R.id.recyclerFavorites);
        idleUntil(() -> grid.getChildCount() == 1);
        assertEquals("Good night", ((TextView) grid.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals(R.id.action_favorites, ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getSelectedItemId());
    }

    @Test
    public void eachTabShowsItsRootScreen() {
        TestSupport.signedIn();
        MainActivity main = TestSupport.launchMain(main(null, null));
        Router router = router(main, R.id.root);
        int[] tabs = {R.id.action_things, R.id.action_routines, R.id.action_recommendations, R.id.action_settings, R.id.action_favorites};
        Class<?>[] roots = {ThingsController.class, RoutinesController.class, RecommendationsController.class,
                SettingsController.class, FavoritesController.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            @SuppressWarnings("unchecked") Controller root = awaitTop(router, (Class<Controller>) roots[i]);
            assertEquals(1, router.getBackstackSize());
            // Tapping the tab shown again keeps its screen.
            main.findViewById(tabs[i]).performClick();
            idleUntil(() -> true);
            assertSame(root, router.getBackstack().get(0).controller());
        }
    }

    @Test
    public void extrasOpenDiscoveryOrARoutine() {
        TestSupport.signedIn();
        Router discovery = router(TestSupport.launchMain(main("navigationTag", "Discovery")), R.id.root);
        awaitTop(discovery, DiscoveryController.class);
        assertTrue(discovery.getBackstack().get(0).controller() instanceof FavoritesController);

        MainActivity main = TestSupport.launchMain(main("routineID", "rt-night"));
        RoutineController opened = awaitTop(router(main, R.id.root), RoutineController.class);
        assertEquals("rt-night", ((com.welvevio.yonomilib.dal.models.routine.Routine) opened.getArgs().getParcelable("routineTag")).getId());
        // The routine's toolbar view sits in the shell's toolbar add-on frame.
        idleUntil(() -> main.getContentContainer().findViewById(R.id.txtRoutineName) != null);
        assertEquals("Good night", ((TextView) main.getContentContainer().findViewById(R.id.txtRoutineName)).getText().toString());
    }

    @Test
    public void onboardingExtraLeavesForOnboarding() {
        TestSupport.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, main("navigationTag", "Onboarding")).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewOnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aStartThatIsNotSignedInGoesBackToStartup() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, main(null, null)).setup().get();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
