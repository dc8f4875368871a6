// Stand-in for the Appodeal ads SDK: records what it is asked; no interstitial unless a test says.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appodeal.ads.utils.Log;

import java.util.*;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final Set<String> disabledNetworks = new HashSet<>();
    public static final Map<String, View> banners = new HashMap<>();
    public static boolean interstitialReady;
    private static int bannerViewId;
    private static InterstitialCallbacks interstitialCallbacks;

    public static void setLogLevel(Log.LogLevel level) {
    }

    public static void disableNetwork(Context context, String network) {
        disabledNetworks.add(network);
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static boolean canShow(int type) {
        return type == INTERSTITIAL && interstitialReady;
    }

    public static boolean show(Activity activity, int type, String placement) {
        if (type == BANNER_VIEW) {
            banners.put(placement, activity.findViewById(bannerViewId));
        } else if (canShow(type)) {
            interstitialReady = false;
            // Fires shown and closed at once, inside show; the real SDK calls back later, as the
            // user sees the ad and then dismisses it.
            interstitialCallbacks.onInterstitialShown();
            interstitialCallbacks.onInterstitialClosed();
        } else {
            return false;
        }
        return true;
    }
}
