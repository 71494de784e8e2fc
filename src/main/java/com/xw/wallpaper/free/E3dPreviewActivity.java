/*
 * Runs the preview screen of a live wallpaper. initialize compares the stored version name with
 * the installed one, starts the dynamic resource service, enables push when configured, inflates
 * the layout and fires the configuration requests. initViews connects the GL surface view to a
 * native renderer and launches the app detail, share URL and website requests. Every successful
 * reply comes back through onRequestSuccess, which stores it in shared preferences or shows an
 * update dialog. Subclasses supply the resources, the app name and the wallpaper component:
 * createResource runs last in initialize and destroyResource runs first in onDestroy.
 */
package com.xw.wallpaper.free;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy3d.core.JellyFishNativeWrapper;
import com.easy3d.core.wallpaper.E3dGLSurfaceView;
import com.foxykeep.datadroid.requestmanager.Request;
import com.idddx.sdk.dynamic.service.thrift.ActionType;
import com.idddx.sdk.dynamic.service.thrift.DynamicResourceCode;
import com.idddx.sdk.dynamic.service.thrift.ObjectType;
import com.idddx.sdk.dynamic.service.thrift.PageType;
import com.idddx.sdk.dynamic.service.thrift.SourceType;
import com.myshare.dynamic.sdk.DynamicResourceService;
import com.myshare.dynamic.sdk.utils.DynamicPrefers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.xw.analytics.StatsReporter;
import com.xw.datadroid.DataRequests;
import com.prisanex.render.DynamicPreviewRenderer;
import com.xw.utils.DeviceUtils;
import com.xw.utils.LifecycleHelper;
import com.xw.utils.ResourceLookup;
import com.xw.utils.SettingsUtils;
import com.xw.utils.ShareHelper;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.setting.UISettings;
import com.xw.wallpaper.setting.WallpaperSettings;

import java.util.Calendar;

/**
 * An activity of preview
 * 
 */
