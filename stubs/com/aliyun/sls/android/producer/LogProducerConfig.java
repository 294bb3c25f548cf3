/* Small working replacement for the Aliyun log producer (not served): only the members Winter calls.
 * Each added log is kept as one JSON line in the configured persistent file; nothing is sent. */
package com.aliyun.sls.android.producer;

import android.content.Context;

/** Only persistence and its file are acted on; the sending settings are taken and not used. */
public class LogProducerConfig {
    int persistent;
    String persistentFilePath;

    public LogProducerConfig(Context context, String endpoint, String project, String accessKeyId,
                             String accessKeySecret, String securityToken) { }

    public void setPersistent(int persistent) { this.persistent = persistent; }

    public void setPersistentFilePath(String path) { this.persistentFilePath = path; }

    public void setPacketLogBytes(int bytes) { }

    public void setPacketLogCount(int count) { }

    public void setPacketTimeout(int timeout) { }

    public void setMaxBufferLimit(int limit) { }

    public void setSendThreadCount(int count) { }

    public void setConnectTimeoutSec(int seconds) { }

    public void setSendTimeoutSec(int seconds) { }

    public void setDestroyFlusherWaitSec(int seconds) { }

    public void setDestroySenderWaitSec(int seconds) { }

    public void setCompressType(int type) { }

    public void setNtpTimeOffset(int offset) { }

    public void setMaxLogDelayTime(int seconds) { }

    public void setDropDelayLog(int drop) { }

    public void setDropUnauthorizedLog(int drop) { }

    public void setPersistentForceFlush(int flush) { }

    public void setPersistentMaxFileCount(int count) { }

    public void setPersistentMaxFileSize(int size) { }

    public void setPersistentMaxLogCount(int count) { }
}
