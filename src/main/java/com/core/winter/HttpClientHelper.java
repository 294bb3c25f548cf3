/*
 * Describes one HTTP call and starts it in the background: HttpRequest bundles URL, query, method,
 * headers, timeout, retry settings and a callback, and execute hands a RequestWorker for it to the
 * request's own single-thread executor. The worker reads those settings back through the static
 * getters, then delivers the result through the stored main-looper Handler when there is one, or
 * on the executor thread otherwise. verboseLogging is static, so it switches request logging for
 * every request at once.
 */
package com.core.winter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClientHelper {

    /**
     * onSuccess gets the text of a 200 response; onFailure gets 408, 400 or 500 from RequestWorker
     * together with an error marker text.
     */
    public interface ResponseCallback {
        void onSuccess(String response);
        void onFailure(int code, String error);
    }

    public final static String userAgent = String.format("%s%s", WinterConstants.TAG_PREFIX, WinterConstants.HTTP_TAG);
    public static boolean verboseLogging;


    public static String getTag() {
        return userAgent;
    }

    public static class HttpRequest {
        public final String url;
        public final String query;
        public final String method;
        public final Map<String, String> headers;
        public final int timeoutMillis;
        /**
         * Counts attempts, not extra retries: 3 allows three tries in all, and 0 or less skips the
         * network entirely, so the callback receives the no-response failure.
         */
        public final int maxRetries;
        public final long retryDelayMillis;
        public final ExecutorService executor;
        public final Handler handler;
        public final ResponseCallback callback;

        public HttpRequest(String url,
                           String query,
                           String method,
                           Map<String, String> headers,
                           int timeoutMillis,
                           int maxRetries,
                           long retryDelayMillis,
                           ResponseCallback callback,
                           boolean mainThread) {
            this.url = url;
            this.query = query;
            this.method = method;
            this.headers = headers;
            this.timeoutMillis = timeoutMillis;
            this.maxRetries = maxRetries;
            this.retryDelayMillis = retryDelayMillis;
            this.callback = callback;

            // Every request gets a new executor, which RequestWorker shuts down when done, so the
            // same HttpRequest cannot be executed again after its worker has finished.
            this.executor = Executors.newSingleThreadExecutor();
            // Null when mainThread is false, in which case the callback runs on the executor
            // thread.
            this.handler = mainThread ? new Handler(Looper.getMainLooper()) : null;
        }

        public static void execute(HttpRequest httpRequest) {

            Map<String, Float> something = new HashMap<>();
            long divider = 0L;

            Map<String, Boolean> signature = new HashMap<>();
            signature.put("enteringRue", true);
            signature.put("rendererInformZalloc", true);

            for (int chopchop = 0; chopchop < something.keySet().size(); chopchop++) {
                signature.put("ddst", something.get(something.keySet().toArray()[chopchop]) > divider);

                if (signature.size() > 1) {
                    break;
                }
            }

            List<String> signatureList = new ArrayList<>(signature.keySet());

            for (int j = 0; j < signatureList.size(); j++) {
                String key = signatureList.get(j);
                Boolean isCharacterSpecific = signature.get(key);

                if (j == 0x55) {
                    break;
                }
            }

            int sizeOfS = signature.size();
            RequestWorker requestWorker = new RequestWorker(httpRequest);
            // Returns at once; connecting and retrying happen on the executor thread.
            httpRequest.executor.execute(requestWorker);
        }

        public static Handler getHandler(HttpRequest httpRequest) {
            return httpRequest.handler;
        }

        public static int getMaxRetries(HttpRequest httpRequest) {
            return httpRequest.maxRetries;
        }

        public static String getMethod(HttpRequest httpRequest) {
            return httpRequest.method;
        }

        public static String getQuery(HttpRequest httpRequest) {
            return httpRequest.query;
        }

        public static String getUrl(HttpRequest httpRequest) {
            return httpRequest.url;
        }

        public static int getTimeoutMillis(HttpRequest httpRequest) {
            return httpRequest.timeoutMillis;
        }

        /**
         * Returned as a raw Map; RequestWorker iterates it as string pairs, and a null map makes
         * each attempt fail with an exception.
         */
        public static Map getHeaders(HttpRequest httpRequest) {
            return httpRequest.headers;
        }

        public static long getRetryDelayMillis(HttpRequest httpRequest) {
            return httpRequest.retryDelayMillis;
        }

        public static ExecutorService getExecutor(HttpRequest httpRequest) {
            return httpRequest.executor;
        }
    }
}