public abstract class E3dPreviewActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Looked up in initViews. onClick compares the clicked view against these by identity, so they
     * must be assigned before any click can arrive.
     */
    private ImageView shareButton = null;
    private ImageView settingButton = null;

    public static final String LOG_TAG = "XWSDK-BaseActivity";
    public static final boolean DEBUG = false;
    public static final String DESIGN_NAME_KEY = "design_name";
    /**
     * Static, so one handler is created when the class loads and every instance of the activity
     * shares it.
     */
    public static Handler handler = new PreviewHandler();
    LinearLayout previewLayout;
    /**
     * Filled in by the subclass's setWallpaperName, which setAsWallpaper calls just before it
     * builds the ComponentName from these two fields.
     */
    protected String wallpaperPackageName;
    protected String wallpaperClassName;

    /**
     * Two back presses at most this far apart exit the screen. Presses at 0 ms and 1500 ms finish
     * the activity; presses at 0 ms and 2500 ms only show the exit tip again.
     */
    private static final int EXIT_INTERVAL_MS = 2000;

    private static final String DEFAULT_SHARE_URL = "http://www.preview-home.example";
    // image loader
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected AnimationDrawable loadingAnimation = null;

    /**
     * Created in initViews. The same instance goes to the GL view and to ShareHelper when sharing.
     */
    protected JellyFishNativeWrapper nativeWrapper;

    protected E3dGLSurfaceView glSurfaceView;

    private TextView settingText = null;

    private PushAgent pushAgent;

    // Record time for double tap click to exit program
    private long lastBackPressTime = 0;

    // stores the app version name to detect version changes
    private SharedPreferences splashPrefs;

    AppInfoItem commentPopupInfo;

    String extraText;
    /**
     * Both are set in initialize from the default display: screenWidth in pixels, and contentWidth
     * as that width passed through DeviceUtils.pxToDp.
     */
    int screenWidth;
    int contentWidth;
    DisplayMetrics displayMetrics = new DisplayMetrics();

    int retryCount = 0;
    /**
     * True when no version name is stored or it differs from the installed one.
     * initTitleAndLocation fetches a location and sends the dynamic info request only in that
     * case.
     */
    boolean isVersionChanged = false;
    boolean isFirstLoad = true;

    /**
     * These stay 0.0 when no last known fix exists, and those zeros are what the dynamic info
     * request then carries.
     */
    double latitude = 0.0;
    double longitude = 0.0;

    /**
     * Static and reassigned on each initialize, so it refers to the helper of the most recently
     * initialized instance. onDestroy stops and releases it through this field.
     */
    public static LifecycleHelper lifecycleHelper;

    /**
     * The application context, set at the start of initialize. The renderer and the version lookup
     * in onRequestSuccess read it, so it must be set before either runs.
     */
    public static Context appContext;
    protected String defaultText = "";

    protected boolean isLoaded = false;
    protected boolean isRefreshing = false;
    /**
     * Created only when the server reports a newer version code. onDestroy dismisses it if it is
     * still showing.
     */
    Dialog updateDialog;

    /**
     * Called as the final step of initialize, after the layout, the lifecycle helper and the
     * configuration requests are set up.
     */
    protected abstract void createResource();

    protected abstract void destroyResource();

    protected abstract String getAppName();

    public ClickVateInterface clickVateListener = new ClickVateListener(this);

    /**
     * Shows the tip overlay at most once. The first call with previewTipEnabled set writes the
     * flag as false whether or not the overlay was shown, so later calls skip it.
     */
    private void showPreviewTip() {
        // show the preview tip once, if enabled in the settings
        if (WallpaperSettings.previewTipEnabled) {
            SharedPreferences prefs = getSharedPreferences(
                    "preferences_wallpaper_config", Context.MODE_PRIVATE);
            boolean isShowTip = prefs.getBoolean("wp_show_preview_tip", true);
            if (isShowTip) {
                RelativeLayout rlTip = (RelativeLayout) findViewById(ResourceIds
                        .id("rlTip"));
                ImageView imageTip = (ImageView) findViewById(ResourceIds
                        .id("imageTip"));

                // A language type of 1 picks the "ts_en" image. Any other value picks "ts_cn".
                if (DeviceUtils.getLanguageType() == 1) {
                    if (imageTip != null)
                        imageTip.setImageResource(ResourceIds
                                .drawable("ts_en"));
                } else {
                    if (imageTip != null)
                        imageTip.setImageResource(ResourceIds
                                .drawable("ts_cn"));
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageTip
                        .getLayoutParams();
                // Sizes the tip image to 70% of the screen in each direction. On a 1080x1920
                // screen that is 756x1344 after the int cast.
                layoutParams.width = (int) (DeviceUtils.getScreenSize(context).x * 0.7);
                layoutParams.height = (int) (DeviceUtils.getScreenSize(context).y * 0.7);
                imageTip.setLayoutParams(layoutParams);

                rlTip.setVisibility(View.VISIBLE);
                rlTip.setOnClickListener(new TipClickListener(this, rlTip));
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("wp_show_preview_tip", false);
            editor.commit();
        }
    }

    /**
     * Reads the flag kept by recordDailyRun. It is false when nothing has been stored yet.
     */
    private boolean isFirstRunOfDay()

    {
        SharedPreferences prefs = this.getSharedPreferences(
                "preferences_wallpaper_config", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_first_run_cur_day", false);
    }

    /**
     * Only the day of the month is compared. The stored default of 0 differs from every real day
     * (1 to 31), so the first run sets the flag true. A stored 5 and a later run on the 5th of any
     * month sets it false.
     */
    private void recordDailyRun() {
        Calendar cal = Calendar.getInstance();
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        SharedPreferences prefs = this.getSharedPreferences(
                "preferences_wallpaper_config", Context.MODE_PRIVATE);
        int prevDay = prefs.getInt("wp_last_run_date", 0);
        if (prevDay != dayOfMonth) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("wp_last_run_date", dayOfMonth);
            editor.putBoolean("is_first_run_cur_day", true);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("is_first_run_cur_day", false);
            editor.commit();
        }
    }

    /**
     * Stores the share link only when it is non-empty. An empty or missing value leaves any
     * earlier stored link in place.
     */
    void saveShareUrl(Bundle bundle) {
        String shareUrl = bundle
                .getString("appExtraData");
        if (!TextUtils.isEmpty(shareUrl)) {
            SharedPreferences.Editor editor = getSharedPreferences("requestinfo", 0)
                    .edit();
            editor.putString("shareUrl", shareUrl);
            editor.commit();
        }
    }

    /**
     * Writes only when the reply code is OK. The about-us boolean is always written, and defaults
     * to false if the bundle lacks it. The website string is written only when non-empty, so an
     * earlier one survives an empty reply.
     */
    void saveOfficialWebsite(Bundle bundle) {
        int errCode = bundle.getInt("ErrCode");
        if (DynamicResourceCode.OK.getValue() == errCode) {
            boolean officialWebsiteForAboutUs = bundle
                    .getBoolean("appExtraData");
            String officialWebsite = bundle
                    .getString("appExtraDatan1");
            SharedPreferences.Editor editor = getSharedPreferences(
                    "preferences_wallpaper_config", 0).edit();
            editor.putBoolean("wp_offiwebsite_for_aboutus",
                    officialWebsiteForAboutUs);
            if (!TextUtils.isEmpty(officialWebsite)) {
                editor.putString("wp_official_website", officialWebsite);
            }
            editor.commit();
        }
    }

    /**
     * The version check runs first because its result, isVersionChanged, decides the location work
     * in initTitleAndLocation. createResource runs last, after the layout and the requests are in
     * place.
     */
    @Override
    public void initialize() {
        super.initialize();
        appContext = getApplicationContext();
        splashPrefs = context.getSharedPreferences("splash", Context.MODE_PRIVATE);
        String versionNameInFile = splashPrefs.getString("app_version_name",
                null);

        // A stored "1.2" with an installed "1.2" counts as unchanged. A stored null (nothing saved
        // yet) or "1.1" counts as changed and resets the dynamic resource timestamp to 0.
        if (!TextUtils.isEmpty(versionNameInFile)
                && DeviceUtils.getVersionName(this).equals(versionNameInFile)) {
            isVersionChanged = false;
        } else {
            isVersionChanged = true;
            DynamicPrefers.saveTimeStamp(context, 0L);
        }

        // request dynamic wallpaper resource
        Intent intent = new Intent(this, DynamicResourceService.class);
        intent.putExtra("op", "1");
        startService(intent);

        pushAgent = PushAgent.getInstance(context);
        // Push is only switched on here, never off. With pushEnabled false, an agent that is
        // already enabled stays enabled.
        if (WallpaperSettings.pushEnabled) {
            if (!pushAgent.isEnabled()) {
                pushAgent.enable();
            }
        }
        // Android requires window features to be requested before setContentView, so these two
        // calls must stay in this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceIds.layout("easy3d_preview"));
        lifecycleHelper = new LifecycleHelper(this);
        lifecycleHelper.init();
        lifecycleHelper.start();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        contentWidth = DeviceUtils.pxToDp(context,screenWidth);
        // Loads the app configuration and records the daily run before the subclass creates its
        // resources.
        loadConfigAndRequests();
        createResource();
    }

    @Override
   protected void initViews() {
        super.initViews();
        // Converts 20 dp to pixels, rounded to the nearest pixel. Density 2.0 gives 40.5, cast to
        // 40; density 1.5 gives 30.5, cast to 30. The result is handed to the layout listener.
        int dpToPx = (int) (context.getResources().getDisplayMetrics().density * 20 + 0.5f);
        this.glSurfaceView = (E3dGLSurfaceView) this.findViewById(ResourceIds
                .id("wallpaper_view"));

        previewLayout = (LinearLayout) findViewById(ResourceIds.id("ll_preview"));

        previewLayout
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new LayoutListener(this, dpToPx));

        shareButton = (ImageView) findViewById(ResourceIds.id("share"));
        settingButton = (ImageView) findViewById(ResourceIds.id("setting"));

        settingText = (TextView) findViewById(ResourceIds.id("tv_setting"));
        // The renderer gets a Handler bound to the calling thread's looper. It must be attached to
        // the GL view before that view starts rendering.
        nativeWrapper = new DynamicPreviewRenderer(appContext, new Handler());
        this.glSurfaceView.setNativeWrapper(nativeWrapper);

        showPreviewTip();
        // These three replies are handled in onRequestSuccess, matched by their request type.
        launchRequest(DataRequests.createAppDetailRequest());
        launchRequest(DataRequests.createShareUrlRequest());
        launchRequest(DataRequests.createWebsiteRequest());
    }

    /**
     * Sets the title, hides the extra title view and, only after a version change, gathers a
     * location and sends the dynamic info request.
     */
    @Override
    protected void initTitleAndLocation() {
        super.initTitleAndLocation();
        titleText.setText(this.getResources().getString(
                ResourceIds.string("splash_preview")));
        titleExtraView.setVisibility(View.GONE);
        if (isVersionChanged) {
            // get location
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsIsOn = lm
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            // With GPS on, only the last known GPS fix is used. Otherwise network updates are
            // requested every 1000 ms with no minimum distance, and the last known network fix is
            // read at once. The request below is sent right away with whatever values are set at
            // that point.
            if (gpsIsOn) {
                Location lastKnown = lm
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastKnown != null) {
                    latitude = lastKnown.getLatitude();
                    longitude = lastKnown.getLongitude();
                }
            } else {
                LocationListener locationListener = new LocationListener(this);
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        1000, 0, locationListener);

                Location lastKnown = lm
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastKnown != null) {
                    latitude = lastKnown.getLatitude();
                    longitude = lastKnown.getLongitude();
                }
            }
            launchRequest(DataRequests.createDynInfoRequest(latitude, longitude));

        }
    }

    /**
     * Routes all three views to onClick. The views must already have been found by initViews.
     */
    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        settingButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        settingText.setOnClickListener(this);
    }

    /**
     * Configuration is loaded and requested only when appConfigEnabled is set. The daily run is
     * recorded either way.
     */
    protected void loadConfigAndRequests() {
        // load app configuration
        if (WallpaperSettings.appConfigEnabled) {
            WallpaperSettings.load(context);
            launchRequest(DataRequests.createAppConfigRequest());
        }
        recordDailyRun();
    }

    protected abstract void setWallpaperName();

    /**
     * Reports the action, then only shows a toast if the current live wallpaper already belongs to
     * this package. Otherwise it builds an intent through a fallback chain. On API 16 and up it
     * first tries the change action with this component, then the change action without the
     * component, then the chooser. API 15 and below go straight to the chooser.
     */
    protected void setAsWallpaper() {
        StatsReporter
                .getInstance(this)
                .report(
                        0L,
                        SourceType.MYSHARE.getValue(),
                        ObjectType.PRODUCT
                                .getValue(),
                        PageType.MAIN_PAGE.getValue(),
                        0,
                        0,
                        0,
                        ActionType.SET_AS_WALLPAPER.getValue());
        WallpaperInfo wpInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (wpInfo != null && wpInfo.getPackageName().equals(context.getPackageName())) {
            Toast.makeText(context, ResourceIds.string("set_yiqian"),Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT > 15) {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                setWallpaperName();
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(wallpaperPackageName, wallpaperClassName));
                if (!DeviceUtils.isIntentAvailable(E3dPreviewActivity.this, intent)) {
                    Log.i(LOG_TAG,
                            "Activiy ACTION_CHANGE_LIVE_WALLPAPER (has extra) not found");
                    intent = new Intent();
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    if (!DeviceUtils.isIntentAvailable(E3dPreviewActivity.this, intent)) {
                        Log.i(LOG_TAG,
                                "Activiy ACTION_CHANGE_LIVE_WALLPAPER (no extra) not found");
                        intent = new Intent();
                        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    }
                }
            } else {
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            if (DeviceUtils.isIntentAvailable(E3dPreviewActivity.this, intent)) {
                startActivityForResult(intent,
                        RequestCode.REQUEST_SET_LIVE_WALLPAPER
                                .ordinal());
                // Stops a second tap from launching the picker again while it is open. onResume
                // makes the view clickable again.
                settingText.setClickable(false);
            } else {
                Log.e(LOG_TAG, "intent is not available !!!!!!!!!!!!!!!!");
            }
        }
    }

    /**
     * Ignores requestCode and resultCode and judges only by whether the current live wallpaper
     * belongs to this package. A wallpaper from this package that was already active therefore
     * also reports success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WallpaperInfo wpInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (wpInfo != null && wpInfo.getPackageName().equals(context.getPackageName())) {
            Toast.makeText(context, ResourceIds.string("set_success"), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(context, ResourceIds.string("set_failed"),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Matches the clicked view by identity against the three fields set in initViews. Any other
     * view does nothing.
     */
    @Override
    public void onClick(View item) {
    	
        if (item == shareButton) {
            StatsReporter.getInstance(context).report(0L, SourceType.MYSHARE.getValue(),
                    ObjectType.PRODUCT.getValue(), PageType.PREVIEW_PAGE.getValue(), 0, 0, 0,
                    ActionType.SHARE_IN_PREVIEW_PAGE.getValue());

            // The share link falls back to DEFAULT_SHARE_URL when saveShareUrl has stored no
            // "shareUrl" setting.
            ShareHelper.shareWallpaper(context, glSurfaceView, nativeWrapper, getAppName(),
                    SettingsUtils.getString(context,
                            "shareUrl", DEFAULT_SHARE_URL));
        } else if (item == settingText) {
            StatsReporter.getInstance(this).report(0L, SourceType.MYSHARE.getValue(),
                    ObjectType.PRODUCT.getValue(), PageType.PREVIEW_PAGE.getValue(), 0, 0, 0,
                    ActionType.SET_AS_WALLPAPER.getValue());
            setAsWallpaper();
        } else if (item == settingButton) {
            StatsReporter.getInstance(context).report(0L,
                    SourceType.MYSHARE.getValue(),
                    ObjectType.PRODUCT.getValue(),
                    PageType.PREVIEW_PAGE.getValue(), 0, 0,
                    0,
                    ActionType.CLICK.getValue());
            // Opens the settings screen with a slide-in-from-right and slide-out-to-left
            // transition.
            Intent intent = new Intent(this,
                    E3dSettingActivity.class);
            startActivity(intent);
            this.overridePendingTransition(
                    ResourceIds
                            .anim("easy3d_slide_in_from_right"),
                    ResourceIds
                            .anim("easy3d_slide_out_to_left"));
        }
    }

    @Override
    public void onDestroy() {
        // Subclass resources are released and the update dialog closed first, then the lifecycle
        // helper is stopped before it is released. The GL view is released before the superclass
        // teardown runs.
        destroyResource();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        lifecycleHelper.stop();
        lifecycleHelper.release();
        if (glSurfaceView != null) {
            glSurfaceView.release();
        }
        super.onDestroy();

    }

    /**
     * For the channel value checked here, every key goes to the superclass. For other channels the
     * back key needs a second press within EXIT_INTERVAL_MS to close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        String channel = DeviceUtils.getMetaData(context, "UMENG_CHANNEL");
        if (channel.equals("GooglePlay")) {
            result = super.onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // double click exit program
                    if (event.getRepeatCount() == 0) {
                        if (System.currentTimeMillis() - lastBackPressTime > EXIT_INTERVAL_MS) {
                            Toast.makeText(context, ResourceIds
                                            .string("exit_tip"),
                                    Toast.LENGTH_SHORT).show();
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            // set the flag indicating to show the recommend page tip
                            SharedPreferences prefs = this
                                    .getSharedPreferences(
                                            "preferences_wallpaper_config",
                                            Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Before finishing, this records that the recommend page tip should be
                            // shown.
                            editor.putBoolean("recommend_page_tip", true);
                            editor.commit();

                            finish();
                            this.overridePendingTransition(
                                    0,
                                    ResourceIds
                                            .anim("easy3d_slide_out_to_right"));
                        }
                    } else {
                        result = super.onKeyDown(keyCode, event);
                    }
                    break;
                default:
                    result = super.onKeyDown(keyCode, event);
                    break;
            }
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the GL view so it stops rendering while the activity is in the
        // background.
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
    }

    /**
     * Failed requests are ignored, so stored values keep their previous contents.
     */
    @Override
    protected void onRequestFailed(Request request, Bundle resultData,
                                   int errorCode) {
    }

    /**
     * Dispatches on the numeric request type. Types not listed here are ignored.
     */
    @Override
    protected void onRequestSuccess(Request request, Bundle resultData) {

        switch (request.getRequestType()) {
            case 13:
                saveShareUrl(resultData);
                break;
            case 18: {
                AppInfoItem appInfoFromServer = resultData
                        .getParcelable("appDetail");
                if (appInfoFromServer != null) {
                    PackageInfo info = DeviceUtils.getPackageInfo(context);
                    ResourceLookup lookup = ResourceLookup
                            .getInstance(getApplicationContext());
                    int versionCode = info.versionCode;
                    String nowVersion = info.versionName;
                    // The dialog appears only for a strictly higher server version code. A server
                    // code of 12 against an installed 11 shows it; 11 against 11 does nothing.
                    if (appInfoFromServer.versionCode > versionCode) {
                        Log.e("version", "houtai==="
                                + appInfoFromServer.versionCode);
                        // Skips the dialog while the activity is finishing, since a dialog cannot
                        // be shown on a window that is going away.
                        if (!isFinishing()) {
                            updateDialog = new Dialog(context,
                                    lookup.style("dialog_no_border"));
                            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View view = inflater.inflate(
                                    lookup.layout("easy3d_dialog"), null);
                            LinearLayout dialogMain = (LinearLayout) view
                                    .findViewById(lookup.id("dialog_main"));
                            dialogMain
                                    .setBackgroundResource(lookup
                                            .drawable("easy3d_dialog_border_corner"));
                            TextView title = (TextView) view
                                    .findViewById(lookup.id("dialog_title"));
                            ImageView close = (ImageView) view
                                    .findViewById(lookup.id("dialog_close"));
                            ImageView logo = (ImageView) view
                                    .findViewById(lookup.id("dialog_logo"));
                            TextView content = (TextView) view
                                    .findViewById(lookup.id("dialog_info"));
                            Button btn = (Button) view
                                    .findViewById(lookup.id("dialog_btn_ok"));

                            title.setText(this.getResources().getString(
                                    lookup.string("update"))
                                    + " " + getAppName());
                            logo.setImageDrawable(this.getResources()
                                    .getDrawable(lookup.drawable("easy3d_ic_mx")));
                            logo.setVisibility(View.VISIBLE);
                            String newVersionMsg = this.getResources()
                                    .getString(lookup.string("has_update"))
                                    + ":"
                                    + appInfoFromServer.versionName;
                            String oldVersionMsg = this.getResources()
                                    .getString(lookup.string("current_version"))
                                    + ":" + nowVersion;
                            content.setText(newVersionMsg + "\n" + oldVersionMsg);
                            btn.setText(lookup.string("update"));

                            // reset dialog btn width
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn
                                    .getLayoutParams();
                            // Sets the button to 80% of the screen width in integer math. 1080 px
                            // gives 1080 * 80 / 100 = 864.
                            params.width = this.getResources()
                                    .getDisplayMetrics().widthPixels
                                    * 80
                                    / 100;
                            btn.setLayoutParams(params);

                            if (DeviceUtils.getLanguageType() == 1 || DeviceUtils.getLanguageType() == 2) {

                            } else if (DeviceUtils.getLanguageType() == 3) {

                            } else {

                            }
                            // One listener serves both the update button and the close icon, and
                            // it receives the server's app info.
                            UpdateClickListener listener = new UpdateClickListener(this, appInfoFromServer);
                            btn.setOnClickListener(listener);
                            close.setOnClickListener(listener);

                            updateDialog.setContentView(view);
                            updateDialog.show();

                        }
                    }
                }
                break;
            }
            case 20:
                saveOfficialWebsite(resultData);
                break;
            case 100:
                UISettings uiSettings = resultData
                        .getParcelable("appUIConfig");
                // Saves the UI settings only when the reply carries them. Otherwise the earlier
                // saved settings stay as they are.
                if (uiSettings != null) {
                    WallpaperSettings.save(context, uiSettings);
                }
                break;
            case 509:
                // The parcelable is kept as it arrives and may be null when the reply lacks it.
                commentPopupInfo = resultData
                        .getParcelable("comment_popup_promote_info");
                break;
            case 603: {
                SharedPreferences.Editor editor = splashPrefs.edit();
                int errCode = resultData
                        .getInt("ErrCode");
                // On OK, the installed version name is saved, so the next launch counts as
                // unchanged. Otherwise null is written, which removes the key. The next initialize
                // then reads null, sets isVersionChanged again and repeats the location and
                // dynamic info request.
                if (DynamicResourceCode.OK.getValue() == errCode) {
                    editor.putString("app_version_name",
                            DeviceUtils.getVersionName(appContext));
                } else {
                    editor.putString("app_version_name", null);
                }
                editor.commit();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the set-as-wallpaper text that setAsWallpaper disabled before opening the
        // picker.
        settingText.setClickable(true);
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }
    }

}
