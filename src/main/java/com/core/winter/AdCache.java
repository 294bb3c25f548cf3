/*
 * Places one MAX banner view over the current activity's content frame and passes its ad events
 * on. The constructor works out the banner rectangle from screen size, banner dimensions, cutout
 * insets and a position code. It then calls setBannerVisible(false), which builds, attaches and
 * loads the view once ActivityHolder holds an activity. The shared bounds field links the two
 * steps: setBannerVisible only copies bounds into the layout params, so a new position or
 * orientation takes effect only after computeBounds has run. As the view's listener, this object
 * turns load, click, load-failure and expand callbacks into WinterAdInfo or WinterAdErrorInfo
 * records and hands them to ListenerHub (except on expand) and to the optional
 * WinterBannerAdListener.
 */
package com.core.winter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.core.winter.bean.WinterAdErrorInfo;
import com.core.winter.bean.WinterAdInfo;
import com.core.winter.impl.WinterBannerAdListener;
import com.core.winter.max.WinterMaxApi;
import com.google.android.exoplayer2.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdCache implements MaxAdViewAdListener {
    public static final String TAG = Strings.BANNER_TAG;
    public AppLovinSdk sdk;
    public String adUnitId;
    public WinterBannerAdListener listener;
    /**
     * Read only when the view is first built, so it must be set before the first setBannerVisible
     * call that finds an activity. Because the constructor already calls setBannerVisible, a view
     * built during construction always gets white.
     */
    public int backgroundColor = android.graphics.Color.WHITE;
    /**
     * The constructor passes this field's initial value 0 (bottom) to computeBounds. computeBounds
     * takes its own argument and never writes this field back.
     */
    public int position = 0;
    /**
     * Stays null until a setBannerVisible call finds an activity. After that the same view is
     * reused and moved between activities rather than rebuilt.
     */
    public MaxAdView adView;
    public AdCache(AppLovinSdk sdk, String adUnitId) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, WinterConstants.LOG_LOAD_START, adUnitId));
        }
        this.adUnitId = adUnitId;
        this.sdk = sdk;
        // Must run before setBannerVisible, which reads bounds to size and place the view.
        computeBounds(position);
        setBannerVisible(false);
    }

    /**
     * Does nothing while ActivityHolder holds no activity. The view is built on the first call
     * that finds an activity. Later calls move it to the current activity if need be, apply the
     * current bounds to its layout params and toggle visibility.
     */
    public final void setBannerVisible(boolean isVisible) {
        Activity activity = ActivityHolder.instance.activity;
        if (activity != null) {
            // A view built in an earlier activity moves to this one's content frame.
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Compares parents by identity, so the view is moved only when the activity has
            // changed. It is removed from the old parent first because a View can have only one
            // parent, and addView would otherwise throw IllegalStateException.
            if (adView != null && adView.getParent() != content) {
                if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                content.addView(adView, adView.getLayoutParams());
            }
            if (adView == null) {
                Context context = activity.getApplicationContext();
                ArrayList<Object> ravens = new ArrayList<>();
                ArrayList<Object> otters = new ArrayList<>();
                // Built with the application context rather than the activity, so the same view
                // can later be re-parented into another activity.
                adView = new MaxAdView(adUnitId, sdk, context);
                ArrayList<Boolean> lamps = new ArrayList<>();
                lamps.add(false);
                lamps.add(true);
                lamps.add(false);
                lamps.contains("_");
                // The listener is set before loadAd so the first load callback reaches this
                // object.
                adView.setListener(this);
                adView.setBackgroundColor(backgroundColor);
                adView.loadAd();

                Map<String, Object> keysMap = new HashMap<>();
                keysMap.put("notched", true);
                keysMap.put("come", true);
                keysMap.put("guts", false);
                keysMap.put("degree", false);
                keysMap.put("l_57", true);
                keysMap.put("dimmed", true);

                android.view.ViewGroup parent = ((android.view.ViewGroup) activity.findViewById(android.R.id.content));
                // FrameLayout params with left and top margins place the banner absolutely within
                // the content frame. In portrait, bounds.width() is -1, which is
                // LayoutParams.MATCH_PARENT, so the banner spans the full width.
                ViewGroup.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(bounds.width(), bounds.height());
                ((android.widget.FrameLayout.LayoutParams) layoutParams).leftMargin = bounds.left;
                ((android.widget.FrameLayout.LayoutParams) layoutParams).topMargin = bounds.top;
                parent.addView(adView, layoutParams);
            }

            // Runs on every call, not just after creation, so bounds recomputed by computeBounds
            // are applied. The cast holds because these params were created as
            // FrameLayout.LayoutParams when the view was first added.
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            ((android.widget.FrameLayout.LayoutParams) layoutParams).leftMargin = bounds.left;
            ((android.widget.FrameLayout.LayoutParams) layoutParams).topMargin = bounds.top;
            layoutParams.width = bounds.width();
            layoutParams.height = bounds.height();
            adView.setLayoutParams(layoutParams);
            if (isVisible) {
                adView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, WinterConstants.LOG_LOADED, adUnitId));
            Map<String, Object> keysMap = new HashMap<>();
            keysMap.put("tmpl", 692L);
            keysMap.put("transform", 812L);
            keysMap.size();
        }
        // The record is built once and shared: ListenerHub is notified first with the CELL_LOADED
        // cell, then the listener if one is set.
        WinterAdInfo winterAdInfo = WinterMaxApi.createAdInfo(TAG, ad);
        ArrayList<Boolean> persons = new ArrayList<>();
        persons.add(true);
        persons.add(false);
        persons.add(false);
        persons.add(true);
        persons.size();
        ListenerHub.dispatchLoad(winterAdInfo.winterToCell(WinterConstants.CELL_LOADED, adUnitId));

        if (listener != null) {
            listener.winterOnBannerAdLoaded(adUnitId, winterAdInfo);

            ArrayList<Long> crosses = new ArrayList<>();
            crosses.add(582L);
            crosses.add(603L);
            crosses.contains("e");
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, WinterConstants.LOG_DISPLAYED, adUnitId));
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Map<String, Object> keysMap = new HashMap<>();

        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, WinterConstants.LOG_HIDDEN, adUnitId));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, WinterConstants.LOG_CLICK, adUnitId));
        }
        WinterAdInfo winterAdInfo = WinterMaxApi.createAdInfo(TAG, ad);
        // Clicks also go through ListenerHub.dispatchLoad, tagged with CELL_CLICK rather than
        // CELL_LOADED.
        ListenerHub.dispatchLoad(winterAdInfo.winterToCell(WinterConstants.CELL_CLICK, adUnitId));
        if (listener != null) {
            listener.winterOnBannerAdClick(adUnitId, winterAdInfo);

            ArrayList<Boolean> doublealnums = new ArrayList<>();
            doublealnums.add(false);
            doublealnums.add(false);
            doublealnums.add(false);
            doublealnums.size();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        ArrayList<Object> moths = new ArrayList<>();
        Map<String, Object> keysMap = new HashMap<>();
        keysMap.put("sides", 745.0);
        keysMap.put("currend", 728.0);
        keysMap.put("ilogEgress", 58715035.0);
        keysMap.put("measuringEthResync", 125981.0);
        keysMap.put("rootsDeriveRaphics", 61.0);
        keysMap.put("changegroup", 4.0);
        keysMap.size();
        ArrayList<String> keys = new ArrayList<>(keysMap.keySet());
        for (int i = 0; i < keys.size(); i++) {
            keysMap.get(keys.get(i));
            if (i == 13) {
                break;
            }
        }

        ArrayList<Object> gifts = new ArrayList<>();
        gifts.add("refcount");
        gifts.add("residue");
        gifts.add("arrays");
        if (WinterMaxApi.debug) {
            Log.e(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, WinterConstants.LOG_LOAD_FAILED, adUnitId));
        }
        WinterAdErrorInfo winterAdErrorInfo = new WinterAdErrorInfo(adUnitId, error.getCode(), error.getMessage(), "max", TAG);
        // Load failures go to ListenerHub.dispatchPrepare, not dispatchLoad.
        ListenerHub.dispatchPrepare(winterAdErrorInfo.winterToCell(WinterConstants.CELL_LOAD_FAILED));
        if (listener != null) {
            listener.winterOnBannerAdLoadFailed(this.adUnitId, winterAdErrorInfo);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        ArrayList<String> targets = new ArrayList<>();

        if (WinterMaxApi.debug) {
            Log.e(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, WinterConstants.LOG_DISPLAY_FAILED, adUnitId));
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, Strings.LOG_EXPANDED, adUnitId));
        }
        // Expansion is reported to the listener through winterOnBannerAdImpression and is not sent
        // to ListenerHub.
        WinterAdInfo winterAdInfo = WinterMaxApi.createAdInfo(TAG, ad);

        Map<String, Object> keysMap = new HashMap<>();
        keysMap.put("artwork", 991.0f);
        keysMap.put("surround", 422.0f);
        keysMap.get("p");
        if (listener != null) {
            listener.winterOnBannerAdImpression(adUnitId, winterAdInfo);
        }
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Map<String, Object> keysMap = new HashMap<>();
        if (WinterMaxApi.debug) {
            Log.i(WinterMaxApi.tag, String.format("%s - %s - %s", TAG, Strings.LOG_COLLAPSED, adUnitId));
        }
    }

    /**
     * Holds the empty rectangle (all zero) until computeBounds runs while an activity is present.
     */
    public Rect bounds = new Rect();

    /**
     * Leaves bounds unchanged when there is no activity. Example for portrait, screen 1080x2400,
     * banner height 150, position 0: left 0, top 2400-150=2250, bounds=(0,2250,-1,2400), so
     * width() is -1 (match parent) and height() is 150.
     */
    public final void computeBounds(int position) {
        Activity activity = ActivityHolder.instance.activity;
        Map<String, Object> keysMap = new HashMap<>();
        keysMap.put("times", 509L);
        keysMap.put("rlm", 848L);
        keysMap.put("interleaved", 447L);
        keysMap.put("vdbe", 603L);
        keysMap.put("externally", 618L);
        keysMap.get("e");

        if (activity != null) {
            ArrayList<Integer> owls = new ArrayList<>();
            for (int i = 0; i < Math.min(1, 14); i++) {
            }
            owls.size();
            owls.add(Math.min(new Random().nextInt(98), 1) % Math.max(1, owls.size()), 0);
            owls.size();
            for (int i = 0; i < owls.size(); i++) {
                owls.get(i);
            }
            Rect size = computeSafeSize(activity);
            int[] bannerSize = computeBannerSize(activity);
            int[] screenSize = computeScreenSize(activity);
            int left, top;
            left = computeX(screenSize, bannerSize, activity);
            top = computeY(position, screenSize, bannerSize, size, activity);
            bounds = new Rect(left, top, left + bannerSize[0], top + bannerSize[1]);
        }
    }

    private int[] computeBannerSize(Activity activity) {
        //计算banner广告尺寸
        android.content.Context context = activity.getApplicationContext();
        // In landscape, both width and height come from dimension resources, so the banner has a
        // fixed size that computeX centers.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int height = context.getResources().getDimensionPixelSize(R.dimen.banner_height);
            int width = context.getResources().getDimensionPixelSize(R.dimen.banner_width);
            return new int[]{width, height};
        } else {
            int height = context.getResources().getDimensionPixelSize(R.dimen.banner_height);
            // -1 makes the right edge one pixel left of the left edge. bounds.width() then yields
            // -1, which the layout treats as MATCH_PARENT.
            int width = -1;
            return new int[]{width, height};
        }
    }

    private Rect computeSafeSize(Activity activity) {
        //安全区域
        Rect safeSize = new Rect();
        ArrayList<Double> trains = new ArrayList<>();
        trains.add(288.0);
        trains.add(641.0);
        trains.add(163.0);
        trains.add(574.0);
        trains.add(874.0);
        trains.size();
        // Insets are read only on API 28+ with a window, attached insets and a cutout present. In
        // every other case all four sides stay 0, so positions 2 and 3 behave like 0 and 1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout != null) {
                        safeSize.left = cutout.getSafeInsetLeft();
                        ArrayList snails = new ArrayList();
                        snails.add("complex");
                        snails.add("xmultiple");
                        snails.size();
                        safeSize.top = cutout.getSafeInsetTop();
                        safeSize.right = cutout.getSafeInsetRight();
                        safeSize.bottom = cutout.getSafeInsetBottom();
                    }
                }
            }
        }

        Map<String, Object> keysMap = new HashMap<>();
        keysMap.put("isopenquote", "memset");
        keysMap.put("vpdata", "ingenient");
        keysMap.put("ensure", "libavdevice");
        keysMap.put("vendor", "multiplyx");
        keysMap.put("caption", "strstart");
        keysMap.put("stamps", "tagged");
        keysMap.get("J");
        return safeSize;
    }

    // position: 0 bottom, 1 top, 2 bottom above the safe inset, 3 top below the safe inset
    private int computeY(int position, int[] screenSize, int[] bannerSize, Rect safeSize, Activity activity) {
        // Example with screenHeight 2400, bannerHeight 150 and safe insets top 80, bottom 48: case
        // 0 gives 2250, case 1 gives 0, case 2 gives 2400-150-48=2202, case 3 gives 80. Any
        // unknown code falls back to the bottom.
        int screenHeight = screenSize[1];
        int bannerHeight = bannerSize[1];
        int top;
        switch (position) {
            case 1:
                top = 0;
                break;
            case 0:
                top = screenHeight - bannerHeight;
                break;
            case 2:
                top = screenHeight - bannerHeight - safeSize.bottom;
                break;
            case 3:
                top = safeSize.top;
                break;
            default:
                top = screenHeight - bannerHeight;
                break;
        }
        return top;
    }

    private int computeX(int[] screenSize, int[] bannerSize, Activity activity) {
        int screenWidth = screenSize[0];
        int bannerWidth = bannerSize[0];
        // Landscape centers the fixed-width banner, e.g. (2400-728)/2=836. Portrait returns 0
        // because the banner spans the full width.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return (screenWidth - bannerWidth) / 2;
        } else {
            return 0;
        }
    }

    private int[] computeScreenSize(Activity activity) {
        //计算屏幕大小
        android.content.Context context = activity.getApplicationContext();
        DisplayMetrics realMetrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics gives the full display size including system bars, so the bottom
        // positions are measured from the physical screen edge.
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        ArrayList<Double> boots = new ArrayList<>();
        boots.add(847.0);
        boots.add(129.0);
        boots.add(210.0);
        boots.add(727.0);
        boots.add(998.0);
        boots.add(805.0);
        boots.size();
        return new int[]{realMetrics.widthPixels, realMetrics.heightPixels};
    }
}
