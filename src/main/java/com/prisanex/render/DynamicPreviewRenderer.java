/*
 * Decides whether a downloaded dynamic scene should be added to the wallpaper preview, and adds
 * it. onDisplayReady may queue DisplayCheckTask on the GL thread, which calls
 * createDownloadListener. If all_product_display is "1", the scene is added at once; otherwise a
 * display-info request is sent. A type "0" response starts a RequestWaitThread, which waits for
 * the next resume and reaches SceneAddTask through PostLoadTask. Every resume after the first
 * posts SceneRefreshTask, which leads to reloadScene. The resumed flag, previewPath and
 * cellPackageName are shared with those helpers across the main, GL and wait threads.
 */
package com.prisanex.render;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.easy3d.core.audio.AudioController;
import com.google.gson.Gson;
import com.myshare.dynamic.sdk.XWRequest;
import com.myshare.dynamic.sdk.model.DisplayJsonInfo;
import com.myshare.dynamic.sdk.model.DownloadDataInfo;
import com.myshare.dynamic.sdk.utils.DynamicPrefers;
import com.myshare.dynamic.sdk.utils.DynamicResourceUtil;
import com.myshare.dynamic.sdk.utils.MLog;
import com.xw.utils.DeviceUtils;
import com.xw.utils.FileHelper;
import com.xw.wallpaper.setting.WallpaperSettings;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DynamicPreviewRenderer extends BaseWrapper {

    private static final String TAG = DynamicPreviewRenderer.class
            .getSimpleName();

    /**
     * Reassigned on every type "0" response, so it only refers to the most recent wait thread.
     */
    private RequestWaitThread loadThread;

    /**
     * RequestWaitThread holds this monitor for its whole run, so a second wait thread blocks until
     * the first one returns.
     */
    Object lock = new Object();
    /**
     * Set on resume, cleared on pause; RequestWaitThread also clears it when it consumes a resume.
     * Atomic, as the wait thread reads and clears it while the main thread writes it.
     */
    final AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * Lets onResume skip the reload on its first call only.
     */
    private boolean firstResume = true;
    /**
     * Stays "" until createDownloadListener finds displayable info; SceneAddTask reads it later on
     * the GL thread.
     */
    String previewPath = "";
    /**
     * Also used by RequestWaitThread to post PostLoadTask, and by onResume to post
     * SceneRefreshTask.
     */
    Handler handler;

    public DynamicPreviewRenderer(Context context, Handler handler) {
        super(context, handler, false);
        this.handler = handler;
        // Passed unchanged to isDisplayable and requestDisplayInfo.
        displayer = 2;
    }

    @Override
    protected void onDisplayReady() {
        super.onDisplayReady();
        // The same key is saved after each successful add, both here and in SceneAddTask.
        boolean needbroadcast = DynamicPrefers.getIsNeedBroadcastByScreen(
                mContext, "key_need_broadcast_preview");
        // All three must hold; the lookup itself then runs on the GL thread through queueEvent.
        if (mDynamicId == -1 && resumed.get() && needbroadcast) {
            MLog.w("DownloadOverToAddDynamic-----------"
                    + System.currentTimeMillis());
            getGLSurfaceView().queueEvent(new DisplayCheckTask(this));
        }
    }

    /**
     * Synchronized on this instance, like reloadScene. It stops early when there is no network or
     * when mDynamicId is not -1.
     */
    public synchronized void createDownloadListener() {
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            MLog.w(TAG + " ********  network is not acailable");
            return;
        }
        if (mDynamicId != -1) {
            MLog.w(TAG
                    + " ********  dynamic resource is  allready loaded!!! do not load again! ");
            return;
        }
        // Only the part before the first "-" is kept, so "abc-2" becomes "abc". When mSettingItem
        // is null, the value from initSettingItem is used unchanged.
        if (mSettingItem != null) {
            packageName = getPacknameByPath(mSettingItem.path);
            if (packageName != null) {
                packageName = packageName.split("-")[0];
            }
        }
        DownloadDataInfo downloadDataInfo = DynamicResourceUtil
                .isDisplayable(mContext,
                        displayer,
                        packageName);
        // A null result means nothing to show, and the method ends with no log.
        if (downloadDataInfo != null) {
            cellPackageName = downloadDataInfo.cell_package_name;
            // cellPackageName is assigned before this check, so it stays set even when the load is
            // skipped.
            if (cellPackageName.equals(packageName)) {
                MLog.w(" ***  current dynamic is same with lwpwallpaper, does not need to loaded !!");
                return;
            }

            previewPath = DynamicResourceUtil.getDynamicFolder(mContext)
                    + File.separator + downloadDataInfo.cell_package_name;

            if (TextUtils.isEmpty(previewPath)) {
                MLog.w(TAG + " ********  previewDrPath is null, no resources, do not display  ");
                return;
            }
            MLog.w(" ******** displayableInfo.all_product_display="
                    + downloadDataInfo.all_product_display);
            // Any value other than "1", including null, goes through a network request handled in
            // responseSuccessed.
            if (!"1".equals(downloadDataInfo.all_product_display)) {
                requestDisplayInfo(downloadDataInfo.cell_id,
                        displayer);

            } else {
                // If the folder is missing or mNativeClassId is 0, nothing is added and no request
                // is sent.
                if (FileHelper.exists(previewPath)
                        && mNativeClassId != 0) {
                    addDynamicSceneByPath(previewPath);
                    DynamicPrefers.saveLastDisplayTime(mContext,
                            downloadDataInfo.cell_package_name,
                            System.currentTimeMillis());
                    DynamicPrefers
                            .saveIsNeedBroadcastByScreen(
                                    mContext,
                                    "key_need_broadcast_preview");
                    MLog.w("add--->" + downloadDataInfo.cell_package_name
                            + "--------->" + System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * The order matters: the old scene is removed and cellPackageName is cleared before the new
     * lookup, and requests are cancelled first. Wait threads and SceneAddTask both stop acting
     * once their request reports isCancled().
     */
    public synchronized void reloadScene() {
        removeDynamicScene();
        cellPackageName = "";
        cancelRequests();
        createDownloadListener();
    }

    @Override
    public void initSettingItem() {
        super.initSettingItem();
        // Unlike createDownloadListener, this does not trim at "-"; trimming happens there when
        // mSettingItem is set.
        packageName = getPacknameByPath(mSettingItem.path);
    }

    @Override
    public void loadExtraScene() {
        super.loadExtraScene();
        reloadScene();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While this is false, a waiting RequestWaitThread posts nothing until the next resume.
        resumed.set(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before any reload is posted; RequestWaitThread consumes it with compareAndSet, and
        // onDisplayReady reads it.
        resumed.set(true);

        applyAudioSetting(true);
        // the first resume only clears the flag; later ones reload the scene
        if (firstResume)
        {
            firstResume = false;
        } else {
            // The reload reaches the GL thread through SceneRefreshTask and then SceneReloadTask.
            handler.post(new SceneRefreshTask(this));
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Without a handler no scene is created, and later posts through it would fail.
        if (handler == null) {
            return;
        }
        // When supported, audio follows the "audio_check" preference, which defaults to true;
        // otherwise it is forced off.
        if (WallpaperSettings.audioSupported) {
            boolean audio = mContext.getSharedPreferences(
                    "preferences_user", 0).getBoolean(
                    "audio_check", true);
            AudioController.getInstance().setEnabled(audio);
        } else {
            AudioController.getInstance().setEnabled(false);
        }

        super.onSurfaceCreated(gl, config);
        createScene();
        setE3dSDKVersion("0.5.3-2");
    }

    @Override
    protected void responseSuccessed(XWRequest request, String reqUrl,
                                     String response) {
        MLog.w("requestUrl," + reqUrl);
        MLog.w("response," + response);
        // Only non-empty responses for URLs containing displayUrl are handled. A parse failure
        // leaves info null, and the response is then ignored.
        if (reqUrl.contains(displayUrl) && !TextUtils.isEmpty(response)) {
            DisplayJsonInfo info = null;
            try {
                info = new Gson().fromJson(response, DisplayJsonInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info != null && info.data != null && info.data.info != null) {
                String type = info.data.info.type;
                // Other types are ignored; for a cancelled request this only logs.
                if ("0".equals(type)) {
                    if (!request.isCancled()) {
                        // The scene is not added now; the thread waits for the next resume before
                        // adding it.
                        loadThread = new RequestWaitThread(this, request);
                        loadThread.start();
                    } else {
                        MLog.w("lwp ***onResponseSuccessed*********************************************");
                    }
                }
            }

        }
    }

    /**
     * Failures are dropped here, and the scene state is left unchanged.
     */
    @Override
    protected void responseFailed(String error) {

    }
}
