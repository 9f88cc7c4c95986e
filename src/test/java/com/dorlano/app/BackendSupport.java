package com.dorlano.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.io.File;
import java.util.concurrent.Callable;

/** Starts the backend stand-in once per test JVM on a free port and points the app's setting at it. */
public final class BackendSupport {
    private static Backend server;

    private BackendSupport() {
    }

    public static synchronized Backend start() {
        if (server == null) {
            try {
                server = Backend.start(0, new File("stubs/backend/data"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("backend.url", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
