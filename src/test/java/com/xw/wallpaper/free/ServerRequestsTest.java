/*
 * Checks how the launcher handles the server's answers. Canned JSON bodies go into app.answers,
 * keyed by request type, before launch. Because those answers arrive after launch returns, the
 * tests wait for dialogs, saved preferences or recorded request paths. FailureRecordingActivity
 * replaces the failure hook to count failed requests when the server is down. stop uses controller
 * without a null check, so every test must assign it.
 */
package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.xw.datadroid.DataRequests;
import com.xw.wallpaper.setting.WallpaperSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    private final AppStart app = new AppStart();
    /**
     * A wildcard type, because one test builds FailureRecordingActivity directly while the others
     * use AppStart.launch.
     */
    private ActivityController<? extends Activity> controller;

    /** The launcher, recording the requests that failed. */
    public static class FailureRecordingActivity extends PreviewActivity {
        /**
         * A copy-on-write list, since failures may be added on another thread while waitFor reads
         * size from the test thread.
         */
        final List<Integer> failed = new CopyOnWriteArrayList<>();

        /**
         * super is not called, so whatever PreviewActivity does on a failed request is skipped
         * here; only the request type is kept.
         */
        @Override
        protected void onRequestFailed(Request request, Bundle resultData, int errorCode) {
            failed.add(request.getRequestType());
        }
    }

    @Before
    public void start() throws Exception {
        AppStart.phoneState(app.startServer(), true);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        app.stopServer();
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void newerAppDetailOpensUpdateDialog() throws Exception {
        // versionCode 3 must count as newer than the installed build and 2 must not. versionName
        // 1.2 fills the "New version" line.
        app.answers.put("18", "{\"appDetail\":{\"versionCode\":3,\"versionName\":\"1.2\","
                + "\"downloadUrl\":\"http://127.0.0.1/update\"}}");
        controller = AppStart.launch();
        E3dPreviewActivity activity = (E3dPreviewActivity) controller.get();
        AppStart.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update Preview Wallpaper",
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("New version:1.2\nCurrent version:1.1",
                ((TextView) dialog.findViewById(R.id.dialog_info)).getText().toString());
        View button = dialog.findViewById(R.id.dialog_btn_ok);
        // The OK button is 80% of the screen width in integer arithmetic: 320 pixels gives 256.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 80 / 100,
                button.getLayoutParams().width);
        button.performClick();
        assertFalse(dialog.isShowing());
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1/update", update.getDataString());

        // Calling onRequestSuccess directly opens a second dialog without another server round
        // trip.
        activity.onRequestSuccess(new Request(18), DataRequests.toBundle(app.answers.get("18")));
        Dialog second = ShadowDialog.getLatestDialog();
        // dialog_close hides the dialog without starting the update, unlike the OK button.
        second.findViewById(R.id.dialog_close).performClick();
        assertFalse(second.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // versionCode 2 is not newer, so no dialog opens and the latest dialog is still the closed
        // second one.
        activity.onRequestSuccess(new Request(18),
                DataRequests.toBundle("{\"appDetail\":{\"versionCode\":2}}"));
        assertEquals(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void answersAreSavedAndUsedAndClicksReported() throws Exception {
        app.answers.put("13", "{\"appExtraData\":\"http://127.0.0.1/share\"}");
        app.answers.put("20", "{\"ErrCode\":0,\"appExtraData\":true,\"appExtraDatan1\":\"http://127.0.0.1/\"}");
        app.answers.put("100", "{\"appUIConfig\":{\"previewTipEnabled\":false}}");
        app.answers.put("603", "{\"ErrCode\":0}");
        controller = AppStart.launch();
        // Each answer lands in a different preferences file, and the requests finish in no fixed
        // order, so the wait covers all four keys.
        AppStart.waitFor("the saved answers", () -> prefs("requestinfo").contains("shareUrl")
                && prefs("preferences_wallpaper_config").contains("wp_official_website")
                && prefs("preferences_ui_settings").contains("preview_tip")
                && prefs("splash").contains("app_version_name"));
        // After the ErrCode 0 answer to 603, app_version_name is expected to hold 1.1, the same
        // current version the update dialog shows.
        assertTrue(prefs("preferences_wallpaper_config").getBoolean("wp_offiwebsite_for_aboutus", false));
        assertEquals("1.1", prefs("splash").getString("app_version_name", null));

        controller.get().findViewById(R.id.share).performClick();
        Intent send = shadowOf(controller.get()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Preview Wallpaper http://127.0.0.1/share", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share click is reported to /stats with action=2, the value of
        // ActionType.SHARE_IN_PREVIEW_PAGE.
        AppStart.waitFor("the share click's report", () -> app.requests.stream()
                .anyMatch(r -> r.startsWith("/stats?") && r.endsWith("&action=2")));

        controller.pause().stop().destroy();
        // phoneState gets a fresh startServer address before the relaunch.
        AppStart.phoneState(app.startServer(), true);
        controller = AppStart.launch();
        // The relaunched activity reads the preview_tip value saved from the type 100 answer, so
        // the static flag is false and the tip stays hidden.
        assertFalse(WallpaperSettings.previewTipEnabled);
        assertEquals(View.GONE, controller.get().findViewById(R.id.rlTip).getVisibility());
    }

    @Test
    public void dynInfoErrorClearsVersionName() throws Exception {
        // Committed before launch; with ErrCode 5 from 603 the key must end up removed, not
        // overwritten.
        prefs("splash").edit().putString("app_version_name", "1.0").commit();
        app.answers.put("603", "{\"ErrCode\":5}");
        controller = AppStart.launch();
        AppStart.waitFor("the version name cleared", () -> !prefs("splash").contains("app_version_name"));
    }

    @Test
    public void serverDownReachesOnRequestFailedAndKeepsSavedValues() throws Exception {
        // A shareUrl saved before any launch checks that failed requests leave earlier values in
        // place.
        prefs("requestinfo").edit().putString("shareUrl", "http://127.0.0.1/old").commit();
        app.stopServer();
        // Built directly instead of through AppStart.launch, so the failure-recording subclass is
        // the activity under test.
        controller = Robolectric.buildActivity(FailureRecordingActivity.class).setup();
        FailureRecordingActivity activity = (FailureRecordingActivity) controller.get();
        // The test expects startup to send five requests, each of which must reach onRequestFailed
        // with the server stopped.
        AppStart.waitFor("the failed requests", () -> activity.failed.size() == 5);
        assertEquals("http://127.0.0.1/old", prefs("requestinfo").getString("shareUrl", null));
    }
}
