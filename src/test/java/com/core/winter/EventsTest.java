/*
 * Checks where the SDK's events go. Login, register and the purchase, checkout and cart calls
 * reach Adjust as tokens with partner parameters. Scene, custom, ad-load, heartbeat and
 * attribution events go to the log producer as JSON records carrying static info, session id and a
 * sequence number. Ad impressions and the running ad-revenue total reach Firebase. Attribution
 * from Adjust is saved in the "winter" preferences, announced once to the Java or Unity listener
 * and read back on later calls.
 */
package com.core.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.core.winter.impl.WinterAttributionChangedListener;
import com.core.winter.unity.WinterUnityApi;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class EventsTest extends SdkTestBase {
    /**
     * The instance whose recorded eventNames and eventParams the tests inspect and clear.
     */
    private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);

    private static List<String> adjustEvents() {
        List<String> events = new ArrayList<>();
        for (AdjustEvent event : Adjust.trackedEvents) {
            // Each entry joins the token with the partner parameter map, for example
            // "tokPurchase{currency=USD, value=4.99}".
            events.add(event.token + event.partnerParameters);
        }
        return events;
    }

    private JSONObject lastLog() throws Exception {
        List<JSONObject> logs = logs();
        return logs.get(logs.size() - 1);
    }

    @Test
    public void unityUploadsReachAdjustAndTheLogProducer() throws Exception {
        init(config());
        // Logs written during init are skipped, so only the uploads below are counted.
        int logsBefore = logs().size();

        assertEquals("success", WinterUnityApi.winterBridgeUploadLogin());
        WinterUnityApi.winterBridgeUploadRegister();
        WinterUnityApi.winterBridgeUploadEnterGame("scene1", "a", "b", "c");
        WinterUnityApi.winterBridgeUploadCustomEvent("level_up", "{\"level\":3}");
        WinterUnityApi.winterBridgeUploadPurchase(4.99, "USD", "order1");
        WinterUnityApi.winterBridgeUploadInitCheckout(1.5, "EUR", "order2");
        WinterUnityApi.winterBridgeUploadAddToCart(2.0, "USD", "order3");

        // Enter-game and custom events do not appear here; they go only to the log producer.
        assertEquals("[tokLogin{}, tokRegister{}, tokPurchase{currency=USD, value=4.99},"
                + " tokCheckout{currency=EUR, value=1.5}, tokCart{currency=USD, value=2.0}]",
                adjustEvents().toString());
        List<JSONObject> logs = logs().subList(logsBefore, logs().size());
        // Of the seven uploads, only enter_game and the custom event produce log records.
        assertEquals(2, logs.size());
        assertEquals("enter_game", logs.get(0).getString("event"));
        JSONObject extra = new JSONObject(logs.get(0).getString("extra"));
        assertEquals("scene1 a b c", extra.getString("param1") + " " + extra.getString("param2") + " "
                + extra.getString("param3") + " " + extra.getString("param4"));
        assertEquals("level_up", logs.get(1).getString("event"));
        // each log carries the static, session and sequence fields
        assertEquals("winterDemo", logs.get(1).getString("game_name"));
        assertEquals(WinterApi.winterGetStaticInfo().sessionId, logs.get(1).getString("session_id"));
        // Consecutive records have sequence numbers one apart.
        assertEquals(Integer.parseInt(logs.get(0).getString("seq")) + 1, Integer.parseInt(logs.get(1).getString("seq")));
    }

    @Test
    public void customEventParametersAreFlattenedToStrings() throws Exception {
        init(config());

        // Numbers become their text, arrays and objects their compact JSON, and null becomes
        // "null".
        WinterUnityApi.winterBridgeUploadCustomEvent("boss", "{\"level\":3,\"tags\":[\"a\",\"b\"],\"boss\":{\"hp\":9},\"none\":null}");
        JSONObject extra = new JSONObject(lastLog().getString("extra"));
        assertEquals("3", extra.getString("level"));
        assertEquals("[\"a\",\"b\"]", extra.getString("tags"));
        assertEquals("{\"hp\":9}", extra.getString("boss"));
        assertEquals("null", extra.getString("none"));

        // Parameters that are not valid JSON still produce the event, with an empty extra object.
        WinterUnityApi.winterBridgeUploadCustomEvent("broken", "{not json");
        assertEquals("broken", lastLog().getString("event"));
        assertEquals("{}", lastLog().getString("extra"));
    }

    @Test
    public void aShownAdWithRevenueReachesFirebaseAndItsTotalIsReportedPastTheThreshold() throws Exception {
        init(config());
        firebase.eventNames.clear();
        MaxAd.revenue = 0.004;
        WinterApi.winterShowInterstitialAd();
        // The impression is reported through posted work, so the looper runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ad_impression]", firebase.eventNames.toString());
        Bundle impression = firebase.eventParams.get(firebase.eventParams.size() - 1);
        assertEquals("max INTER 0.004", impression.getString("ad_platform") + " "
                + impression.getString("ad_format") + " " + impression.getDouble("value"));

        MaxAd.revenue = 0.008;
        // The first show used up the ad, so the test waits for the reload before showing again.
        await(WinterApi::winterHasInterstitialAd);
        WinterApi.winterShowInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // 0.004 alone did not report a total; 0.004 + 0.008 = 0.012 does, and the event carries
        // that sum.
        assertEquals("[ad_impression, ad_impression, total_ad_revenue]", firebase.eventNames.toString());
        assertEquals(0.012, firebase.eventParams.get(firebase.eventParams.size() - 1).getDouble("value"), 1e-6);
        // After the total is reported, the stored running total returns to 0.
        assertEquals(0f, activity.getSharedPreferences("winter", Context.MODE_PRIVATE).getFloat("total_ad_revenue", -1), 0);
    }

    @Test
    public void aFailedLoadIsLoggedWithItsErrorCodeAndMessage() throws Exception {
        init(config());
        SdkState.Holder.instance.interstitialWrapper.onAdLoadFailed("interUnit", new MaxError(204, "no fill"));

        assertEquals("ad_load_failed", lastLog().getString("event"));
        JSONObject extra = new JSONObject(lastLog().getString("extra"));
        assertEquals("interUnit 204 no fill", extra.getString("ad_unit_id") + " "
                + extra.getString("error_code") + " " + extra.getString("error_message"));
    }

    @Test
    public void adLoadsAreLoggedWithTheirAdUnitAndSendNoSignUp() throws Exception {
        init(config());

        List<String> loadedUnits = new ArrayList<>();
        for (JSONObject log : logs()) {
            if (log.getString("event").equals("ad_loaded")) {
                loadedUnits.add(new JSONObject(log.getString("extra")).getString("ad_unit_id"));
            }
        }
        assertTrue(loadedUnits.toString(), loadedUnits.containsAll(List.of("interUnit", "rewardUnit", "appOpenUnit")));
        // sign_up comes from the session start alone
        assertEquals("[sign_up]", firebase.eventNames.toString());
    }

    @Test
    public void theHeartbeatIsLoggedWithItsElapsedSeconds() throws Exception {
        init(config());
        // Ten seconds of idle time lets the heartbeat fire, and its elapsed field holds the
        // seconds counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("heartbeat", lastLog().getString("event"));
        assertEquals("10", new JSONObject(lastLog().getString("extra")).getString("elapsed"));
        assertEquals("[sign_up]", firebase.eventNames.toString());
    }

    @Test
    public void attributionIsSavedAnnouncedOnceAndReadBack() throws Exception {
        List<String> heard = new ArrayList<>();
        WinterApi.winterSetAttributionChangedListener(info -> heard.add(info.network + "/" + info.adid));
        init(config());
        assertNull(WinterApi.winterGetAttributionInfo());

        Adjust.config.attributionListener.onAttributionChanged(attribution("Organic", "adid1"));
        Adjust.config.attributionListener.onAttributionChanged(attribution("Facebook", "adid2"));

        // Only the first attribution is announced; the second still replaces the saved one, so the
        // read-back gives adid2.
        assertEquals("[Organic/adid1]", heard.toString());
        assertEquals("adid2", WinterApi.winterGetAttributionInfo().adid);
        // the announcement is logged with the attribution id it announced, before the report's answer
        JSONObject announced = logs().get(logs().size() - 2);
        assertEquals("attribution", announced.getString("event"));
        assertEquals("adid1", announced.getString("attribution_id"));

        // the saved attribution is announced on the next init, here to Unity
        resetSdk();
        WinterUnityApi.winterBridgeSetAttributionChangedListener(5);
        init(config());
        JSONObject unity = new JSONObject(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2]);
        assertEquals(5, unity.getInt("messageId"));
        assertEquals("adid2", unity.getString("adid"));
        assertEquals("Facebook", new JSONObject(WinterUnityApi.winterBridgeGetAttributionInfo()).getString("network"));
    }

    @Test
    public void theAttributionReportAnswerReachesTheLog() throws Exception {
        init(config());
        Adjust.config.attributionListener.onAttributionChanged(attribution("Facebook", "adid1"));

        assertEquals("report_success", lastLog().getString("event"));
        JSONObject extra = new JSONObject(lastLog().getString("extra"));
        assertEquals("Facebook campaign", extra.getString("network") + " " + extra.getString("campaign"));
    }

    @Test
    public void aCachedAttributionWithoutAdidIsIgnored() throws Exception {
        activity.getSharedPreferences("winter", Context.MODE_PRIVATE).edit()
                .putString("Adjust", "{\"network\":\"Organic\"}").commit();
        WinterApi.winterSetAttributionChangedListener((WinterAttributionChangedListener) recorder(new ArrayList<>(), WinterAttributionChangedListener.class));
        init(config());

        // A cached attribution without an adid is treated as none: null in Java and "{}" for
        // Unity.
        assertNull(WinterApi.winterGetAttributionInfo());
        assertEquals("{}", WinterUnityApi.winterBridgeGetAttributionInfo());
    }

    private static AdjustAttribution attribution(String network, String adid) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = network;
        // The fixed campaign value is what the report test expects to find in the log.
        attribution.campaign = "campaign";
        attribution.adid = adid;
        return attribution;
    }
}
