package com.prisanex.render;

/**
 * Runs on the renderer's handler and moves the scene add to the GL thread.
 */
class PostLoadTask implements Runnable {
    final RequestWaitThread thread;

    PostLoadTask(RequestWaitThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.renderer.getGLSurfaceView() != null) {
            thread.renderer.getGLSurfaceView().queueEvent(
                    new SceneAddTask(this));
        }
    }
}
