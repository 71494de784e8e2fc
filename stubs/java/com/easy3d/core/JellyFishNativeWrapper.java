// Stand-in for the Easy3D engine's native wrapper: keeps the native and dynamic scene ids and
// the paths of added scenes; renders nothing.
package com.easy3d.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JellyFishNativeWrapper implements GLSurfaceView.Renderer {
    private static int nextId = 1;

    public final Context mContext;
    public volatile int mNativeClassId = 0;
    public volatile int mDynamicId = -1;
    public volatile String mDynamicPath;
    private GLSurfaceView glSurfaceView;
    private String sdkVersion;

    public JellyFishNativeWrapper(Context context) {
        mContext = context;
    }

    public GLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
    }

    public void createScene() {
        mNativeClassId = nextId++;
    }

    public void addDynamicSceneByPath(String path) {
        mDynamicPath = path;
        mDynamicId = nextId++;
    }

    public void removeDynamicScene() {
        mDynamicPath = null;
        mDynamicId = -1;
    }

    public void setE3dSDKVersion(String version) {
        sdkVersion = version;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        removeDynamicScene();
        mNativeClassId = 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
