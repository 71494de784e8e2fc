// Stand-in for the dynamic-resource SDK's XWRequest: one HTTP GET on its own thread, answered
// through its listener unless cancelled first.
package com.myshare.dynamic.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XWRequest extends Thread {

    public interface ResponseListener {
        void onResponseSuccessed(XWRequest request, String reqUrl, String response);

        void onResponseFailed(String error);
    }

    private final String url;
    private final ResponseListener listener;
    private volatile boolean cancelled = false;

    public XWRequest(String url, ResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancled() {
        return cancelled;
    }

    @Override
    public void run() {
        String response = null;
        String error;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                response = out.toString("UTF-8");
            }
            error = "HTTP " + code;
            connection.disconnect();
        } catch (Exception e) {
            error = e.toString();
        }
        if (listener == null || cancelled) {
            return;
        }
        if (response != null) {
            listener.onResponseSuccessed(this, url, response);
        } else {
            listener.onResponseFailed(error);
        }
    }
}
