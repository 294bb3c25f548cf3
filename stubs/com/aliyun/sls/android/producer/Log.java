/* Small working replacement for the Aliyun log producer (not served): only the members Winter calls.
 * Each added log is kept as one JSON line in the configured persistent file; nothing is sent. */
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> getContent() {
        return content;
    }
}
