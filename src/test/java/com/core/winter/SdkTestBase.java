/*
 * Base class for the Robolectric tests. Before each test it resets the SDK's static holders and
 * the recorded state of the Adjust, AppLovin, Unity, Firebase and consent classes, builds a fresh
 * Activity and starts a GameServer; after each test it stops that server. Helpers encrypt a config
 * JSON the way the SDK decrypts it, build a full config pointing at the server, call init and wait
 * for its callback while pumping the main looper, record listener calls through a dynamic proxy,
 * and read back the logs written to the log file.
 */
package com.core.winter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.MaxAd;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A game's Activity, the game server stand-in and a clean SDK for each test (the SDK keeps its state
 * in statics, which Robolectric keeps between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;
    protected GameServer server;
    /**
     * Each init callback appends "success:<channel>" or "failed:<msg>". Because init waits until
     * this list is non-empty, a test must clear it before calling init a second time.
     */
    protected final List<String> initResults = new ArrayList<>();

    @Before
    public void resetSdk() throws Exception {
        // A field added to these holders and left out here carries its value into the next test.
        initResults.clear();
        WinterContext c = WinterContext.Holder.instance;
        c.initialized = null;
        c.config = null;
        c.sessionState = null;
        c.staticInfo = null;
        c.initCallback = null;
        c.sessionTracker = null;
        c.initCount = 0;
        // pendingRequests is an atomic counter, so it is set to 0 rather than replaced.
        c.pendingRequests.set(0);
        ListenerHub.listeners.clear();
        ConsentManager.instance.initialized.set(false);
        ConsentManager.instance.consentInfo = null;
        ConsentManager.instance.enabled = false;
        AttributionState.Holder.instance.attributionInfo = null;
        AttributionState.Holder.instance.attributionReady = false;
        AttributionState.Holder.instance.attributionListener = null;
        LogState.Holder.instance.logClient = null;
        SdkState s = SdkState.Holder.instance;
        s.appOpenAd = null;
        s.rewardedWrapper = null;
        s.interstitialWrapper = null;
        s.bannerWrapper = null;
        s.completedListener = null;
        s.appOpenListener = null;
        s.rewardedListener = null;
        s.interstitialListener = null;
        s.bannerListener = null;
        AnalyticsHolder.Holder.instance.analytics = null;
        ActivityHolder.instance.activity = null;
        Adjust.trackedEvents.clear();
        MaxAd.revenue = 0;
        UnityPlayer.messages.clear();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);
        firebase.eventNames.clear();
        firebase.eventParams.clear();
        UserMessagingPlatform.getConsentInformation(null).reset();
        // setup() drives the Activity through create, start and resume, so it is ready to pass to
        // winterInit.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // config() reads this server's host, so config() has to be called after this line.
        server = new GameServer(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The game's config, as the SDK's maker hands it out: AES/ECB with the SDK's key, Base64. */
    public static String encrypt(String json) throws Exception {
        // The key is the first 16 characters of AES_KEY_SOURCE as UTF-8 bytes, the same key the
        // SDK uses to decrypt, since init succeeds with this output.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                WinterConstants.AES_KEY_SOURCE.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /** A full config pointing at the game server stand-in. */
    protected JSONObject config() throws Exception {
        // Every URL init requires is set, and gameUrl is the server's host, so the SDK's requests
        // to the game server reach the local GameServer.
        return new JSONObject()
                .put("gameName", "winterDemo")
                .put("gameUrl", server.host())
                .put("dataUpdateUrl", "winterdemo.log.aliyuncs.com")
                .put("adUrl", "https://ads.example.com/winter")
                .put("androidAdjustAppkey", "adjustAppKey")
                .put("androidAdjustLogin", "tokLogin")
                .put("androidAdjustRegister", "tokRegister")
                .put("androidAdjustPurchase", "tokPurchase")
                .put("androidAdjustInitCheckout", "tokCheckout")
                .put("androidAdjustAddToCart", "tokCart")
                .put("androidTopOnKey", "maxSdkKey")
                .put("androidToponAppOpenPlacementId", "appOpenUnit")
                .put("androidToponBannePlacementId", "bannerUnit")
                .put("androidToponInterstitialPlacementId", "interUnit")
                .put("androidToponRewardPlacementId", "rewardUnit");
    }

    /** Calls WinterApi.winterInit as a game does and waits for its answer. */
    protected void init(JSONObject config) throws Exception {
        // Serialises the JSON and encrypts it, then passes it to the overload that takes an
        // already encrypted string.
        init(encrypt(config.toString()));
    }

    protected void init(String encryptedConfig) throws Exception {
        WinterApi.winterInit(activity, encryptedConfig, new com.core.winter.impl.WinterInitCallback() {
            @Override
            public void winterOnInitSuccess(String channel) {
                initResults.add("success:" + channel);
            }

            @Override
            public void winterOnInitFailed(String msg) {
                initResults.add("failed:" + msg);
            }
        });
        // The call returns only after one of the two callbacks has added its result.
        await(() -> !initResults.isEmpty());
    }

    /** Runs the main looper until the condition holds, while the SDK's worker thread runs. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The timeout is 30 seconds. Each pass runs the tasks queued on the main looper so
        // callbacks posted there can fire, then sleeps 5 ms to let the worker thread progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more idle after the condition holds runs any tasks posted together with the awaited
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener of the given types that records each callback as "method:firstArgument". */
    protected Object recorder(List<String> calls, Class<?>... types) {
        // Each method of each given interface records its name and first argument, or just its
        // name when called without arguments, and returns null. So it suits only methods that
        // return void or a reference type.
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
            return null;
        });
    }

    /** The logs the log producer stand-in kept, one JSON object a line. */
    protected List<JSONObject> logs() throws Exception {
        // A missing log_data.dat gives an empty list, and a line that is not a JSON object makes
        // the parse throw.
        List<JSONObject> logs = new ArrayList<>();
        File file = new File(activity.getFilesDir(), "log_data.dat");
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                logs.add(new JSONObject(line));
            }
        }
        return logs;
    }

    protected List<String> logEvents() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject log : logs()) {
            // FIELD_EVENT is the key holding each log's event name, such as session_start.
            names.add(log.getString(WinterConstants.FIELD_EVENT));
        }
        return names;
    }
}
