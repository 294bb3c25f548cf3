/*
 * A minimal game Activity. In onCreate it registers one proxy object as every ad and attribution
 * listener, then starts the SDK with encryptedConfig, so that field must be set before the
 * Activity is created. Each listener callback and init result goes through print, which appends to
 * output and writes to standard out. On init success it also asks for a banner at the bottom.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.core.winter.WinterApi;
import com.core.winter.bean.WinterBannerPos;
import com.core.winter.impl.WinterAdvCompletedListener;
import com.core.winter.impl.WinterAppOpenAdListener;
import com.core.winter.impl.WinterAttributionChangedListener;
import com.core.winter.impl.WinterBannerAdListener;
import com.core.winter.impl.WinterInitCallback;
import com.core.winter.impl.WinterInterstitialAdListener;
import com.core.winter.impl.WinterRewardedVideoAdListener;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game's part: set the listeners, start the SDK with the game's encrypted config, print what
 * comes back.
 */
public class ExampleGameActivity extends Activity {
    /** The game's config as the SDK's maker hands it out (see README). */
    public static String encryptedConfig;
    /**
     * CopyOnWriteArrayList lets a reader stream over output while callbacks append to it, without
     * a ConcurrentModificationException.
     */
    public static final List<String> output = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One printer serves every listener: each callback prints its name and ad unit.
        Object printer = Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{
                WinterInterstitialAdListener.class, WinterRewardedVideoAdListener.class,
                WinterBannerAdListener.class, WinterAppOpenAdListener.class,
                WinterAdvCompletedListener.class, WinterAttributionChangedListener.class},
                (proxy, method, args) -> {
                    // Prints the method name and its first argument; the proxy returns null, so it
                    // fits only listener methods that return void or a reference type.
                    print(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        WinterApi.winterSetInterstitialListener((WinterInterstitialAdListener) printer);
        WinterApi.winterSetRewardedVideoListener((WinterRewardedVideoAdListener) printer);
        WinterApi.winterSetBannerListener((WinterBannerAdListener) printer);
        WinterApi.winterSetAppOpenListener((WinterAppOpenAdListener) printer);
        WinterApi.winterSetAdvCompletedListener((WinterAdvCompletedListener) printer);
        WinterApi.winterSetAttributionChangedListener((WinterAttributionChangedListener) printer);
        // The listeners are set before winterInit, so they are in place by the time init answers.
        WinterApi.winterInit(this, encryptedConfig, new WinterInitCallback() {
            @Override
            public void winterOnInitSuccess(String msg) {
                print("init success: " + msg + ", game " + WinterApi.winterGetGameId());
                // This runs only after init has succeeded, and it requests the banner at the
                // bottom of the screen.
                WinterApi.winterShowBanner(WinterBannerPos.BANNER_BOTTOM);
            }

            @Override
            public void winterOnInitFailed(String msg) {
                print("init failed: " + msg);
            }
        });
    }

    static void print(String line) {
        // Each line is kept in output for callers to inspect and also printed with a "[game]"
        // prefix.
        output.add(line);
        System.out.println("[game] " + line);
    }
}
