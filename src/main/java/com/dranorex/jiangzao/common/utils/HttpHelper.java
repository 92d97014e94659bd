/*
 * Sends form-encoded POST requests, each on a new thread, and delivers the result on the main
 * looper. post() URL-encodes the map, applies the optional server override in serverUrl, and
 * returns the body for any 2xx status, or null for any other status or any exception. The callback
 * turns null into onError. postIntentHttp and StartOneHttp behave exactly like postHttp, and none
 * of them uses the Context argument.
 */
package com.dranorex.jiangzao.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to the server on a background thread and calls back on the main thread.
 * The system property jiangzao.server (for example http://127.0.0.1:8080), when set, takes the
 * place of the scheme and host of every URL; path and query stay.
 */
public class HttpHelper {

    public interface Callback {
        void onResponse(String json);

        void onError();
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postHttp(Context context, final String url, final Map<String, String> map, final Callback callback) {
        // One new thread per request, with no ordering between requests running at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = post(url, map);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (body == null) {
                            // Null covers non-2xx statuses, timeouts and every exception, so
                            // onError gets no detail.
                            callback.onError();
                        } else {
                            callback.onResponse(body);
                        }
                    }
                });
            }
        }, "HttpHelper").start();
    }

    public static void postIntentHttp(Context context, String url, Map<String, String> map, Callback callback) {
        postHttp(context, url, map, callback);
    }

    public static void StartOneHttp(Context context, String url, Map<String, String> map, Callback callback) {
        postHttp(context, url, map, callback);
    }

    private static String post(String url, Map<String, String> map) {
        try {
            StringBuilder form = new StringBuilder();
            // Fields follow the map's iteration order, and null values are sent as empty strings;
            // {a=1, b="x y"} gives "a=1&b=x+y".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            // Up to 15 seconds to connect and 15 seconds for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Only 2xx passes: 204 / 100 is 2, while 404 and 500 return null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("jiangzao.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        // When there is no "://", the search for the path starts at index 0.
        int path = url.indexOf('/', start < 0 ? 0 : start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
