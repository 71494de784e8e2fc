/*
 * Final step of the deferred load, run on the GL thread. If the wait thread's request is still
 * live, it adds the scene from previewPath and saves the display time and broadcast flag, as
 * createDownloadListener does directly.
 */
package com.prisanex.render;

import com.myshare.dynamic.sdk.utils.DynamicPrefers;
import com.myshare.dynamic.sdk.utils.MLog;
import com.xw.utils.FileHelper;

class SceneAddTask implements Runnable {
    final PostLoadTask task;

    SceneAddTask(PostLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The request is checked again because time passes between the resume being consumed and
        // this task running.
        if (task.thread.request != null
            && !task.thread.request.isCancled())
        {
            // The renderer's current previewPath and cellPackageName are used, and a later lookup
            // may have changed them.
            if (FileHelper.exists(task.thread.renderer.previewPath)
                    && task.thread.renderer.mNativeClassId != 0) {
                task.thread.renderer.addDynamicSceneByPath(task.thread.renderer.previewPath);
                DynamicPrefers.saveLastDisplayTime(task.thread.renderer.mContext,
                							task.thread.renderer.cellPackageName,
                							System.currentTimeMillis());
                DynamicPrefers.saveIsNeedBroadcastByScreen(
                        task.thread.renderer.mContext,
                        "key_need_broadcast_preview");
                MLog.w("display add---->" + task.thread.renderer.cellPackageName + "------->"
                        + System.currentTimeMillis());
            }
        } else {
            MLog.w("lwp *** LoadSceneThread*********************************************");
        }
    }
}
