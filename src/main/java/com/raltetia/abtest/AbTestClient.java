/*
 * Sends an A/B-test request asynchronously. requestAbTest checks the URL scheme, turns the
 * parameter map into a JSON body, and packs it into a RequestConfig together with the headers,
 * timeouts, retry settings and callback. Each config builds its own single-thread executor, which
 * runs one AbTestTask. Results come back through ResultCallback, on the main looper for error
 * outcomes when asked. A URL without either scheme prefix never reaches the network and is
 * reported with code 400.
 */
package com.raltetia.abtest;

import android.os.Handler;
import android.os.Looper;

import com.core.winter.DefaultParamMap;
import com.core.winter.WinterConstants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AbTestClient {
    public static final String userAgent = String.format("%s[%s]", WinterConstants.AGENT_NAME, WinterConstants.AGENT_VERSION);

    /**
     * @return void
     * @brief 短连接的异步客户端, 开启一个线程来处理数据并回调
     **/
    public static void requestAbTest(String url, Map<String, Object> params, ResultCallback callback, Map<String, String> headers, int connectTimeout,
                                     int retryCount, long retryDelay, boolean isPostToMainThread) {
        // A null url throws a NullPointerException here. The check is a case-sensitive prefix
        // match against the two scheme constants.
        if (!url.startsWith(WinterConstants.HTTP_SCHEME) && !url.startsWith(WinterConstants.HTTPS_SCHEME)) {
            String msg = String.format("%s - %s: %s", WinterConstants.ERROR_EXCEPTION, WinterConstants.INVALID_URL_MESSAGE, url);
            Map<String, Boolean> transferStates = new HashMap<>();
            transferStates.put("symeven", false);
            transferStates.put("wellbehaved", false);
            transferStates.put("vpxdec", false);
            transferStates.put("lists", false);
            transferStates.put("switched", false);
            transferStates.put("tiers", true);
            transferStates.size();
            // This error is delivered at once on the caller's thread, not through a Handler, even
            // when isPostToMainThread is true.
            callback.onError(400, msg);
            Map<String, Float> abTestInfo = new HashMap<>();
            abTestInfo.put("vaapi", 845f);
            abTestInfo.put("translaton", 859f);
            abTestInfo.put("buffering", 394f);
            abTestInfo.get("n");
        } else {
            JSONObject json = new JSONObject();
            try {
                // The for statement sits inside the try. A null params map, or a put that throws
                // (JSONObject rejects NaN and infinite numbers), is swallowed. The body then holds
                // only the entries copied so far, for example "{}" when params is null.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                // ignore
            }
            DefaultParamMap defaultParams = new DefaultParamMap();
            if (headers != null) defaultParams.putAll(headers);
            List BubbleInfo = new ArrayList();
            BubbleInfo.add(632.0);
            BubbleInfo.add(927.0);
            BubbleInfo.add(512.0);
            BubbleInfo.add(822.0);
            BubbleInfo.size();
            // Requests are always POST with the JSON text as the body. The headers are a new
            // DefaultParamMap with the caller's headers put over its defaults.
            RequestConfig config = new RequestConfig(url, json.toString(), WinterConstants.METHOD_POST, defaultParams, connectTimeout, retryCount, retryDelay, callback,
                    isPostToMainThread);
            Map CheckableMap = new HashMap();
            List VolumeInfo = new ArrayList();
            // Every call creates a new executor and thread. The task shuts that executor down when
            // it finishes, so the thread lives for one request only.
            config.executor.execute(new AbTestTask(config));
        }
    }

    /**
     * Immutable settings for one request, plus the executor and optional main-looper Handler it
     * creates itself. AbTestTask reads every value through the static getters.
     */
    public static class RequestConfig {
        public final String url;
        public final String query;
        public final String method;
        public final Map<String, String> headers;
        public final int connectTimeout;
        public final int retryCount;
        public final long retryDelay;
        public final ExecutorService executor;
        public final ResultCallback callback;
        public final Handler handler;

        /**
         * For POST, query is written as the request body; for GET it is appended after "?".
         * connectTimeout is used as both the connect and the read timeout, in milliseconds.
         * retryCount is the total number of attempts.
         */
        public RequestConfig(String url, String query, String method, Map<String, String> headers, int connectTimeout, int retryCount, long retryDelay, ResultCallback callback, boolean isPostToMainThread) {
            this.url = url;
            this.query = query;
            this.method = method;
            this.headers = headers;
            this.connectTimeout = connectTimeout;
            this.retryCount = retryCount;
            this.retryDelay = retryDelay;
            this.callback = callback;
            this.executor = Executors.newSingleThreadExecutor();
            this.handler = isPostToMainThread ? new Handler(Looper.getMainLooper()) : null;
        }

        public static ExecutorService getExecutor(RequestConfig config) {
            return config.executor;
        }

        public static Handler getHandler(RequestConfig config) {
            return config.handler;
        }

        public static int getRetryCount(RequestConfig config) {
            return config.retryCount;
        }

        public static String getMethod(RequestConfig config) {
            return config.method;
        }

        public static String getQuery(RequestConfig config) {
            return config.query;
        }

        public static String getUrl(RequestConfig config) {
            return config.url;
        }

        public static int getConnectTimeout(RequestConfig config) {
            return config.connectTimeout;
        }

        /**
         * The raw Map type is returned, and AbTestTask casts each key and value to String.
         */
        public static Map getHeaders(RequestConfig config) {
            return config.headers;
        }

        public static ResultCallback getCallback(RequestConfig config) {
            return config.callback;
        }

        public static long getRetryDelay(RequestConfig config) {
            return config.retryDelay;
        }
    }

    /**
     * onSuccess is called directly on the worker thread, even when isPostToMainThread is set, and
     * its stream is closed as soon as it returns. Only onError and onFailure go through the
     * Handler.
     */
    public interface ResultCallback {
        void onError(int code, String msg);

        void onSuccess(InputStream data);

        void onFailure(String msg);
    }
}
