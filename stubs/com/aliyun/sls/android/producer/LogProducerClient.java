/* Small working replacement for the Aliyun log producer (not served): only the members Winter calls.
 * Each added log is kept as one JSON line in the configured persistent file; nothing is sent. */
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;

public class LogProducerClient {
    private final LogProducerConfig config;

    public LogProducerClient(LogProducerConfig config) {
        this.config = config;
    }

    public synchronized void addLog(Log log, int flush) {
        if (config.persistent != 1 || config.persistentFilePath == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(config.persistentFilePath, true)) {
            writer.write(new JSONObject(log.getContent()).toString());
            writer.write('\n');
        } catch (IOException e) {
            android.util.Log.e("LogProducerClient", "persist failed", e);
        }
    }
}
