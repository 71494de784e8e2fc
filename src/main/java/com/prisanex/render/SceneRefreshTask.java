package com.prisanex.render;

/**
 * Runs on the renderer's handler and forwards the reload to the GL thread, where scene changes
 * happen.
 */
class SceneRefreshTask implements Runnable {
    final DynamicPreviewRenderer renderer;

    SceneRefreshTask(DynamicPreviewRenderer dynamicPreviewRenderer) {
        renderer = dynamicPreviewRenderer;
    }

    @Override
    public void run() {
        // The view may be gone; the reload is then dropped.
        if (renderer.getGLSurfaceView() != null) {
            renderer.getGLSurfaceView().queueEvent(
                    new SceneReloadTask(this));
        }
    }
}
