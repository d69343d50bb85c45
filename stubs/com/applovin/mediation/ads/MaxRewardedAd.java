// Stand-in for the AppLovin MAX SDK (ad service): one rewarded ad per unit; loads on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    // Test hook: this many coming loads fail with "No fill".
    public static int failLoads;
    private static final Map<String, MaxRewardedAd> ADS = new HashMap<>();
    private final MaxAd ad;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String unit) {
        ad = new MaxAd(unit);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context c) {
        MaxRewardedAd a = ADS.get(adUnitId);
        if (a == null) ADS.put(adUnitId, a = new MaxRewardedAd(adUnitId));
        return a;
    }

    public void setListener(MaxRewardedAdListener l) {
        listener = l;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        // Answers on the next main-looper turn without loading anything, unlike MAX.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads > 0) {
                failLoads--;
                listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError(-1, "No fill"));
            } else {
                ready = true;
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(ad, new MaxError(-1, "Ad not ready"));
            return;
        }
        ready = false;
        // Fires every display and reward callback inside showAd, while MAX spreads them over the
        // user's viewing.
        listener.onAdDisplayed(ad);
        listener.onRewardedVideoStarted(ad);
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad, new MaxReward("coins", 1));
        listener.onAdHidden(ad);
    }
}
