/*
 * Runs on the GL thread, queued by SceneRefreshTask, and reloads the renderer's dynamic scene.
 */
package com.prisanex.render;

class SceneReloadTask implements Runnable {
    final SceneRefreshTask refreshTask;

    SceneReloadTask(SceneRefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        refreshTask.renderer.reloadScene();
    }
}
