/*
 * Drives the launcher activity, cast to E3dPreviewActivity, under Robolectric against a local
 * server from AppStart. It checks what the screen shows, which intents and services it starts,
 * what it writes to shared preferences and which requests reach the server. start only sets up the
 * server and phone state; each test calls launch itself. That lets a test first change the package
 * manager, the locale or the manifest metadata. stop tears the activity down, stops the server and
 * resets the default locale.
 */
package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy3d.core.audio.AudioController;
import com.myshare.dynamic.sdk.DynamicResourceService;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * One AppStart per test instance; its requests list is what the dyn info check searches.
     */
    private final AppStart app = new AppStart();
    /**
     * Null until launch runs. stop checks it, so a test that never launches still stops the
     * server.
     */
    private ActivityController<Activity> controller;
    /**
     * Same object as controller.get(), cast so tests can read fields such as titleText and
     * nativeWrapper.
     */
    private E3dPreviewActivity activity;

    @Before
    public void start() throws Exception {
        AppStart.phoneState(app.startServer(), true);
    }

    /**
     * Calling this again replaces both controller and activity with a fresh instance, as the tip
     * test does after destroying the first.
     */
    private void launch() throws Exception {
        controller = AppStart.launch();
        activity = (E3dPreviewActivity) controller.get();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        app.stopServer();
        // Locale.setDefault is JVM-wide, so the CHINA locale set by the Chinese tip test would
        // otherwise carry into later tests.
        Locale.setDefault(Locale.US);
    }

    /**
     * Mode 0 is MODE_PRIVATE; the name must match the preferences file the app writes.
     */
    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void startOpensPreviewScreen() throws Exception {
        launch();
        assertEquals("Preview", activity.titleText.getText().toString());
        assertEquals(View.GONE, activity.titleExtraView.getVisibility());
        assertSame(activity.glSurfaceView, activity.nativeWrapper.getGLSurfaceView());
        assertTrue(activity.findViewById(R.id.share).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.setting).hasOnClickListeners());
        assertEquals("Set wallpaper", ((TextView) activity.findViewById(R.id.tv_setting)).getText());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DynamicResourceService.class.getName(), service.getComponent().getClassName());
        assertEquals("1", service.getStringExtra("op"));
        assertTrue(PushAgent.getInstance(activity).isEnabled());
        // The stored run date is only the day of the month (1 to 31), compared with the same
        // Calendar field. 0 is the default if nothing was written.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                prefs("preferences_wallpaper_config").getInt("wp_last_run_date", 0));
        assertTrue(prefs("preferences_wallpaper_config").getBoolean("is_first_run_cur_day", false));
        // The -1 default makes a missing key fail, so launch must have stored exactly 0 under
        // time_stamp.
        assertEquals(0L, prefs("dynamic_prefers").getLong("time_stamp", -1));
        // The request to path 603 is sent after launch returns, so it is polled for in
        // app.requests rather than asserted at once. Only the start of the query is matched.
        AppStart.waitFor("the dyn info request", () -> app.requests.stream()
                .anyMatch(r -> r.startsWith("/603?latitude=0.0&longitude=0.0")));
    }

    @Test
    public void previewTipShowsOnceAndHidesOnClick() throws Exception {
        launch();
        View tip = activity.findViewById(R.id.rlTip);
        ImageView image = activity.findViewById(R.id.imageTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // ts_en is expected under the US default locale that stop restores after each test.
        assertEquals(R.drawable.ts_en, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The tip image is 70% of the screen each way, truncated to int: a 320 by 470 pixel screen
        // gives 224 by 329.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7),
                image.getLayoutParams().width);
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.7),
                image.getLayoutParams().height);
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // Destroying and launching again checks that the dismissal outlives the activity instance,
        // so it must be stored rather than held in the old activity.
        controller.pause().stop().destroy();
        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.rlTip).getVisibility());
    }

    @Test
    public void previewTipIsChineseOutsideEnglish() throws Exception {
        // Set before launch, since the tip drawable is checked right after the activity is
        // created.
        Locale.setDefault(Locale.CHINA);
        launch();
        ImageView image = activity.findViewById(R.id.imageTip);
        assertEquals(R.drawable.ts_cn, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsAppNameWithDefaultUrl() throws Exception {
        launch();
        activity.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the SEND intent is read from the chooser's
        // EXTRA_INTENT, not from the started intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With no shareUrl answer saved, the text is the app name and a default URL joined by one
        // space.
        assertEquals("Preview Wallpaper http://www.preview-home.example",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void setStartsChooserForResultAndReportsResult() throws Exception {
        // Making ACTION_CHANGE_LIVE_WALLPAPER resolvable lets the app pick the component-specific
        // chooser. The fallback test below registers only the generic chooser instead.
        Intent change = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(change, new ResolveInfo());
        launch();
        TextView set = activity.findViewById(R.id.tv_setting);
        set.performClick();
        // Set turns itself unclickable once tapped. It becomes clickable again only after the
        // pause and resume further down.
        assertFalse(set.isClickable());
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The first result comes back cancelled while no live wallpaper component is set, and must
        // give the "not set" toast.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals("Wallpaper not set", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertTrue(set.isClickable());

        // setWallpaperComponent needs this permission. Making this app's service the current live
        // wallpaper is what later turns a tap into the "already set" toast.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(activity).setWallpaperComponent(new ComponentName(activity, LiveWallpaperService.class));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // Clearing earlier started activities lets the final assertNull show that the last tap
        // started nothing.
        shadowOf(activity).clearNextStartedActivities();
        set.performClick();
        assertEquals("This wallpaper is already set", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Only ACTION_LIVE_WALLPAPER_CHOOSER resolves here, so the app is expected to start that
     * generic chooser for result.
     */
    @Test
    public void setFallsBackToGenericChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), new ResolveInfo());
        launch();
        activity.findViewById(R.id.tv_setting).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void settingsScreenSwitchesAudioThatRendererApplies() throws Exception {
        launch();
        activity.findViewById(R.id.setting).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(E3dSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.easy3d_slide_in_from_right,
                shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        E3dSettingActivity settings = Robolectric.buildActivity(E3dSettingActivity.class, intent)
                .setup().get();
        // The settings screen's first content child is expected to be the audio checkbox.
        CheckBox audio = (CheckBox) ((android.view.ViewGroup) settings
                .findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(audio.isChecked());
        audio.performClick();
        // The default of true in this read makes a missing key fail, so the click must have
        // written false.
        assertFalse(prefs("preferences_user").getBoolean("audio_check", true));
        // The stored flag is expected to reach AudioController only when the launcher resumes,
        // hence the pause and resume before each check.
        controller.pause().resume();
        assertFalse(AudioController.getInstance().isEnabled());
        audio.performClick();
        controller.pause().resume();
        assertTrue(AudioController.getInstance().isEnabled());
    }

    @Test
    public void backTwiceExitsOnOtherChannels() throws Exception {
        launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly, twice with the same event and no delay between, so any
        // double-press time window is met.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertTrue(prefs("preferences_wallpaper_config").getBoolean("recommend_page_tip", false));
    }

    @Test
    public void backOnGooglePlayKeepsDefaultHandling() throws Exception {
        // UMENG_CHANNEL is put into the app's manifest metadata before launch, since the Back
        // handling depends on it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "GooglePlay");
        launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // On GooglePlay both presses must still return true, yet show no toast and not finish the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }
}
