/*
 * Base screen whose onCreate runs four steps in a fixed order: store the context, find the title
 * views, then the empty title and click-listener hooks that subclasses override. launchRequest
 * sends a Request through DataRequests.execute and parses the answer into a Bundle on the
 * callback's thread. It then posts the result to the preview screen's handler, where
 * onRequestSuccess or onRequestFailed runs.
 */
package com.xw.wallpaper.free;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.myshare.dynamic.sdk.XWRequest;
import com.xw.datadroid.DataRequests;

/**
 * An activity with a title bar that sends server requests and answers them on the main thread.
 */
public abstract class BaseTitleActivity extends Activity {

    protected Context context;
    protected TextView titleText;
    protected View titleExtraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize runs first so that context is set for the steps after it.
        initialize();
        initViews();
        initTitleAndLocation();
        bindClickListeners();
    }

    public void initialize() {
        context = this;
    }

    protected void initViews() {
        // ResourceIds returns 0 when the name is missing from R.
        titleText = (TextView) findViewById(ResourceIds.id("title_text"));
        titleExtraView = findViewById(ResourceIds.id("title_extra"));
    }

    protected void initTitleAndLocation() {
    }

    protected void bindClickListeners() {
    }

    /** Runs the request off the main thread; its answer comes back on the main thread. */
    protected void launchRequest(final Request request) {
        DataRequests.execute(this, request, new XWRequest.ResponseListener() {
            @Override
            public void onResponseSuccessed(XWRequest xwRequest, String reqUrl, String response) {
                final Bundle bundle;
                // A malformed or non-object answer is sent down the failure path, so subclasses
                // see it as onRequestFailed.
                try {
                    bundle = DataRequests.toBundle(response);
                } catch (RuntimeException e) {
                    onResponseFailed(e.toString());
                    return;
                }
                E3dPreviewActivity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRequestSuccess(request, bundle);
                    }
                });
            }

            @Override
            public void onResponseFailed(final String error) {
                E3dPreviewActivity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("error", error);
                        // Every failure, from the network or from parsing, arrives with errorCode
                        // -1 and its message under the "error" key.
                        onRequestFailed(request, bundle, -1);
                    }
                });
            }
        });
    }

    protected abstract void onRequestSuccess(Request request, Bundle resultData);

    protected abstract void onRequestFailed(Request request, Bundle resultData, int errorCode);
}
