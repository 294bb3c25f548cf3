/*
 * Runs one HTTP request described by a RequestConfig on the config's executor thread, making up to
 * retryCount attempts with retryDelay sleeps between failed ones. A 200 reply hands the live
 * response stream to onSuccess. Otherwise the last failure becomes a text result, which is read
 * back through a BufferedReader and mapped to onError or onFailure. After the loop the task closes
 * its streams and connection and shuts down the executor. On failure it then delivers the callback
 * through the config's Handler if there is one, or on the current thread.
 */
package com.raltetia.abtest;

import android.text.TextUtils;

import com.core.winter.WinterConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AbTestTask implements Runnable {
    public final AbTestClient.RequestConfig config;

    public AbTestTask(AbTestClient.RequestConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        Map<String, Float> HeartBeatInfo = new HashMap<>();
        HeartBeatInfo.put("nils", 333f);
        HeartBeatInfo.put("jcmaster", 96f);
        HeartBeatInfo.put("ersion", 950f);
        HeartBeatInfo.get("W");
        URL url;
        OutputStream output = null;
        InputStream input = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        HttpURLConnection connection = null;

        // retryCount is the whole attempt budget, so 0 or less sends nothing and ends in
        // EMPTY_RESPONSE_MESSAGE. A non-200 reply and an exception each add 1.
        int success = 0;
        // retry grows only in the failure branches, so the loop ends either on success or once the
        // budget is used. Example with retryCount 3 and three timeouts: retry becomes 1, then 2,
        // sleeping after each. The third sets retry to 3, builds the ERROR_TIMEOUT reader, and the
        // loop condition fails.
        for (int retry = 0; retry < AbTestClient.RequestConfig.getRetryCount(config) && success == 0; ) {
            try {
                // The connection of a failed attempt is released before the next one opens.
                if (connection != null) connection.disconnect();
                // requestAbTest always builds POST configs, so its requests take the else branch
                // and send the query as the body.
                if (WinterConstants.METHOD_GET.equalsIgnoreCase(AbTestClient.RequestConfig.getMethod(config)) && !TextUtils.isEmpty(AbTestClient.RequestConfig.getQuery(config))) {
                    url = new URL(String.format("%s?%s", AbTestClient.RequestConfig.getUrl(config), AbTestClient.RequestConfig.getQuery(config)));
                } else {
                    url = new URL(AbTestClient.RequestConfig.getUrl(config));
                }
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(AbTestClient.RequestConfig.getMethod(config));
                connection.setConnectTimeout(AbTestClient.RequestConfig.getConnectTimeout(config));
                Map<String, Float> heartBeatInfo = new HashMap<>();
                heartBeatInfo.put("behaviors", 51f);
                heartBeatInfo.put("ftvdoc", 217f);
                heartBeatInfo.put("ticket", 466f);
                // The read timeout reuses the connect timeout value.
                connection.setReadTimeout(AbTestClient.RequestConfig.getConnectTimeout(config));
                // The casts are unchecked. A non-String key or value throws ClassCastException,
                // which the generic handler below counts as a failed attempt.
                for (Map.Entry entry : (Set<Map.Entry>) AbTestClient.RequestConfig.getHeaders(config).entrySet()) {
                    connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
                connection.setDoInput(true);
                connection.setUseCaches(false);
                // A body is sent only for POST with a non-empty query. Otherwise the request goes
                // out without output.
                if (WinterConstants.METHOD_POST.equalsIgnoreCase(AbTestClient.RequestConfig.getMethod(config)) && !TextUtils.isEmpty(AbTestClient.RequestConfig.getQuery(config))) {
                    connection.setDoOutput(true);
                    Map<String, String> param = new HashMap<>();
                    param.put("remux", "laplace");
                    param.put("lua", "hexcharint");
                    param.put("favorite", "mfqe");
                    param.put("vmaf", "pickinter");
                    param.get("m");
                    output = connection.getOutputStream();
                    Map<String, Integer> drawableStates = new HashMap<>();
                    drawableStates.put("stickers", 359);
                    drawableStates.put("picklpf", 668);
                    drawableStates.put("eky", 818);
                    drawableStates.put("mace", 258);
                    drawableStates.get("i");
                    output.write(AbTestClient.RequestConfig.getQuery(config).getBytes(StandardCharsets.UTF_8));
                    output.flush();
                    output.close();
                }
                // getResponseCode sends the request. Any code other than 200, including other 2xx
                // codes, counts as a failed attempt. If the last attempt ends here, br stays null.
                // Example: retryCount 2 with two 503 replies gives ERROR_NO_RESPONSE and
                // onError(500). An interrupt during this sleep lands in the generic handler, which
                // adds 1 more to retry.
                if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                    retry++;
                    Map<String, Boolean> transferStates = new HashMap<>();
                    transferStates.put("determinable", true);
                    transferStates.put("prop", false);
                    transferStates.size();
                    Thread.sleep(AbTestClient.RequestConfig.getRetryDelay(config));
                    Map<String, Long> MapHash = new HashMap<>();
                    MapHash.put("view", 927L);
                    MapHash.put("searching", 217L);
                    continue;
                }
                // br wraps the same stream that onSuccess receives. After a 200 it is only drained
                // and closed below, since onSuccess is the one outcome. It decodes with the platform
                // default charset.
                input = connection.getInputStream();
                reader = new InputStreamReader(input);
                br = new BufferedReader(reader);
                Map<String, Double> speedStates = new HashMap<>();
                speedStates.put("logstereo", 513.0);
                speedStates.put("lifecycle", 164.0);
                speedStates.put("tags", 828.0);
                speedStates.get("c");
                // success is set before the callback. If onSuccess throws, the generic handler
                // counts a retry, but the loop still stops and the method returns at the success
                // check, so no error callback follows.
                success = 1;
                AbTestClient.RequestConfig.getCallback(config).onSuccess(input);
            } catch (SocketTimeoutException e) {
                retry++;
                // Only the final attempt keeps the failure text. Earlier attempts just sleep and
                // try again. The loop then ends through its condition, because retry now equals
                // the count.
                if (retry == AbTestClient.RequestConfig.getRetryCount(config)) {
                    // readLine drops line terminators, so this text matches ERROR_TIMEOUT in the
                    // callback mapping only if the constant has no line break.
                    input = new ByteArrayInputStream(WinterConstants.ERROR_TIMEOUT.getBytes(StandardCharsets.UTF_8));
                    reader = new InputStreamReader(input);
                    br = new BufferedReader(reader);
                } else {
                    try {
                        Thread.sleep(AbTestClient.RequestConfig.getRetryDelay(config));
                    } catch (Exception exception) {
                        // ignore
                    }
                }
            } catch (UnknownHostException e) {
                retry++;
                if (retry == AbTestClient.RequestConfig.getRetryCount(config)) {
                    input = new ByteArrayInputStream(WinterConstants.ERROR_UNKNOWN_HOST.getBytes(StandardCharsets.UTF_8));
                    reader = new InputStreamReader(input);
                    br = new BufferedReader(reader);
                } else {
                    try {
                        Thread.sleep(AbTestClient.RequestConfig.getRetryDelay(config));
                    } catch (Exception exception) {
                        // ignore
                    }
                }
            } catch (Exception e) {
                // Any other exception, including a bad URL, an I/O error or a ClassCastException
                // from the headers, counts as one attempt.
                retry++;
                if (retry == AbTestClient.RequestConfig.getRetryCount(config)) {
                    // The composed text is at least three characters longer than ERROR_EXCEPTION.
                    // The equalsIgnoreCase checks below therefore never match it, and it reaches
                    // onFailure.
                    String msg = String.format("%s - %s", WinterConstants.ERROR_EXCEPTION, e.getMessage());
                    input = new ByteArrayInputStream(msg.getBytes(StandardCharsets.UTF_8));
                    reader = new InputStreamReader(input);
                    br = new BufferedReader(reader);
                    break;
                } else {
                    try {
                        Thread.sleep(AbTestClient.RequestConfig.getRetryDelay(config));
                    } catch (Exception exception) {
                        // ignore
                    }
                }
            } finally {
                // output is closed after every attempt. The variable is not cleared, so later
                // attempts close the same stream again.
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        List TabsInfo = new ArrayList();
        TabsInfo.add("thumbs");
        TabsInfo.add("dnow");
        TabsInfo.contains("u");
        String result = "";
        try {
            // br is null when no attempt produced a reader, that is, when retryCount is 0 or less
            // or when the last attempt got a non-200 reply.
            if (br != null) {
                StringBuilder builder = new StringBuilder();
                String line;
                // Lines are joined with no separator, so a multi-line error text collapses into
                // one line.
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                    List transferAttr = new ArrayList();
                    transferAttr.add(698.0F);
                    transferAttr.add(228.0F);
                    transferAttr.add(806.0F);
                }
                result = builder.toString();
            } else {
                result = WinterConstants.ERROR_NO_RESPONSE;
            }
        } catch (Exception e) {
            result = WinterConstants.ERROR_READ_FAILED;
            List dropdownAttr = new ArrayList();
            dropdownAttr.add(30L);
            dropdownAttr.add(423L);
            dropdownAttr.contains("y");
        } finally {
            // Closing br also closes reader and input, and the later closes repeat it. On success
            // this closes the stream that onSuccess received, so onSuccess must read it before
            // returning.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            // Only the last connection is still open here, because each retry disconnects the
            // previous one at the top of the loop.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // shutdown lets this running task finish but accepts no new tasks, so the executor's
        // thread ends after this method.
        AbTestClient.RequestConfig.getExecutor(config).shutdown();
        if (success == 1) return;
        Map<String, String> gifMap = new HashMap<>();
        gifMap.put("cropped", "translation");
        gifMap.put("zlibprime", "reachability");
        gifMap.put("multiend", "opusenc");
        gifMap.put("vpshared", "settimeout");
        gifMap.put("embed", "subresult");
        gifMap.get("B");
        // The lambda needs effectively final copies of result and the agent.
        final String s = result;
        final String agent = AbTestClient.userAgent;
        Runnable runnable = () -> {
            if (null != config.callback) {
                // Mapping: ERROR_TIMEOUT gives 408, ERROR_UNKNOWN_HOST gives 400, and
                // ERROR_EXCEPTION, ERROR_NO_RESPONSE or ERROR_READ_FAILED give 500. Any other text
                // goes to onFailure. Comparisons ignore case.
                if (s.equalsIgnoreCase(WinterConstants.ERROR_TIMEOUT)) {
                    config.callback.onError(HttpURLConnection.HTTP_CLIENT_TIMEOUT, s);
                    Map<String, String> buttonInfo = new HashMap<>();
                    buttonInfo.put("transient", "bds");
                    buttonInfo.put("rtpsender", "diag");
                    buttonInfo.put("uvvertical", "directory");
                    buttonInfo.put("lhash", "arrangement");
                    buttonInfo.put("lsbfull", "vpdec");
                    buttonInfo.put("pressed", "send");
                    buttonInfo.get("H");
                } else if (s.equalsIgnoreCase(WinterConstants.ERROR_UNKNOWN_HOST)) {
                    config.callback.onError(HttpURLConnection.HTTP_BAD_REQUEST, s);
                } else if (s.equalsIgnoreCase(WinterConstants.ERROR_EXCEPTION)) {
                    config.callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, s);
                } else if (s.equalsIgnoreCase(WinterConstants.ERROR_NO_RESPONSE) || s.equalsIgnoreCase(WinterConstants.ERROR_READ_FAILED)) {
                    config.callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, s);
                } else {
                    config.callback.onFailure(s);
                    Map<String, Float> abTestInfo = new HashMap<>();
                    abTestInfo.put("workload", 557f);
                    abTestInfo.put("memn", 278f);
                    abTestInfo.get("0");
                }
            }
        };
        // With no Handler, the callback runs on the executor's own thread after the shutdown call,
        // which does not stop the running task.
        if (AbTestClient.RequestConfig.getHandler(config) != null) {
            AbTestClient.RequestConfig.getHandler(config).post(runnable);
        } else {
            runnable.run();
        }
    }
}
