/*
 * On its own thread, it holds renderer.lock and loops until the request is null or cancelled,
 * posting a PostLoadTask for each resume it sees.
 */
package com.prisanex.render;

import com.myshare.dynamic.sdk.XWRequest;

public class RequestWaitThread extends Thread {
    final DynamicPreviewRenderer renderer;
    XWRequest request = null;

    public RequestWaitThread(DynamicPreviewRenderer renderer,
                             XWRequest request) {
        super();
        this.renderer = renderer;
        this.request = request;
    }

    @Override
    public void run() {
        super.run();
        synchronized (renderer.lock) {
            do {
                if (request == null || request.isCancled()) {
                    return;
                }
                // compareAndSet consumes each resume once, so one resume produces exactly one
                // post.
                if (renderer.resumed.compareAndSet(true, false)) {
                    renderer.handler.post(new PostLoadTask(this));
                }
            } while (true);
        }
    }
}
