/*
 * Robolectric tests for the extra scene that the preview adds from a cell folder. Each test writes
 * an info.json under the dynamic folder and starts the app against the local server. It then
 * checks the renderer's mDynamicId and mDynamicPath, the display request sent and the saved last
 * display time. The expected rules: all_product_display "1" adds the cell. "0" asks /display and
 * adds the cell only when the answer's type is "0". No network, no info.json, or a cell named like
 * the app itself adds nothing.
 */
package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.easy3d.core.JellyFishNativeWrapper;
import com.myshare.dynamic.sdk.utils.DynamicPrefers;
import com.myshare.dynamic.sdk.utils.DynamicResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DynamicSceneTest {
    private final AppStart app = new AppStart();
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> controller;
    private JellyFishNativeWrapper renderer;
    private String server;

    @Before
    public void start() throws Exception {
        server = app.startServer();
        AppStart.phoneState(server, true);
        // Set before launch so that BaseWrapper.initSettingItem reads a split-install path, for
        // which getPacknameByPath gives com.xw.wallpaper.free-1.
        context.getApplicationInfo().sourceDir = "/data/app/com.xw.wallpaper.free-1/base.apk";
    }

    @After
    public void stop() {
        // Tests that close their own activity set controller to null or leave only the last one
        // open, so no activity is destroyed twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        app.stopServer();
    }

    private void cell(String packageName, String allProductDisplay) throws Exception {
        File folder = new File(DynamicResourceUtil.getDynamicFolder(context), packageName);
        folder.mkdirs();
        // For com.cell.two and "0" the file reads
        // {"cell_id":7,"cell_package_name":"com.cell.two","all_product_display":"0"}; cell_id 7 is
        // what the display request later sends.
        Files.writeString(new File(folder, "info.json").toPath(), "{\"cell_id\":7,\"cell_package_name\":\""
                + packageName + "\",\"all_product_display\":\"" + allProductDisplay + "\"}");
    }

    private void launch() throws Exception {
        controller = AppStart.launch();
        renderer = ((E3dPreviewActivity) controller.get()).nativeWrapper;
        // The wait ends once mNativeClassId is non-zero, the field the first test expects back at
        // 0 after destroy.
        AppStart.waitFor("the scene", () -> renderer.mNativeClassId != 0);
    }

    /** Lets the GL thread's queue and the server's answers run out, then checks no scene is added. */
    private void assertNothingAdded() throws Exception {
        // Two rounds, each waiting for a queued GL event and then 300 ms, let work queued on the
        // GL thread or caused by late server answers run before the check; -1 means no scene was
        // added.
        for (int i = 0; i < 2; i++) {
            boolean[] ran = {false};
            renderer.getGLSurfaceView().queueEvent(() -> ran[0] = true);
            AppStart.waitFor("the GL thread", () -> ran[0]);
            Thread.sleep(300);
        }
        assertEquals(-1, renderer.mDynamicId);
    }

    @Test
    public void cellForAllProductsIsAddedAtOnceAndReloadedOnLaterResume() throws Exception {
        cell("com.cell.one", "1");
        launch();
        // The cleared preview broadcast flag is taken as the sign that the scene was shown.
        AppStart.waitFor("the scene shown", () -> !DynamicPrefers.getIsNeedBroadcastByScreen(
                context, "key_need_broadcast_preview"));
        assertTrue(renderer.mDynamicPath.endsWith("dynamic/com.cell.one"));
        assertTrue(DynamicPrefers.getLastDisplayTime(context, "com.cell.one") > 0);
        int first = renderer.mDynamicId;
        // Pausing and resuming must load the cell again under a new id.
        controller.pause().resume();
        AppStart.waitFor("the reloaded scene", () -> renderer.mDynamicId != first && renderer.mDynamicId != -1);
        controller.pause().stop().destroy();
        // Cleared so that stop() does not destroy the activity a second time.
        controller = null;
        // After destroy, mNativeClassId is back to 0.
        assertEquals(0, renderer.mNativeClassId);
    }

    @Test
    public void otherCellIsAddedWhenDisplayAnswersTypeZero() throws Exception {
        cell("com.cell.two", "0");
        app.answers.put("display", "{\"data\":{\"info\":{\"type\":\"0\"}}}");
        launch();
        AppStart.waitFor("the scene shown", () -> !DynamicPrefers.getIsNeedBroadcastByScreen(
                context, "key_need_broadcast_preview"));
        assertNotEquals(-1, renderer.mDynamicId);
        // The LinkedHashMap in requestDisplayInfo fixes the query order as cell_id, then
        // displayer.
        assertTrue(app.requests.contains("/display?cell_id=7&displayer=2"));
        assertTrue(DynamicPrefers.getLastDisplayTime(context, "com.cell.two") > 0);
    }

    @Test
    public void otherDisplayTypeAddsNothing() throws Exception {
        cell("com.cell.two", "0");
        app.answers.put("display", "{\"data\":{\"info\":{\"type\":\"1\"}}}");
        launch();
        // Waiting for the request proves the answer was asked for before the test checks that
        // nothing was added.
        AppStart.waitFor("the display request", () -> app.requests.contains("/display?cell_id=7&displayer=2"));
        assertNothingAdded();
    }

    @Test
    public void noNetworkOwnPackageOrNoCellAddsNothing() throws Exception {
        cell("com.cell.one", "1");
        // First case: no network, with a valid cell for all products.
        AppStart.phoneState(server, false);
        launch();
        assertNothingAdded();
        // Each launch here is closed before the next one; the last is closed by stop().
        controller.pause().stop().destroy();

        // Second case: the network is back, but the cell's info.json is gone.
        new File(DynamicResourceUtil.getDynamicFolder(context), "com.cell.one/info.json").delete();
        AppStart.phoneState(server, true);
        launch();
        assertNothingAdded();
        controller.pause().stop().destroy();

        // Third case: a cell named as the app's own package.
        cell("com.xw.wallpaper.free", "1");
        launch();
        assertNothingAdded();
        // The base scene still exists; only the extra scene is missing.
        assertNotEquals(0, renderer.mNativeClassId);
    }
}
