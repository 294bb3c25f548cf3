/*
 * A string map that starts with two entries, the content-type key and the accept key, both set to
 * the same default value.
 */
package com.core.winter;

import java.util.HashMap;
import java.util.Map;

public class DefaultParamMap extends HashMap<String, String> {

    public DefaultParamMap() {
        this.put(Strings.CONTENT_TYPE_KEY, Strings.DEFAULT_VALUE);


        Map<String, Double> maps = new HashMap<>();
        maps.put("animated", 254.0);
        maps.put("prev", 220.0);
        maps.put("label", 20.0);
        maps.put("headers", 361.0);
        maps.put("currrent", 906.0);

        this.put(Strings.ACCEPT_KEY, Strings.DEFAULT_VALUE);
    }

}
