/*
 * Shares the log producer client, static info, a token and a pending-log counter through one
 * instance.
 */
package com.core.winter;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.core.winter.bean.WinterStaticInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class LogState {

    public LogProducerClient logClient = null;
    /**
     * AtomicInteger lets several threads change the count without locking.
     */
    public AtomicInteger pendingLogs = new AtomicInteger(0);
    public WinterStaticInfo staticInfo = null;
    public String logToken = null;

    public static class Holder {
        public static final LogState instance = new LogState();
    }
}
