/*
 * Drives the interstitial, rewarded, banner and app open formats through WinterApi and
 * WinterUnityApi. It checks the exact order of the listener calls that each format produces. Most
 * tests register a recording listener before init, run init with the test config, then call the
 * public API or call the MAX callbacks directly on the wrappers in SdkState.Holder.instance. The
 * main looper is advanced by hand with idleFor, so posted loads, retries and timeouts run at
 * controlled times. Banner tests check the ad view's parent, visibility, margins, bounds and
 * background to verify placement.
 */
package com.core.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.startup.InitializationProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.core.winter.bean.WinterBannerPos;
import com.core.winter.impl.WinterAdvCompletedListener;
import com.core.winter.impl.WinterAppOpenAdListener;
import com.core.winter.impl.WinterBannerAdListener;
import com.core.winter.impl.WinterInterstitialAdListener;
import com.core.winter.impl.WinterRewardedVideoAdListener;
import com.core.winter.unity.WinterUnityApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdsTest extends SdkTestBase {
    /**
     * Filled by the recorder listeners as "method:adUnit" strings in call order; the assertions
     * compare its toString, so both the sequence and the ad unit of each callback matter.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Moves Robolectric's main-looper clock forward and runs every task due within that time;
     * idleFor(0) runs only what is already due, such as work posted without a delay.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void interstitialLoadsShowsClicksClosesAndLoadsAgain() throws Exception {
        // The listener is set before init so the load that init starts is recorded as the first
        // entry.
        WinterApi.winterSetInterstitialListener((WinterInterstitialAdListener) recorder(calls, WinterInterstitialAdListener.class));
        init(config());

        WinterApi.winterShowInterstitialAd();
        // shown ads are used up: until the next one loads there is nothing to show
        WinterApi.winterShowInterstitialAd();
        // Runs posted work before the direct callbacks below, so any pending reload is recorded
        // ahead of the click.
        idleFor(0);
        // The wrapper's MAX listener methods are called directly to produce a click and a display
        // failure without a real ad.
        InterstitialAdWrapper wrapper = SdkState.Holder.instance.interstitialWrapper;
        wrapper.onAdClicked(new MaxAd("interUnit", MaxAdFormat.INTERSTITIAL));
        // The expected list ends with PlayFail, so this display failure adds no Loaded entry after
        // it.
        wrapper.onAdDisplayFailed(new MaxAd("interUnit", MaxAdFormat.INTERSTITIAL), new MaxError(-23, "not ready"));

        assertEquals("[winterOnInterstitialAdLoaded:interUnit, winterOnInterstitialAdPlayStart:interUnit,"
                + " winterOnInterstitialAdClose:interUnit, winterOnInterstitialAdLoaded:interUnit,"
                + " winterOnInterstitialAdClick:interUnit, winterOnInterstitialAdPlayFail:interUnit]", calls.toString());
        // A successful show is also written to the log with the CELL_DISPLAY event.
        assertTrue(logEvents().contains(WinterConstants.CELL_DISPLAY));
    }

    @Test
    public void rewardedVideoShowsAndRewards() throws Exception {
        WinterApi.winterSetRewardedVideoListener((WinterRewardedVideoAdListener) recorder(calls, WinterRewardedVideoAdListener.class));
        init(config());

        // The expected trace puts winterOnReward between PlayStart and Closed, and the reload
        // after the close adds a second Loaded.
        WinterApi.winterShowRewardedViewAd();
        idleFor(0);
        RewardedAdWrapper wrapper = SdkState.Holder.instance.rewardedWrapper;
        wrapper.onAdClicked(new MaxAd("rewardUnit", MaxAdFormat.REWARDED));
        wrapper.onAdDisplayFailed(new MaxAd("rewardUnit", MaxAdFormat.REWARDED), new MaxError(-23, "not ready"));

        assertEquals("[winterOnRewardedVideoAdLoaded:rewardUnit, winterOnRewardedVideoAdPlayStart:rewardUnit,"
                + " winterOnReward:rewardUnit, winterOnRewardedVideoAdPlayClosed:rewardUnit,"
                + " winterOnRewardedVideoAdLoaded:rewardUnit, winterOnRewardedVideoAdPlayClicked:rewardUnit,"
                + " winterOnRewardedVideoAdPlayFail:rewardUnit]", calls.toString());
    }

    @Test
    public void bannerShowsAtAPositionOrRectHidesAndIsRemoved() throws Exception {
        WinterApi.winterSetBannerListener((WinterBannerAdListener) recorder(calls, WinterBannerAdListener.class));
        init(config());
        // After init the banner has only loaded; nothing is attached until a show call.
        assertEquals("[winterOnBannerAdLoaded:bannerUnit]", calls.toString());

        WinterApi.winterShowBanner(WinterBannerPos.BANNER_TOP);
        View banner = SdkState.Holder.instance.bannerWrapper.adView;
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertEquals(content, banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // BANNER_TOP places the view at the top of the content frame, so its top margin is 0.
        assertEquals(0, ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin);

        WinterApi.winterShowBannerWithRect(new Rect(10, 20, 330, 70));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The rect is turned into margins and a size: Rect(10, 20, 330, 70) gives left 10, top 20,
        // width 330 - 10 = 320 and height 70 - 20 = 50.
        assertEquals("10,20,320,50", params.leftMargin + "," + params.topMargin + "," + params.width + "," + params.height);

        WinterApi.winterHideBanner();
        // Hiding only makes the view GONE; it stays attached, unlike the remove below.
        assertEquals(View.GONE, banner.getVisibility());

        WinterApi.winterRemoveBanner();
        // Removing detaches the view, and the next show builds a new view (next), which is checked
        // against the old one.
        assertEquals(null, banner.getParent());
        WinterApi.winterShowBanner(WinterBannerPos.BANNER_BOTTOM);
        View next = SdkState.Holder.instance.bannerWrapper.adView;
        assertNotEquals(banner, next);
        assertEquals(content, next.getParent());

        // the game moves on to another activity: the banner shows there and leaves the old one
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing again after another activity has started moves the same view into the new
        // activity's content frame.
        WinterApi.winterShowBanner(WinterBannerPos.BANNER_BOTTOM);
        assertEquals(second.findViewById(android.R.id.content), next.getParent());
        // An index of -1 proves the view is no longer a child of the first activity's frame.
        assertEquals(-1, content.indexOfChild(next));
    }

    @Test
    public void theBannerIsWhiteAndTakesAColourSetAfterInit() throws Exception {
        init(config());
        WinterApi.winterShowBanner(WinterBannerPos.BANNER_BOTTOM);
        View banner = SdkState.Holder.instance.bannerWrapper.adView;
        assertEquals(Color.WHITE, ((ColorDrawable) banner.getBackground()).getColor());

        WinterUnityApi.winterBridgeSetBannerBackGroundColor(0xFF00FF00);
        // The colour set through the Unity bridge is applied only after posted work runs, so the
        // looper is idled before the check.
        idleFor(0);
        assertEquals(0xFF00FF00, ((ColorDrawable) banner.getBackground()).getColor());
    }

    @Test
    public void bannerBoundsForEachPositionInPortraitAndLandscape() throws Exception {
        init(config());
        AdCache banner = SdkState.Holder.instance.bannerWrapper;
        // The banner size comes from dimension resources, so the expected bounds follow whatever
        // values those resources hold.
        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        int width = activity.getResources().getDimensionPixelSize(R.dimen.banner_width);
        for (String orientation : new String[]{"port", "land"}) {
            // Adding the orientation qualifier changes the display metrics that are read just
            // below.
            RuntimeEnvironment.setQualifiers("+" + orientation);
            android.util.DisplayMetrics screen = new android.util.DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
            boolean land = orientation.equals("land");
            // In landscape the banner is centred: with a screen width of 800 and a banner width of
            // 320, left is (800 - 320) / 2 = 240 and right is 560. In portrait, left is 0 and the
            // expected right edge is 0 + -1 = -1.
            int left = land ? (screen.widthPixels - width) / 2 : 0;
            int bottom = screen.heightPixels - height;
            // Positions 0 to 3 alternate between the bottom edge (screen height minus banner
            // height) and the top edge at 0.
            int[] tops = {bottom, 0, bottom, 0};
            for (int position = 0; position < 4; position++) {
                banner.computeBounds(position);
                assertEquals(orientation + position, new Rect(left, tops[position], left + (land ? width : -1), tops[position] + height), banner.bounds);
            }
        }
    }

    @Test
    public void appOpenShowsWhenReadyOrOnLoadAndNeverTimesOutOnceShown() throws Exception {
        WinterApi.winterSetAppOpenListener((WinterAppOpenAdListener) recorder(calls, WinterAppOpenAdListener.class));
        init(config());

        // The first show finds a loaded ad and shows it at once.
        WinterApi.winterShowAppOpenWithTimeout(3f);
        // the first show used up the ad: this one waits for the load, then shows
        WinterApi.winterShowAppOpenWithTimeout(3f);
        // Five seconds passes the 3 s timeout, yet the expected trace has no
        // winterOnAppOpenAdTimeout, because each request was shown before its timeout fell due.
        idleFor(5000);

        assertEquals("[winterOnAppOpenAdLoaded:appOpenUnit, winterOnAppOpenAdPlayStart:appOpenUnit,"
                + " winterOnAppOpenAdClose:appOpenUnit, winterOnAppOpenAdLoaded:appOpenUnit,"
                + " winterOnAppOpenAdLoaded:appOpenUnit, winterOnAppOpenAdPlayStart:appOpenUnit,"
                + " winterOnAppOpenAdClose:appOpenUnit, winterOnAppOpenAdLoaded:appOpenUnit]", calls.toString());
    }

    @Test
    public void appOpenTimeoutFiresOnlyWhileAShowWaits() throws Exception {
        WinterApi.winterSetAppOpenListener((WinterAppOpenAdListener) recorder(calls, WinterAppOpenAdListener.class));
        init(config());
        WinterAppOpenAd appOpen = SdkState.Holder.instance.appOpenAd;
        calls.clear();

        // With no show waiting, a timeout reports nothing; with a show waiting that has already
        // been shown, it reports nothing either.
        appOpen.onTimeout();
        appOpen.pendingShow = true;
        appOpen.shown = true;
        appOpen.onTimeout();
        assertEquals("[]", calls.toString());

        appOpen.shown = false;
        appOpen.onTimeout();
        // The second call adds nothing, so a timeout that fires ends the wait it belongs to.
        appOpen.onTimeout();
        assertEquals("[winterOnAppOpenAdTimeout:appOpenUnit]", calls.toString());

        // an ad shown for a waiting request fails to display: the wait ends as a timeout, once
        calls.clear();
        appOpen.pendingShow = true;
        appOpen.shown = true;
        // A display failure while a show is waiting reports the timeout itself; the later
        // onTimeout call finds nothing left to end.
        appOpen.onAdDisplayFailed(new MaxAd("appOpenUnit", MaxAdFormat.APP_OPEN), new MaxError(-23, "not ready"));
        appOpen.onTimeout();
        assertEquals("[winterOnAppOpenAdTimeout:appOpenUnit]", calls.toString());
    }

    @Test
    public void appOpenShowsItselfWhenTheAppComesBackToTheForeground() throws Exception {
        // Starts the androidx.startup InitializationProvider under this authority, which runs its
        // registered initializers as at app start, before init.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.core.winter.androidx-startup");
        WinterApi.winterSetAppOpenListener((WinterAppOpenAdListener) recorder(calls, WinterAppOpenAdListener.class));
        init(config());
        WinterApi.winterSetAutoShowForMoveToForeground(true, 3f);
        calls.clear();

        // Bringing a new activity to the front is the foreground move that triggers the automatic
        // app open show.
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        idleFor(0);

        assertTrue(calls.toString(), calls.contains("winterOnAppOpenAdPlayStart:appOpenUnit"));
        // SessionTracker follows the activity in front and tells Adjust when it pauses
        assertEquals(next.get(), ActivityHolder.getActivity());
        next.pause();
        assertFalse(com.adjust.sdk.Adjust.resumed);
    }

    @Test
    public void failedLoadsRetryWithGrowingDelayUntilOneLoads() throws Exception {
        WinterApi.winterSetInterstitialListener((WinterInterstitialAdListener) recorder(calls, WinterInterstitialAdListener.class));
        WinterApi.winterSetAppOpenListener((WinterAppOpenAdListener) recorder(calls, WinterAppOpenAdListener.class));
        init(config());
        InterstitialAdWrapper interstitial = SdkState.Holder.instance.interstitialWrapper;
        WinterAppOpenAd appOpen = SdkState.Holder.instance.appOpenAd;
        calls.clear();

        // One interstitial failure and two app open failures leave retry counts of 1 and 2; each
        // failure schedules its own reload.
        interstitial.onAdLoadFailed("interUnit", new MaxError(204, "no fill"));
        appOpen.onAdLoadFailed("appOpenUnit", new MaxError(204, "no fill"));
        appOpen.onAdLoadFailed("appOpenUnit", new MaxError(204, "no fill"));
        assertEquals(1, interstitial.retryCount);
        assertEquals(2, appOpen.retryCount);
        // At 1.9 s no retry is due yet, so only the three LoadFailed callbacks are recorded.
        idleFor(1900);
        assertEquals(3, calls.size());
        // interstitial: 2 s after its first failure; app open: its second failure waits 4 s
        idleFor(200);
        assertEquals("winterOnInterstitialAdLoaded:interUnit", calls.get(3));
        // A successful load resets the retry count to 0.
        assertEquals(0, interstitial.retryCount);
        // By 4.1 s both app open retries, at 2 s and at 4 s, have loaded, which gives the two
        // final Loaded entries.
        idleFor(2000);
        assertEquals(0, appOpen.retryCount);
        assertEquals("[winterOnInterstitialAdLoadFailed:interUnit, winterOnAppOpenAdLoadFailed:appOpenUnit,"
                + " winterOnAppOpenAdLoadFailed:appOpenUnit, winterOnInterstitialAdLoaded:interUnit,"
                + " winterOnAppOpenAdLoaded:appOpenUnit, winterOnAppOpenAdLoaded:appOpenUnit]", calls.toString());
    }

    @Test
    public void adsCompletedFiresOnceTheWrappersExist() throws Exception {
        WinterApi.winterSetAdvCompletedListener((WinterAdvCompletedListener) recorder(calls, WinterAdvCompletedListener.class));
        init(config());
        // Set before init, the completed listener is called exactly once during init.
        assertEquals("[winterOnCompleted]", calls.toString());
    }

    @Test
    public void unityHearsOneAdEventOfEachFormatAsJson() throws Exception {
        // Each bridge listener is given its own message id, which comes back in every JSON message
        // sent to Unity for that format.
        WinterUnityApi.winterBridgeSetInterstitialListener(1);
        WinterUnityApi.winterBridgeSetRewardedVideoListener(2);
        WinterUnityApi.winterBridgeSetBannerListener(3);
        WinterUnityApi.winterBridgeSetAppOpenListener(4);
        init(config());

        List<String> got = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            // The third element of each Unity message is the JSON payload.
            JSONObject json = new JSONObject(message[2]);
            got.add(json.getInt("messageId") + " " + json.getString("type") + " " + json.getString("method")
                    + " " + json.getString("adUnitId") + " " + json.getJSONObject("adInfo").getString("mediationType"));
        }
        // The four formats may load in any order; sorting on the message-id prefix makes the list
        // comparable.
        got.sort(null);
        assertEquals("[1 Interstitial Loaded interUnit max, 2 RewardedVideo Loaded rewardUnit max,"
                + " 3 Banner Loaded bannerUnit max, 4 AppOpen Loaded appOpenUnit max]", got.toString());
    }
}
