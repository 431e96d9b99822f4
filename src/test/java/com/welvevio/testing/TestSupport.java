package com.welvevio.testing;

import android.os.Looper;

import com.welvevio.stubs.server.StubApiServer;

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

    /** The stand-in API server, started once and emptied for each test. */
    public static StubApiServer server() {
        return StubApiServer.start().reset();
    }

    /** A file under src/test/resources. */
    public static java.nio.file.Path resource(String name) {
        try {
            return java.nio.file.Paths.get(TestSupport.class.getClassLoader().getResource(name).toURI());
        } catch (java.net.URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; background threads go on meanwhile. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
}
