// Stand-in for the dynamic-resource SDK's download service: started with an "op" extra, it
// downloads nothing; cells are put in DynamicResourceUtil.getDynamicFolder by hand.
package com.myshare.dynamic.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.myshare.dynamic.sdk.utils.MLog;

public class DynamicResourceService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MLog.w("DynamicResourceService op=" + (intent == null ? null : intent.getStringExtra("op")));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
