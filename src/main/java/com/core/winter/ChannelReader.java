/*
 * Finds the install channel by reading the app's own APK file as text through FileTextReader,
 * parsing that text as a flat JSON object and returning the string under the "channel" key. Every
 * top-level key is copied into a string map before the lookup. The result is null when the
 * application info or its source path is missing, when the text is null, when the JSON fails to
 * parse, or when the key is absent.
 */
package com.core.winter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelReader {

    private static final String channelKey = "channel";

    public static String getChannel(Context context) {

        ApplicationInfo appInfo = null;

        // Any failure here leaves appInfo null, which makes apkPath null and the whole method
        // return null.
        try {
            appInfo = context.getApplicationInfo();
        } catch (Throwable e) {
        }

        String apkPath = appInfo == null ? null : appInfo.sourceDir;

        Pair<String, Map<String, String>> sessionToken = null;

        if (!TextUtils.isEmpty(apkPath)) {
            File apkFile = new File(apkPath);

            Map<String, String> params = null;
            try {
                String meta = FileTextReader.readText(apkFile);
                if (meta != null) {
                    JSONObject obj = new JSONObject(meta);
                    Iterator iterator = obj.keys();
                    params = new HashMap<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        String val = obj.getString(key);
                        params.put(key, val);
                    }
                }
            } catch (JSONException e) {
                // Clearing params after a parse error throws away a partly filled map, so a
                // malformed file gives null rather than a partial result.
                e.printStackTrace();
                params = null;
            }

            if (params != null) {
                String token = params.get(channelKey);
                // Only the token is returned. The remaining keys go into the Pair's second value.
                params.remove(channelKey);

                sessionToken = new Pair<>(token, params);
            }
        }

        // The Pair exists only inside this method, so its map of the other keys is dropped and
        // only the token reaches the caller.
        return sessionToken == null ? null : sessionToken.first;
    }
}
