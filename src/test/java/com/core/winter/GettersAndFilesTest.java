/*
 * Checks the SDK's read-only getters and its file helper. Before a config is loaded, the getters
 * answer fixed defaults; once init succeeds, they answer the config's values. FileHelper writes
 * and reads text files under the Activity's files directory.
 */
package com.core.winter;

import static org.junit.Assert.assertEquals;

import com.core.winter.unity.WinterUnityApi;

import org.json.JSONObject;
import org.junit.Test;

public class GettersAndFilesTest extends SdkTestBase {

    @Test
    public void gettersAnswerDefaultsBeforeInitAndTheConfigAfter() throws Exception {
        // Before init, the ad URL is empty and the game id has a default. The Java API gives no
        // static info, and the Unity bridge gives an empty JSON object.
        assertEquals("", WinterApi.winterGetAdUrl());
        assertEquals("demo", WinterApi.winterGetGameId());
        assertEquals(null, WinterApi.winterGetStaticInfo());
        assertEquals("{}", WinterUnityApi.winterBridgeGetStaticInfo());

        init(config());

        assertEquals("https://ads.example.com/winter", WinterApi.winterGetAdUrl());
        assertEquals("https://ads.example.com/winter", new JSONObject(WinterUnityApi.winterBridgeGetConfigInfo()).getString("adUrl"));
        assertEquals("winterDemo", WinterUnityApi.winterBridgeGetGameId());
        JSONObject info = new JSONObject(WinterUnityApi.winterBridgeGetStaticInfo());
        assertEquals("winterDemo", info.getString("gameName"));
        // The bridge's JSON carries the same session id as the static info object, so both read
        // one session.
        assertEquals(WinterApi.winterGetStaticInfo().sessionId, info.getString("sessionId"));
    }

    @Test
    public void filesAreWrittenAndReadInTheFilesDirectory() {
        assertEquals(true, FileHelper.writeFile(activity, "save.json", "{\"level\":3}\r\nend"));
        // Reading returns the text line by line with each line ending in \n, so the written \r\n
        // becomes \n and a final \n is added.
        assertEquals("{\"level\":3}\nend\n", FileHelper.readFile(activity, "save.json"));
        assertEquals(true, new java.io.File(activity.getFilesDir(), "save.json").exists());
        // A missing file reads as an empty string, and null content makes writeFile answer false.
        assertEquals("", FileHelper.readFile(activity, "missing.json"));
        assertEquals(false, FileHelper.writeFile(activity, "save.json", null));
    }
}
