/*
 * Sends analytics events to Aliyun Log Service through the SLS Android producer. doInit must run
 * first: it stores the static device info and the private token in the LogState singleton, parses
 * the public token into a project and an endpoint, builds a persistent producer client, and
 * registers a LogUploader with ListenerHub. uploadLogEvent then reads that shared state to stamp
 * each event with device fields, time, token and a sequence number before queuing it on the
 * client.
 */
package com.core.winter.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.core.winter.ListenerHub;
import com.core.winter.LogState;
import com.core.winter.LogUploader;
import com.core.winter.WinterConstants;
import com.core.winter.adjust.WinterAdjustApi;
import com.core.winter.bean.WinterStaticInfo;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class WinterAliyunApi {

    public static final String tag = String.format("%s[%s]", WinterConstants.LOG_PREFIX,
            WinterConstants.ALIYUN_NAME);

    /**
     * @hide
     */
    public static boolean debug = false;

    /**
     * @hide
     */
    public static void doInit(Context context, WinterStaticInfo staticInfo, String publicToken,
                              String privateToken, Runnable callback) {
        if (WinterAliyunApi.debug) {
            Log.i(tag,
                    String.format("%s - %s - %s - %s",
                            WinterConstants.ALIYUN_NAME,
                            WinterConstants.ACTION_INIT,
                            Thread.currentThread().getName(),
                            publicToken));
        }
        // staticInfo and the token are stored before the client is built, so they stay set even if
        // building the client fails.
        LogState holder = LogState.Holder.instance;
        holder.staticInfo = staticInfo;
        holder.logToken = privateToken;
        String endpoint = null;
        String project = null;
        // Token parsing: if the token ends with LOG_SUFFIX, the endpoint is LOG_SUFFIX itself and
        // the project is the token with every "." plus LOG_SUFFIX removed. Otherwise
        // "alpha.beta.gamma" gives project "alpha" and endpoint "beta.gamma". An empty token, or
        // one with no dot that does not end with the suffix, leaves both null.
        if (!TextUtils.isEmpty(publicToken)) {
            if (publicToken.endsWith(WinterConstants.LOG_SUFFIX)) {
                endpoint = WinterConstants.LOG_SUFFIX;
                project = publicToken.replace(
                        String.format(".%s", WinterConstants.LOG_SUFFIX), "");
            } else if (publicToken.contains(".")) {
                project = publicToken.split("\\.")[0];
                // Only the leading "project." is removed.
                endpoint = publicToken.substring(project.length() + 1);
            }
        }
        String accessID = WinterConstants.ACCESS_KEY_ID;
        String accessKey = WinterConstants.ACCESS_KEY_SECRET;
        String stsToken = WinterConstants.SECURITY_TOKEN;
        try {
            LogProducerConfig config = new LogProducerConfig(context, endpoint,
                    project, accessID, accessKey, stsToken);
            // Packets are capped at 1024 * 1024 = 1,048,576 bytes or 1024 logs, with a 3000 ms
            // packet timeout, and the buffer is capped at 64 * 1024 * 1024 bytes (64 MiB).
            config.setPacketLogBytes(1024 * 1024);
            config.setPacketLogCount(1024);
            config.setPacketTimeout(3000);
            config.setMaxBufferLimit(64 * 1024 * 1024);
            config.setSendThreadCount(1);
            config.setConnectTimeoutSec(10);
            config.setSendTimeoutSec(10);
            config.setDestroyFlusherWaitSec(2);
            config.setDestroySenderWaitSec(2);
            config.setCompressType(1);
            config.setNtpTimeOffset(3);
            // 7 * 24 * 60 * 60 = 604,800 seconds, a maximum log delay of seven days.
            config.setMaxLogDelayTime(7 * 24 * 60 * 60);
            config.setDropDelayLog(0);
            config.setDropUnauthorizedLog(0);
            // Unsent logs are persisted to log_data.dat under the app's files directory, in at
            // most 10 files of 1 MiB each and 65,536 logs.
            config.setPersistent(1);
            config.setPersistentFilePath(context.getFilesDir() +
                    String.format("%slog_data.dat", File.separator));
            config.setPersistentForceFlush(0);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1024 * 1024);
            config.setPersistentMaxLogCount(64 * 1024);
            // uploadLogEvent treats a non-null logClient as the sign that init succeeded, so the
            // client is published to the holder only once the config is fully built.
            LogProducerClient mClient = new LogProducerClient(config);
            holder.logClient = mClient;
            ListenerHub.addListener(new LogUploader());
            // Runs only on success. If any step above throws, the exception is logged (in debug
            // mode only) and the callback is never run.
            callback.run();
        } catch (Exception ex) {
            if (WinterAliyunApi.debug) {
                Log.e(tag,
                        String.format("%s - %s - %s",
                                WinterConstants.ALIYUN_NAME,
                                WinterConstants.ACTION_INIT,
                                WinterConstants.ERROR_MESSAGE), ex);
            }
        }
    }

    /**
     * @hide
     */
    public static boolean uploadLogEvent(String name, Map<String, String> parameters) {
        // Returns false without queuing anything while doInit has not produced a client.
        LogState holder = LogState.Holder.instance;
        if (holder.logClient == null) {
            return false;
        }
        JSONObject json = new JSONObject();
        // Parameters are copied into the extra JSON field. A null map, or any exception during the
        // copy, is swallowed and keeps the entries already added, so a null or empty map yields
        // "{}".
        try {
            Set<Map.Entry<String, String>> entries = parameters.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception ignore) {
        }
        // Fully qualified because android.util.Log is imported under the same simple name.
        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
        // The device fields are read from staticInfo, so doInit must have been given a non-null
        // WinterStaticInfo.
        log.putContent(WinterConstants.FIELD_GAME_NAME,
                holder.staticInfo.gameName);
        log.putContent(WinterConstants.FIELD_DEVICE_ID,
                holder.staticInfo.deviceid);
        log.putContent(WinterConstants.FIELD_PN,
                holder.staticInfo.pn);
        log.putContent(WinterConstants.FIELD_APP_VERSION,
                holder.staticInfo.appVersion);
        log.putContent(WinterConstants.FIELD_PLATFORM,
                holder.staticInfo.platform);
        log.putContent(WinterConstants.FIELD_IDFA,
                holder.staticInfo.idfa);
        log.putContent(WinterConstants.FIELD_UID,
                holder.staticInfo.uid);
        log.putContent(WinterConstants.FIELD_IDFV,
                holder.staticInfo.idfv);
        log.putContent(WinterConstants.FIELD_ANDROID_ID,
                holder.staticInfo.android_id);
        log.putContent(WinterConstants.FIELD_ATTRIBUTION_ID,
                WinterAdjustApi.getAttributionId());
        log.putContent(WinterConstants.FIELD_SESSION_ID,
                holder.staticInfo.sessionId);
        log.putContent(WinterConstants.FIELD_EXTRA, json.toString());
        log.putContent(WinterConstants.FIELD_EVENT, name);
        // Whole seconds since the epoch: 1234567 ms becomes "1234".
        log.putContent(WinterConstants.FIELD_TIME, Long.toString(System.currentTimeMillis() / 1000));
        log.putContent(WinterConstants.FIELD_TOKEN, holder.logToken);
        // getAndIncrement returns the counter's current value and then advances it, so successive
        // events carry consecutive numbers.
        log.putContent(WinterConstants.FIELD_SEQUENCE,
                Integer.toString(holder.pendingLogs.getAndIncrement()));
        holder.logClient.addLog(log, 0);
        // true means the log was handed to the client, not that it was delivered.
        return true;
    }
}
