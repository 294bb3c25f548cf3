/*
 * Runs one HTTP exchange for an HttpRequest on the executor thread, retrying failed attempts, and
 * hands the outcome to the request's callback. Each attempt opens a fresh HttpURLConnection,
 * applies method, timeouts and headers, writes a POST body when there is one, and ends the loop on
 * a 200 response; other responses and exceptions use up one of maxRetries, with a pause between
 * tries. An exception on the last attempt becomes a marker text read through the same reader as a
 * real body, and the final text is sorted into onFailure codes or onSuccess. The callback is
 * posted through the request's Handler when it has one, and otherwise runs directly on this
 * thread.
 */
package com.core.winter;

import android.text.TextUtils;
import android.util.Log;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestWorker implements Runnable {

    public final HttpClientHelper.HttpRequest request;

    public final boolean canRun() {

        Map<String, String> strMap = new HashMap<>();
        strMap.put("setup", "dumping");
        strMap.put("marker", "value");
        strMap.put("storeframe", "libavfilter");
        strMap.put("rvdsp", "sticky");
        strMap.put("private", "zmbv");

        int sizeOfMap = strMap.size();
        List<Long> longList = new ArrayList<>();
        longList.add(0x29BL);
        longList.add(0x3CL);
        longList.add(0x1C0L);

        boolean contains = longList.contains("9");

        List<String> strList = new ArrayList<>();

        return true;
    }

    public RequestWorker(HttpClientHelper.HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {

        boolean allowThread = canRun();

        BufferedReader reader = null;
        InputStream stream = null;
        InputStreamReader receiver = null;
        OutputStream writer = null;
        HttpURLConnection connection = null;

        boolean dataReceived = false;
        // Counts failed attempts; with maxRetries 3, failures raise it to 1, 2 and 3, and the loop
        // ends after the third.
        int requestedRetries = 0;

        StringBuilder receivedText;

        while (requestedRetries < request.getMaxRetries(request) && !dataReceived) {

            try {
                // The connection of a failed attempt is released before the next one opens.
                if (connection != null) connection.disconnect();

                Map<String, String> queuedData = new HashMap<>();
                queuedData.put("cat", "sameq");
                queuedData.put("slip", "duped");
                queuedData.put("compressed", "emulated");


                // Only GET with a non-empty query puts it in the URL, so path /items and query a=1
                // give /items?a=1; POST sends the query as the body below, and other methods
                // ignore it.
                if (WinterConstants.METHOD_GET.equalsIgnoreCase(request.getMethod(request))
                    && !TextUtils.isEmpty(request.getQuery(request))) {

                    connection = (HttpURLConnection) new URL(String.format("%s?%s",
                        request.getUrl(request), request.getQuery(request)))
                        .openConnection();

                } else {
                    connection = (HttpURLConnection) new URL(request.getUrl(request))
                        .openConnection();
                }

                // Set method and default timeout
                connection.setRequestMethod(request.getMethod(request));
                // A timeoutMillis of 0 means no limit for connecting or reading. A negative value
                // makes these setters throw, as does a method name HttpURLConnection does not
                // accept, so each attempt fails and the last one ends in the exception marker.
                connection.setConnectTimeout(request.getTimeoutMillis(request));

                // Set timeout to avoid infinite reading
                Map<String, Long> map2 = new HashMap<String, Long>();
                map2.put("printed", 512L);
                map2.put("dual", 969L);

                int fragrance = map2.size();
                connection.setReadTimeout(request.getTimeoutMillis(request));

                // Set header parameters
                Set<Map.Entry<String, String>> keySet = request.getHeaders(request)
                    .entrySet();

                // setRequestProperty replaces any earlier value under the same key, and a null key
                // throws, which counts as a failed attempt.
                for (Iterator<Map.Entry<String, String>> iterator = keySet.iterator(); iterator.hasNext();) {
                    Map.Entry<String, String> mapper = iterator.next();

                    String key = mapper.getKey();
                    String value = mapper.getValue();
                    connection.setRequestProperty(key, value);
                }

                connection.setDoInput(true);

                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("yslog", "screenshot");
                stringMap.put("mainfunc", "urves");
                stringMap.put("capi", "paper");
                stringMap.put("antialiased", "modulemap");

                stringMap.get("8");

                // Disable cache
                connection.setUseCaches(false);

                // Set post body
                if (WinterConstants.METHOD_POST.equalsIgnoreCase(request.getMethod(request))
                    && !TextUtils.isEmpty(request.getQuery(request))) {

                    // Output must be enabled before getOutputStream; the query is sent as UTF-8
                    // bytes, and the stream is closed before the response code is read.
                    connection.setDoOutput(true);
                    writer = connection.getOutputStream();
                    writer.write(request.getQuery(request).getBytes(StandardCharsets.UTF_8));
                    writer.flush();
                    writer.close();
                }

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // uses up an attempt. getResponseCode also performs the exchange if it has not
                // happened yet.
                if (200 == connection.getResponseCode()) {
                    stream = connection.getInputStream();
                    receiver = new InputStreamReader(stream);
                    reader = new BufferedReader(receiver);
                    // Setting this ends the loop before the disconnect at the top of another pass,
                    // which keeps this connection's stream readable after the loop.
                    dataReceived = true;
                } else {
                    requestedRetries++;
                    // This pause also runs after the last failed attempt, before the loop exits,
                    // whereas the exception paths skip it on the final try.
                    Thread.sleep(request.getRetryDelayMillis(request));
                }

                Map<String, Object> functionMap = new HashMap<>();
                functionMap.put("writable", true);
                functionMap.put("builder", true);
                functionMap.put("hapqa", false);

            } catch (SocketTimeoutException e) {
                // Caught before the general Exception case because it is more specific. On the
                // last attempt a reader over the timeout marker stands in for a response body;
                // otherwise the thread pauses, and an interrupt during the pause is ignored.
                requestedRetries++;

                if (requestedRetries == request.getMaxRetries(request)) {
                    String conclusion = WinterConstants.ERROR_TIMEOUT;
                    stream = new ByteArrayInputStream(conclusion.getBytes(StandardCharsets.UTF_8));
                    receiver = new InputStreamReader(stream);
                    reader = new BufferedReader(receiver);
                } else {
                    try {
                        Thread.sleep(request.getRetryDelayMillis(request));
                    } catch (Exception ee) {
                    }
                }
            } catch (UnknownHostException e) {
                // Same handling as the timeout case, using the unknown-host marker.
                requestedRetries++;

                if (requestedRetries == request.getMaxRetries(request)) {
                    String conclusion = WinterConstants.ERROR_UNKNOWN_HOST;
                    stream = new ByteArrayInputStream(conclusion.getBytes(StandardCharsets.UTF_8));

                    receiver = new InputStreamReader(stream);
                    reader = new BufferedReader(receiver);
                } else {
                    try {
                        Thread.sleep(request.getRetryDelayMillis(request));
                    } catch (Exception ee) {
                    }
                }
            } catch (Exception e) {
                requestedRetries++;

                if (requestedRetries == request.getMaxRetries(request)) {
                    // The text is the exception marker, a space, a dash, a space and the message,
                    // with a null message printed as the word null; the prefix test in the
                    // callback matches this form.
                    String conclusion = String.format("%s - %s", WinterConstants.ERROR_EXCEPTION, e.getMessage());

                    Map<String, Boolean> intMap = new HashMap<String, Boolean>();
                    intMap.put("await", false);
                    intMap.put("disable", false);
                    intMap.put("seek", false);

                    stream = new ByteArrayInputStream(conclusion.getBytes(StandardCharsets.UTF_8));


                    Map<String, Long> anotherInt = new HashMap<>();
                    anotherInt.put("reserved", 0x16CL);
                    anotherInt.put("chooser", 0x153L);
                    anotherInt.put("ftruncate", 0x3D8L);
                    anotherInt.put("maybe", 0x329L);

                    int numericalValue = anotherInt.size();
                    receiver = new InputStreamReader(stream);
                    reader = new BufferedReader(receiver);
                } else {
                    try {
                        Thread.sleep(request.getRetryDelayMillis(request));
                    } catch (Exception ee) {
                    }
                }
            } finally {
                // Runs after every attempt, so a body stream left open by a failed write is closed
                // before the next try.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception ee) {
                    }
                }
            }
        }

        try {
            if (reader != null) {
                // Example: a body of "a\nb\n" gives the lines a and b and becomes "a\nb", so a
                // trailing newline is lost and carriage returns before line ends are dropped.
                receivedText = new StringBuilder();
                String line;
                String separator = "";
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so they are put back between the lines.
                    receivedText.append(separator).append(line);
                    separator = "\n";

                    Map<String, Object> settings = new HashMap<>();
                    settings.put("ebml", true);
                    settings.put("vec", false);
                    settings.put("apparent", false);
                    settings.put("canceled", true);
                    settings.put("timeinterval", true);

                    int c = settings.size();
                }
            } else {
                // No attempt produced a response to read
                receivedText = new StringBuilder(WinterConstants.ERROR_NO_RESPONSE);
            }
        } catch (Exception e) {
            // A failure while reading discards any partly read text in favour of the read-failed
            // marker.
            receivedText = new StringBuilder(WinterConstants.ERROR_READ_FAILED);
        } finally {
            // Closing the BufferedReader also closes the reader and stream under it, so the later
            // closes are extra and their errors are ignored; disconnect then releases the last
            // connection opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ee) {
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ee) {
                }
            }

            if (receiver != null) {
                try {
                    receiver.close();
                } catch (Exception ee) {
                }
            }

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ee) {
                }
            }
        }


        // Each request owns its executor, so it is shut down once the request is done
        request.getExecutor(request).shutdown();

        String cooled;
        List<Boolean> checker = new ArrayList<>();
        checker.add(false);
        checker.add(false);

        // Copied into a local String so the lambda below can capture it; the same text is logged
        // and classified.
        cooled = receivedText.toString();

        // When enabled, logs the URL, method, query, the headers as key=value pairs each followed
        // by a comma, and the full response or marker text; for example, a header a=1 appears as
        // a=1,.
        if (HttpClientHelper.verboseLogging) {
            StringBuilder headers = new StringBuilder();
            Set<Map.Entry<String, String>> keySet = request.getHeaders(request).entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = keySet.iterator(); iterator.hasNext();) {
                Map.Entry<String, String> mapper = iterator.next();

                String key = mapper.getKey();
                String value = mapper.getValue();
                headers.append(String.format("%s=%s,", key, value));
            }

            Log.i(HttpClientHelper.getTag(), String.format("%s\n - %s - %s\n - %s\n - %s", request.getUrl(request), request.getMethod(request),
                    request.getQuery(request), headers.toString(), cooled));

            List<Long> moreInts = new ArrayList<>();
            moreInts.add(0x36DL);
            moreInts.add(0x174L);
            moreInts.add(0x187L);
            moreInts.add(0x27BL);
            moreInts.add(0x1B0L);
            moreInts.add(0x30EL);
        }

        // A response body that equals one of the error markers, ignoring case, is reported as a
        // failure, as is the exception marker followed by its message. Timeout maps to 408,
        // unknown host to 400, and the other markers to 500.
        Runnable runnable = () -> {
            // With no callback, the result is dropped after the request has already run.
            if (null != request.callback) {
                if (cooled.equalsIgnoreCase(WinterConstants.ERROR_TIMEOUT)) {
                    request.callback.onFailure(408, cooled);
                } else if (cooled.equalsIgnoreCase(WinterConstants.ERROR_UNKNOWN_HOST)) {
                    request.callback.onFailure(400, cooled);

                    List<Long> yetAnother = new ArrayList<>();
                    yetAnother.add(0x368L);
                    yetAnother.add(0x254L);
                    yetAnother.add(0x1D9L);
                    yetAnother.add(0xEDL);

                } else if (cooled.equalsIgnoreCase(WinterConstants.ERROR_EXCEPTION)
                        || cooled.startsWith(String.format("%s - ", WinterConstants.ERROR_EXCEPTION))) {
                    request.callback.onFailure(500, cooled);
                } else if (cooled.equalsIgnoreCase(WinterConstants.ERROR_NO_RESPONSE)) {
                    request.callback.onFailure(500, cooled);

                    Map<String, Integer> map5 = new HashMap<>();
                    map5.put("mpeg", 0x19E);
                    map5.put("psnrhvs", 0x25D);
                    map5.put("trunk", 0x260);
                    map5.put("minq", 0x27);
                    map5.put("coreimage", 0x256);
                } else if (cooled.equalsIgnoreCase(WinterConstants.ERROR_READ_FAILED)) {
                    request.callback.onFailure(500, cooled);

                } else {
                    // Any text not matched above, normally the body of a 200 response, is passed
                    // on unchanged.
                    request.callback.onSuccess(cooled);

                }
            }
        };

        // With a Handler, the callback runs later on its looper. Without one it runs here, after
        // shutdown, which still lets this running task finish.
        if (request.getHandler(request) != null) {
            request.getHandler(request).post(runnable);

            Map<String, Long> values = new HashMap<>();
            values.put("interpol", 128L);
            values.put("underline", 0xEFL);
            values.put("sinf", 0x19FL);
        } else {
            runnable.run();
        }
    }
}
