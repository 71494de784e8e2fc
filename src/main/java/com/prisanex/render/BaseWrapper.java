/*
 * Adds install-path lookup, audio gating and server display checks to the native engine wrapper.
 * createScene stores the app's apk path in a SettingItem, builds the base scene and then calls the
 * empty loadExtraScene hook; every surface change ends in the empty onDisplayReady hook.
 * requestDisplayInfo sends a "display" request and keeps it in a locked list until cancelRequests
 * cancels and drops all of them. release calls cancelRequests. Server answers reach the empty
 * responseSuccessed and responseFailed hooks, which subclasses fill in.
 */
package com.prisanex.render;

import android.content.Context;
import android.os.Handler;

import com.easy3d.core.JellyFishNativeWrapper;
import com.easy3d.core.audio.AudioController;
import com.myshare.dynamic.sdk.XWRequest;
import com.xw.datadroid.DataRequests;
import com.xw.wallpaper.setting.WallpaperSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Engine wrapper that knows the installed wallpaper, its extra scene and the display requests.
 */
public class BaseWrapper extends JellyFishNativeWrapper {

    /** Where the wallpaper is installed. */
    public static class SettingItem {
        /**
         * Set to the application's sourceDir by initSettingItem.
         */
        public String path;
    }

    protected int displayer;
    protected SettingItem mSettingItem;
    protected String packageName;
    protected String cellPackageName = "";
    protected String displayUrl = "display";
    /**
     * Every add, cancel and clear happens under this list's own lock, and entries stay until
     * cancelRequests empties it.
     */
    private final List<XWRequest> requests = new ArrayList<XWRequest>();

    public BaseWrapper(Context context, Handler handler, boolean isWallpaper) {
        super(context);
    }

    public void initSettingItem() {
        mSettingItem = new SettingItem();
        // sourceDir is the installed apk's path, for example
        // /data/app/com.xw.wallpaper.free-1/base.apk.
        mSettingItem.path = mContext.getApplicationInfo().sourceDir;
    }

    /** The package name in an install path: /data/app/NAME.apk or /data/app/NAME/base.apk. */
    public String getPacknameByPath(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        String name = file.getName();
        // Split installs name the apk base.apk, so the folder name is used:
        // /data/app/com.a-1/base.apk gives com.a-1, while /data/app/com.a.apk loses its
        // four-character suffix and gives com.a.
        if ("base.apk".equals(name) && file.getParentFile() != null) {
            name = file.getParentFile().getName();
        }
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }

    public void loadExtraScene() {
    }

    @Override
    public void createScene() {
        // The setting item is filled before the base scene is built, and the extra scene loads
        // only after the base scene.
        initSettingItem();
        super.createScene();
        loadExtraScene();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        onDisplayReady();
    }

    protected void onDisplayReady() {
    }

    public void applyAudioSetting(boolean defaultOn) {
        boolean audio = mContext.getSharedPreferences("preferences_user", 0)
                .getBoolean("audio_check", defaultOn);
        // Sound is on only when the server allows audio and the user's saved choice is true;
        // defaultOn applies when no choice is saved.
        AudioController.getInstance().setEnabled(WallpaperSettings.audioSupported && audio);
    }

    /** Asks the server whether the cell may be shown by this displayer. */
    public void requestDisplayInfo(int cellId, int displayer) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("cell_id", String.valueOf(cellId));
        params.put("displayer", String.valueOf(displayer));
        XWRequest.ResponseListener listener = new XWRequest.ResponseListener() {
            @Override
            public void onResponseSuccessed(XWRequest request, String reqUrl, String response) {
                responseSuccessed(request, reqUrl, response);
            }

            @Override
            public void onResponseFailed(String error) {
                responseFailed(error);
            }
        };
        synchronized (requests) {
            // The request is added while the lock is held, so a concurrent cancelRequests either
            // cancels it or finishes before it is added.
            requests.add(DataRequests.send(mContext, displayUrl, params, listener));
        }
    }

    public void cancelRequests() {
        synchronized (requests) {
            for (XWRequest request : requests) {
                request.cancel();
            }
            // Clearing after cancelling keeps the list from growing, and a second call then does
            // nothing.
            requests.clear();
        }
    }

    @Override
    public void release() {
        cancelRequests();
        super.release();
    }

    protected void responseSuccessed(XWRequest request, String reqUrl, String response) {
    }

    protected void responseFailed(String error) {
    }
}
