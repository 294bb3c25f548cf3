/*
 * Covers winterInit end to end on a Robolectric Activity. A valid encrypted config reaches
 * winterOnInitSuccess with "success" and logs session_start, while a config that does not decrypt
 * or lacks a URL reaches winterOnInitFailed with a message. It also checks that a failed IP lookup
 * does not stop init and leaves consent enabled, that the network reads "4g" without wifi info,
 * and that a "test" channel in the APK's zip comment turns debug logging on. Finally, it checks
 * that the Unity bridge reports results as JSON messages carrying the caller's messageId.
 */
package com.core.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.core.winter.unity.WinterUnityApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WinterInitTest extends SdkTestBase {

    @Test
    public void initFromAGameReachesSuccessAndStartsTheSession() throws Exception {
        init(config());

        assertEquals("[success:success]", initResults.toString());
        assertTrue(logEvents().toString(), logEvents().contains("session_start"));
    }

    @Test
    public void aDeviceWithoutWifiStartsTheSessionOnItsMobileNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the wifi network info removed, the SDK reports the mobile network, which it names
        // "4g".
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        init(config());

        assertEquals("[success:success]", initResults.toString());
        assertEquals("4g", WinterApi.winterGetStaticInfo().network);
    }

    @Test
    public void aConfigThatDoesNotDecryptFailsAndARetrySucceeds() throws Exception {
        init("bm90IGEgY29uZmln");
        assertEquals("[failed:init failed: orderData]", initResults.toString());

        // Clearing the list makes the retry's await wait for the new answer.
        initResults.clear();
        init(config());
        assertEquals("[success:success]", initResults.toString());
    }

    @Test
    public void aConfigThatLacksAUrlFails() throws Exception {
        JSONObject config = config();
        config.remove("adUrl");
        init(config);
        assertEquals("[failed:error - missing gameUrl, dataUpdateUrl or adUrl]", initResults.toString());
    }

    @Test
    public void initGoesOnWhenTheIpLookupFails() throws Exception {
        int closedPort;
        // Port 0 gets a free port, which closes again when the try block ends, so connections to
        // it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // put returns the same JSONObject, so the changed config goes straight to init.
        init(config().put("gameUrl", InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort));

        assertEquals("[success:success]", initResults.toString());
        // no region answer: consent is asked for
        assertTrue(new JSONObject(WinterApi.winterGetUMPParameters()).getBoolean("enabled"));
    }

    @Test
    public void aTestChannelInTheApkTurnsDebugOn() throws Exception {
        init(config());
        assertFalse(HttpClientHelper.verboseLogging);

        // Builds an APK file whose zip comment holds the channel "test" and points sourceDir at
        // it; the second init then reads debug from that channel.
        File apk = new File(activity.getFilesDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment("{\"channel\":\"test\"}");
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        // resetSdk clears the first init's state so the second init runs in full and reads the new
        // sourceDir.
        resetSdk();
        init(config());

        assertTrue(WinterContext.Holder.instance.config.debug);
        assertTrue(HttpClientHelper.verboseLogging);
        assertTrue(com.core.winter.max.WinterMaxApi.debug);
    }

    @Test
    public void unityInitAnswersWithJson() throws Exception {
        // winterBridgeInit answers "{}" at once; the outcome comes later through UnityPlayer as
        // object WinterCallback, method Callback and a JSON payload.
        assertEquals("{}", WinterUnityApi.winterBridgeInit(7, activity, encrypt(config().toString())));
        await(() -> !UnityPlayer.messages.isEmpty());
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("WinterCallback", message[0]);
        assertEquals("Callback", message[1]);
        JSONObject json = new JSONObject(message[2]);
        assertEquals(7, json.getInt("messageId"));
        assertEquals("success", json.getString("status"));

        // resetSdk also clears UnityPlayer.messages, so get(0) below is the second init's message.
        resetSdk();
        WinterUnityApi.winterBridgeInit(8, activity, "bm90IGEgY29uZmln");
        await(() -> !UnityPlayer.messages.isEmpty());
        json = new JSONObject(UnityPlayer.messages.get(0)[2]);
        assertEquals(8, json.getInt("messageId"));
        assertEquals("failed", json.getString("status"));
        assertEquals("init failed: orderData", json.getString("msg"));
    }
}
