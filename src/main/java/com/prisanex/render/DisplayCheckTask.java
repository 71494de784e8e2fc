/*
 * Queued on the GL thread by onDisplayReady, it cancels pending requests and then runs a fresh
 * lookup for a displayable scene.
 */
package com.prisanex.render;

class DisplayCheckTask implements Runnable {
    final DynamicPreviewRenderer renderer;

    DisplayCheckTask(DynamicPreviewRenderer dynamicPreviewRenderer) {
        renderer = dynamicPreviewRenderer;
    }

    @Override
    public void run() {
        renderer.cancelRequests();
        renderer.createDownloadListener();
    }
}
