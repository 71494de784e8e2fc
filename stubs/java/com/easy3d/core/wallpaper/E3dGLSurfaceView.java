// Stand-in for the Easy3D engine's GL view. No EGL surface exists here, so once the view is laid
// out it runs the wrapper's surface callbacks itself on its GL thread; pause and resume reach
// the wrapper too.
package com.easy3d.core.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.easy3d.core.JellyFishNativeWrapper;

public class E3dGLSurfaceView extends GLSurfaceView {
    private JellyFishNativeWrapper wrapper;
    private boolean surfaceCreated = false;

    public E3dGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeWrapper(JellyFishNativeWrapper nativeWrapper) {
        wrapper = nativeWrapper;
        wrapper.setGLSurfaceView(this);
        setRenderer(wrapper);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (wrapper == null || w == 0 || h == 0) {
            return;
        }
        final boolean create = !surfaceCreated;
        surfaceCreated = true;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (create) {
                    wrapper.onSurfaceCreated(null, null);
                }
                wrapper.onSurfaceChanged(null, w, h);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        wrapper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wrapper.onResume();
    }

    public void release() {
        if (wrapper != null) {
            wrapper.release();
        }
    }
}
