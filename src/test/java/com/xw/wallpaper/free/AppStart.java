/*
 * Tests call startServer first, hand its URL to phoneState, then launch the app. Afterwards they
 * use waitFor to let posted callbacks run. The server fields answers and requests are shared
 * between the test thread and the server's thread, so both are thread-safe collections. stopServer
 * must run after each test so that the next test can start a fresh server.
 */
package com.xw.wallpaper.free;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xw.wallpaper.setting.WallpaperSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a phone would: network connected, the server setting pointed at a server on
 * 127.0.0.1, the launcher found through the manifest. Also the app's server for tests: GET /PATH
 * is answered with the JSON in {@link #answers} for PATH, else 404; each request is recorded.
 */
class AppStart {
    /**
     * Keyed by the path without its leading slash, e.g. "display"; it is concurrent because the
     * server thread reads it while tests write to it.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Filled on the server's thread and read by tests polling from another thread, hence
     * copy-on-write.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;

    String startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the returned URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // For /display?cell_id=7 the path is /display, so the key looked up is display.
            String body = answers.get(exchange.getRequestURI().getPath().substring(1));
            byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body; this covers both 404 and an empty
            // answer.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    void stopServer() {
        if (http != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            http.stop(0);
        }
    }

    static void phoneState(String serverUrl, boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        // This is the preferences file and key that DataRequests.serverUrl reads.
        app.getSharedPreferences("requestinfo", 0).edit().putString("server_url", serverUrl).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes DeviceUtils.isNetworkAvailable return false.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        // The switches are static and survive from one test to the next, so each start resets
        // them.
        WallpaperSettings.previewTipEnabled = true;
        WallpaperSettings.pushEnabled = true;
        WallpaperSettings.appConfigEnabled = true;
        WallpaperSettings.audioSupported = true;
    }

    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // Idling runs main-thread work posted by request callbacks, which would otherwise
            // never run in the test.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep gives background threads such as the server and the GL thread time
            // between checks.
            Thread.sleep(20);
        }
        // Reached only after 10 s without the condition holding.
        fail("timed out waiting for " + what);
    }
}
