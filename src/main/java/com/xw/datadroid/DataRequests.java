/*
 * Turns server requests into plain URLs. The base address is the saved server_url setting or the
 * default, and the path is either a named endpoint or a request's numeric type. execute maps a
 * Request onto send, which builds the URL and returns the started XWRequest. toBundle then turns a
 * JSON object answer into a Bundle for the callers.
 */
package com.xw.datadroid;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.myshare.dynamic.sdk.XWRequest;
import com.xw.utils.SettingsUtils;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.setting.UISettings;

import java.util.Map;

/**
 * The app's server requests: request N is GET {server}/N?params, answered with a JSON object.
 */
public class DataRequests {
    public static final String SERVER_URL_KEY = "server_url";
    public static final String DEFAULT_SERVER_URL = "http://server.example";

    /**
     * Request types serve as URL paths through execute, so this one is sent as {server}/13.
     */
    public static Request createShareUrlRequest() {
        return new Request(13);
    }

    public static Request createAppDetailRequest() {
        return new Request(18);
    }

    public static Request createWebsiteRequest() {
        return new Request(20);
    }

    public static Request createAppConfigRequest() {
        return new Request(100);
    }

    public static Request createDynInfoRequest(double latitude, double longitude) {
        return new Request(603).put("latitude", latitude).put("longitude", longitude);
    }

    public static String serverUrl(Context context) {
        // Reads the server_url key of the requestinfo preferences, so all requests can be pointed
        // at another host.
        return SettingsUtils.getString(context, SERVER_URL_KEY, DEFAULT_SERVER_URL);
    }

    /** Builds {server}/path?params and sends it on the request's own thread. */
    public static XWRequest send(Context context, String path, Map<String, String> params,
                                 XWRequest.ResponseListener listener) {
        Uri.Builder uri = Uri.parse(serverUrl(context) + "/" + path).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        XWRequest xwRequest = new XWRequest(uri.build().toString(), listener);
        xwRequest.start();
        return xwRequest;
    }

    public static void execute(Context context, Request request,
                               XWRequest.ResponseListener listener) {
        // A Request's numeric type becomes the path, so createAppConfigRequest is sent as
        // {server}/100.
        send(context, String.valueOf(request.getRequestType()), request.getParams(), listener);
    }

    /** The answer's members as a Bundle; the known objects become their Parcelables. */
    public static Bundle toBundle(String response) {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        // Throws on malformed text or when the top level is not an object;
        // BaseTitleActivity.launchRequest catches this and reports a failure.
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        for (Map.Entry<String, JsonElement> member : json.entrySet()) {
            String key = member.getKey();
            JsonElement value = member.getValue();
            // These keys are parsed whole with Gson into the given class.
            if (key.equals("appDetail") || key.equals("comment_popup_promote_info")) {
                bundle.putParcelable(key, gson.fromJson(value, AppInfoItem.class));
            } else if (key.equals("appUIConfig")) {
                bundle.putParcelable(key, gson.fromJson(value, UISettings.class));
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    bundle.putBoolean(key, primitive.getAsBoolean());
                } else if (primitive.isNumber()) {
                    bundle.putInt(key, primitive.getAsInt());
                } else {
                    bundle.putString(key, primitive.getAsString());
                }
            }
        }
        return bundle;
    }
}
