package com.welvevio.testing;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

import com.welvevio.stubs.server.StubApiServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Completable;
import io.reactivex.Single;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's asynchronous work in a Robolectric test and holds the stand-in server. */
public final class TestSupport {
    public static final long TIMEOUT_MS = 15000;

    private TestSupport() {
    }

    /** The stand-in API server, started once and emptied for each test; the app's providers run. */
    public static StubApiServer server() {
        startProviders();
        return StubApiServer.start().reset();
    }

    /** Creates the content providers the manifest declares, as Android does when the app starts. */
    @SuppressWarnings("unchecked")
    public static void startProviders() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            android.content.pm.PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
            if (info.providers == null) return;
            for (android.content.pm.ProviderInfo provider : info.providers) {
                org.robolectric.Robolectric.setupContentProvider(
                        (Class<? extends android.content.ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A file under src/test/resources. */
    public static java.nio.file.Path resource(String name) {
        try {
            return java.nio.file.Paths.get(TestSupport.class.getClassLoader().getResource(name).toURI());
        } catch (java.net.URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The stand-in server loaded with seed/home.json, and the app signed in as its user the way the
     * sign-in screen does it (tokens, user, cache everything).
     */
    public static StubApiServer signedIn() {
        StubApiServer server = server();
        try {
            server.loadSeed(resource("seed/home.json"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        signIn();
        return server;
    }

    /** Signs the app in as the seed's user the way the sign-in screen does it (tokens, user, cache everything). */
    public static void signIn() {
        com.welvevio.yonomilib.kotlin.Welvevio welvevio = com.welvevio.yonomilib.kotlin.Welvevio.instance;
        await(welvevio.getAuthService().loginWithUserCred("ada@example.com", "secret1"));
        await(welvevio.getUserService().getUser());
        await(welvevio.getCacheService().cacheEverything());
    }

    /** Starts MainActivity with the intent and waits for its root controller. */
    public static com.welvevio.fragmentless.MainActivity launchMain(android.content.Intent intent) {
        com.welvevio.fragmentless.MainActivity main =
                org.robolectric.Robolectric.buildActivity(com.welvevio.fragmentless.MainActivity.class, intent).setup().get();
        idleUntil(() -> router(main, com.welvevio.R.id.root).hasRootController());
        return main;
    }

    /** Runs the main looper until the condition holds; background threads go on meanwhile. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The Conductor router that the activity attached to the container with this id. */
    public static Router router(Activity activity, int containerId) {
        return Conductor.attachRouter(activity, (ViewGroup) activity.findViewById(containerId), null);
    }

    /** Waits until the router's top controller is of this class and its view is attached. */
    @SuppressWarnings("unchecked")
    public static <C extends Controller> C awaitTop(Router router, Class<C> type) {
        idleUntil(() -> {
            List<com.bluelinelabs.conductor.RouterTransaction> stack = router.getBackstack();
            if (stack.isEmpty()) return false;
            Controller top = stack.get(stack.size() - 1).controller();
            return type.isInstance(top) && top.isAttached();
        });
        List<com.bluelinelabs.conductor.RouterTransaction> stack = router.getBackstack();
        return (C) stack.get(stack.size() - 1).controller();
    }

    /** Lays the list out (the test window has no size of its own) and returns its rows. */
    public static List<View> rows(androidx.recyclerview.widget.RecyclerView list) {
        idleUntil(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The first view of the type under root, or null. */
    public static <V extends View> V findView(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Adds each day of the month to the date picker stand-in's selection, then presses OK. */
    public static void pickDays(android.app.AlertDialog picker, int year, int month, int... days) {
        android.widget.DatePicker calendar = findView(picker.getWindow().getDecorView(), android.widget.DatePicker.class);
        for (int day : days) {
            calendar.updateDate(year, month, day);
            picker.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        }
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    /** Finds a view by id in a controller's view, failing when it is missing. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Controller controller, int id) {
        View view = controller.getView().findViewById(id);
        if (view == null) throw new AssertionError("no view " + controller.getResources().getResourceEntryName(id));
        return (V) view;
    }

    public static void type(Controller controller, int id, String text) {
        TextView field = view(controller, id);
        field.setText(text);
    }

    public static void click(Controller controller, int id) {
        view(controller, id).performClick();
        idleUntil(() -> true);
    }

    public static <T> T await(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** Returns the error the Single ends with, failing if it succeeds. */
    public static Throwable awaitError(Single<?> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        idleUntil(() -> result.get() != null);
        if (!(result.get() instanceof Throwable)) throw new AssertionError("succeeded: " + result.get());
        return (Throwable) result.get();
    }

    public static void await(Completable completable) {
        await(completable.toSingleDefault(Boolean.TRUE));
    }

    /**
     * Forgets the WorkManager of an earlier test and its constraint trackers (they are static and
     * watch the earlier test's application), so this test's application starts its own on demand
     * from its Configuration.Provider, as a freshly started app does. The app runs in its default
     * process, named after the package, where WorkManager runs work itself; its network is online.
     */
    public static void freshWorkManager() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowApplication.setProcessName(app.getPackageName());
        app.getApplicationInfo().processName = app.getPackageName(); // Android's default; Robolectric leaves it null
        validateActiveNetwork(app);
        try {
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                java.lang.reflect.Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        androidx.work.impl.constraints.trackers.Trackers.setInstance(null);
    }

    /** The active network has internet and is validated, as a phone's working connection is. */
    public static void validateActiveNetwork(android.app.Application app) {
        android.net.ConnectivityManager connectivity =
                (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }
}
