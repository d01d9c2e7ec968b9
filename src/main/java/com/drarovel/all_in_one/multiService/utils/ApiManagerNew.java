/*
 * Sends backend calls as form POSTs through one shared OkHttp client and turns each answer into
 * callbacks on the main thread. The three public post methods differ only in the Authorization
 * header they hand to send: the session's access token, none, or a token the caller passes. send
 * builds the form, routes the URL through serverUrl, reports state 0 on the calling thread and
 * enqueues the call. deliver then moves to the main looper, reports state 1 and picks one outcome
 * callback. The tag comes back unchanged in every callback, so one listener can tell several
 * requests apart.
 */
package com.drarovel.all_in_one.multiService.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts form requests to the backend off the main thread and reports back on the main thread:
 * onAPIRunningState(0) before, (1) after, then onFetchComplete with the body when its "result" is
 * "1", else onFetchResultZero with its "message" (or the failure's).
 */
public class ApiManagerNew {
    /**
     * Static, so every instance shares one client with its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final APIFETCHER apiFetcher;
    /**
     * Bound to the main looper, so deliver runs listener code on the UI thread whichever thread
     * OkHttp answered on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface APIFETCHER {
        void onAPIRunningState(int state, String tag);

        void onFetchComplete(Object body, String tag);

        void onFetchResultZero(String message, String tag);
    }

    public ApiManagerNew(APIFETCHER apiFetcher, Context context) {
        this.apiFetcher = apiFetcher;
    }

    /**
     * With the system property server.url set (e.g. http://127.0.0.1:8089), the request goes to
     * that scheme, host and port with the URL's own path; unset, the URL goes out as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before the override is
        // even looked at.
        HttpUrl target = HttpUrl.get(url);
        if (server == null || server.isEmpty()) {
            return target.toString();
        }
        HttpUrl base = HttpUrl.get(server);
        // Path, query and fragment stay as in url; only scheme, host and port come from the
        // override, so a request for /api/user/cards keeps that path on the override's host.
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    public void _post(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        send(tag, url, "Bearer " + sessionManager.getAccessToken(), params, sessionManager);
    }

    public void _post_with_secreteonly(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        send(tag, url, null, params, sessionManager);
    }

    public void _postpayphone(String tag, String url, String token, HashMap<String, String> params, SessionManager sessionManager) {
        send(tag, url, "Bearer " + token, params, sessionManager);
    }

    private void send(String tag, String url, String authorization, HashMap<String, String> params, SessionManager sessionManager) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The "" + prefix turns a null value into the text "null".
                form.add(param.getKey(), "" + param.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(serverUrl(url)).post(form.build())
                .header("locale", sessionManager.getLanguage());
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        // State 0 is reported synchronously, before the request is enqueued; state 1 comes later
        // from deliver.
        apiFetcher.onAPIRunningState(0, tag);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches deliver with no body, so it always ends in
                // onFetchResultZero with the exception's message.
                deliver(tag, null, "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not looked at; the JSON result field alone decides
                // success.
                deliver(tag, response.body().string(), null);
            }
        });
    }

    private void deliver(String tag, String body, String failure) {
        handler.post(() -> {
            apiFetcher.onAPIRunningState(1, tag);
            String message = failure;
            try {
                if (body != null) {
                    JSONObject json = new JSONObject(body);
                    // Only result "1" counts as success; a missing result gives "" from optString
                    // and falls through to the message.
                    if ("1".equals(json.optString("result"))) {
                        // The raw body text is passed on, so listeners parse it again into their
                        // own model.
                        apiFetcher.onFetchComplete(body, tag);
                        return;
                    }
                    message = json.optString("message");
                }
            } catch (Exception e) {
                // A body that is not JSON, or an exception thrown inside onFetchComplete, is
                // reported as a zero result with that exception's message.
                message = "" + e.getMessage();
            }
            apiFetcher.onFetchResultZero(message, tag);
        });
    }
}
