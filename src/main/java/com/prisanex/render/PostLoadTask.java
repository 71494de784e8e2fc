package com.prisanex.render;

/**
 * Runs on handler2 and moves the scene add to the GL thread.
 */
class PostLoadTask implements Runnable {
    final RequestWaitThread thread;

    PostLoadTask(RequestWaitThread waitthread) {
        thread = waitthread;
    }

    @Override
    public void run() {
        if (thread.renderer.getGLSurfaceView() != null) {
            thread.renderer.getGLSurfaceView().queueEvent(
                    new SceneAddTask(this));
        }
    }
}
