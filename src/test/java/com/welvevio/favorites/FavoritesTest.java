package com.welvevio.favorites;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvevio.R;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.favorites.EditFavoriteController;
import com.welvevio.fragmentless.favorites.FavoritesController;
import com.welvevio.fragmentless.favorites.SelectFavoriteRoutineController;
import com.welvevio.stubs.server.RecordedRequest;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.activities.ShortcutActivity;
import com.welvevio.yonomilib.kotlin.Welvevio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.welvevio.testing.TestSupport.await;
import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.click;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.router;
import static com.welvevio.testing.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favorites dashboard (J9), driven from MainActivity's first tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private StubApiServer server;
    private MainActivity main;
    private Router router;
    private FavoritesController favorites;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.signedIn();
        // Two more favorites (three in all, the least that reordering takes), a routine without
        // one, and the config's icons and colours in the service's "0x" form.
        server.loadSeed(TestSupport.resource("seed/i4.json"));
        await(Welvevio.instance.getCacheService().cacheEverything());
        main = TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        router = router(main, R.id.root);
        favorites = awaitTop(router, FavoritesController.class);
        grid = view(favorites, R.id.recyclerFavorites);
    }

    private List<String> tiles() {
        idleUntil(() -> !grid.isLayoutRequested());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private View tile(String name) {
        int i = tiles().indexOf(name);
        assertTrue(name + " in " + tiles(), i >= 0);
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    private void clickMenuItem(int id) {
        idleUntil(() -> main.getToolbar().getMenu().findItem(id) != null);
        main.getToolbar().getMenu().performIdentifierAction(id, 0);
        idleUntil(() -> true);
    }

    private static List<String> serverOrder(StubApiServer server) {
        List<ObjectNode> stored = new ArrayList<>(server.collection("favorites", "ada@example.com"));
        stored.sort((a, b) -> Integer.compare(a.path("order").asInt(), b.path("order").asInt()));
        List<String> ids = new ArrayList<>();
        for (ObjectNode f : stored) ids.add(f.path("_id").asText());
        return ids;
    }

    private static int solidColor(View tile) {
        DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState)
                tile.findViewById(R.id.imgIcon).getBackground().getConstantState();
        return ((GradientDrawable) state.getChildren()[1]).getColor().getDefaultColor();
    }

    @Test
    public void dashboardListsTheFavoritesInTheirOrderEachInItsColour() {
        assertEquals(java.util.Arrays.asList("Good night", "Good morning", "Away"), tiles());
        assertEquals(0xFF1E6FD9, solidColor(tile("Good night")));
        assertEquals(0xFFF5B700, solidColor(tile("Good morning")));
        assertEquals(0xFF2E7D32, solidColor(tile("Away")));
    }

    @Test
    public void tappingATileRunsItsRoutineWithTheRequestKey() {
        tile("Good morning").performClick();

        idleUntil(() -> server.lastRequest("POST", "routinerequests") != null);
        RecordedRequest run = server.lastRequest("POST", "routinerequests");
        assertEquals("rt-morning", run.json().path("rule_id").asText());
        assertEquals("mobile-favorite-android", run.header("x-request-key"));
        String ran = main.getString(R.string.x_favorite_ran, "Good morning");
        idleUntil(() -> ran.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void runThatTheServerRefusesShowsTheFailure() {
        // The routine is gone on the server, which answers the run with 404.
        server.collection("routines", "ada@example.com").removeIf(r -> r.path("_id").asText().equals("rt-away"));
        tile("Away").performClick();

        String failed = main.getString(R.string.failed_to_run_x, "Away");
        idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void draggingInEditModeSavesTheNewOrderWhenDone() {
        clickMenuItem(5485);
        drag(tile("Good night"), tile("Away"));
        assertEquals(java.util.Arrays.asList("Good morning", "Away", "Good night"), tiles());
        assertNull(server.lastRequest("PATCH", "favorites"));

        clickMenuItem(5485);
        idleUntil(() -> server.lastRequest("PATCH", "favorites") != null);
        JsonNode sent = server.lastRequest("PATCH", "favorites").json();
        assertEquals("[{\"_id\":\"fav-morning\",\"order\":0},{\"_id\":\"fav-away\",\"order\":1},{\"_id\":\"fav-night\",\"order\":2}]",
                sent.toString());
        assertEquals(java.util.Arrays.asList("fav-morning", "fav-away", "fav-night"), serverOrder(server));
    }

    @Test
    public void leavingEditModeWithoutMovingSendsNothing() {
        clickMenuItem(5485);
        clickMenuItem(5485);
        idleUntil(() -> true);
        assertNull(server.lastRequest("PATCH", "favorites"));
    }

    @Test
    public void deleteFromATilesMenuRemovesItOnTheServerAndTheGrid() {
        tile("Good morning").performLongClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);

        idleUntil(() -> server.lastRequest("DELETE", "favorites/fav-morning") != null);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(java.util.Arrays.asList("Good night", "Away"), tiles());
        assertEquals(java.util.Arrays.asList("fav-night", "fav-away"), serverOrder(server));
    }

    @Test
    public void addAFavoriteForARoutineWithTheConfigsIconAndColour() {
        click(favorites, R.id.floatingActionButton);
        SelectFavoriteRoutineController select = awaitTop(router, SelectFavoriteRoutineController.class);
        RecyclerView routines = view(select, R.id.recyclerView);
        idleUntil(() -> routines.getAdapter() != null && routines.getAdapter().getItemCount() == 2);
        // Row 0 creates a new routine; the only routine without a favorite follows.
        routines.findViewHolderForAdapterPosition(1).itemView.performClick();

        EditFavoriteController edit = awaitTop(router, EditFavoriteController.class);
        RecyclerView icons = view(edit, R.id.icon_grid);
        RecyclerView colors = view(edit, R.id.color_grid);
        idleUntil(() -> icons.getAdapter().getItemCount() == 3 && colors.getAdapter().getItemCount() == 3
                && icons.findViewHolderForAdapterPosition(2) != null && colors.findViewHolderForAdapterPosition(1) != null);
        icons.findViewHolderForAdapterPosition(2).itemView.performClick();
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> true);
        clickMenuItem(5485);

        idleUntil(() -> server.lastRequest("POST", "favorites") != null);
        JsonNode sent = server.lastRequest("POST", "favorites").json();
        assertEquals("rt-movie", sent.path("reference_id").asText());
        assertEquals("routine", sent.path("type").asText());
        assertEquals("tv", sent.path("ui").path("icon").asText());
        assertEquals("0x1E6FD9", sent.path("ui").path("color").asText());

        // Saving returns to the routine list, which no longer offers that routine; back shows it
        // on the dashboard.
        RecyclerView left = view(awaitTop(router, SelectFavoriteRoutineController.class), R.id.recyclerView);
        idleUntil(() -> left.getAdapter().getItemCount() == 1);
        main.onBackPressed();
        awaitTop(router, FavoritesController.class);
        grid = view(router.getBackstack().get(0).controller(), R.id.recyclerFavorites);
        idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(0xFF1E6FD9, solidColor(tile("Movie time")));
    }

    @Test
    public void editFromATilesMenuStartsFromItsIconAndColourAndSavesTheChange() {
        tile("Good morning").performLongClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        EditFavoriteController edit = awaitTop(router, EditFavoriteController.class);
        RecyclerView icons = view(edit, R.id.icon_grid);
        RecyclerView colors = view(edit, R.id.color_grid);
        idleUntil(() -> colors.findViewHolderForAdapterPosition(2) != null && icons.findViewHolderForAdapterPosition(2) != null);
        // Its own icon and colour (the config's first ones) are the ones marked.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 0, icons.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgIcon).getBackground() != null);
            assertEquals(i == 0, ((android.widget.ImageView) colors.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgBackground)).getDrawable() != null);
        }
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();
        idleUntil(() -> true);
        clickMenuItem(5485);

        idleUntil(() -> server.lastRequest("PUT", "favorites/fav-morning") != null);
        JsonNode sent = server.lastRequest("PUT", "favorites/fav-morning").json();
        assertEquals("bulb", sent.path("ui").path("icon").asText());
        assertEquals("0x2E7D32", sent.path("ui").path("color").asText());
        awaitTop(router, FavoritesController.class);
        grid = view(router.getBackstack().get(0).controller(), R.id.recyclerFavorites);
        idleUntil(() -> solidColor(tile("Good morning")) == 0xFF2E7D32);
    }

    @Test
    public void aLauncherShortcutOpensShortcutActivityWhichRunsTheFavorite() {
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        idleUntil(() -> shortcuts.getDynamicShortcuts().size() == 3);
        ShortcutInfo night = null;
        for (ShortcutInfo s : shortcuts.getDynamicShortcuts()) if (s.getId().equals("fav-night")) night = s;
        assertNotNull(night);
        assertEquals("Good night", night.getShortLabel().toString());
        Intent launch = night.getIntent();
        assertEquals(ShortcutActivity.class.getName(),
                main.getPackageManager().resolveActivity(launch, 0).activityInfo.name);

        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class, launch).setup().get();
        assertTrue(activity.isFinishing());
        idleUntil(() -> server.lastRequest("POST", "routinerequests") != null);
        RecordedRequest run = server.lastRequest("POST", "routinerequests");
        assertEquals("rt-night", run.json().path("rule_id").asText());
        assertEquals("mobile-appshortcut-android", run.header("x-request-key"));
    }

    /** A long press on one tile, then a drag onto another and a release, as a finger does it. */
    private void drag(View from, View onto) {
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float toX = x + (onto.getLeft() - from.getLeft());
        // Just past the target's edge in the direction of the drag, so that it is the drop target.
        float toY = y + (onto.getTop() - from.getTop()) + 2 * Math.signum(onto.getTop() - from.getTop());
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        for (int step = 1; step <= 10; step++) {
            float sx = x + (toX - x) * step / 10f;
            float sy = y + (toY - y) * step / 10f;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, sx, sy, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        idleUntil(() -> !grid.isAnimating());
    }
}
