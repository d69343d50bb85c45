/*
 * Wraps the AppLovin MAX SDK for rewarded ads and privacy flags, checking at runtime that the SDK
 * classes are present. Every other public method checks the initialized flag that init sets, so
 * calls made before init, or without the library, do nothing. loadRewardedAd creates an ad whose
 * listener retries failed loads and forwards events to the caller's listener. The loaded
 * MaxRewardedAd comes back through onAdLoaded and must then be passed to showRewardedAd.
 */
package com.torrora.android.sdk.g

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener
import kotlin.jvm.internal.Ref

object AppLovinHelper {

    /**
     * Set as soon as the SDK class is found, before initializeSdk reports completion. It is never
     * reset to false.
     */
    private var initialized = false
    /**
     * Holds the listener from the most recent loadRewardedAd call. Only showRewardedAd reads it,
     * to report an ad that is not ready.
     */
    private var rewardedListener : ApplovinRewardedAdListener? = null

    fun init(context: Context) {
        try {
            // Class.forName throws when the AppLovin library is missing from the classpath. init
            // then returns early, the flag stays false, and no SDK call is attempted.
            Class.forName("com.applovin.sdk.AppLovinSdk")
            initialized = true
        } catch (ex: Exception) {
            Log.d("QGApplovin", "not found sdk library")
            return
        }

        // The mediation provider is set on the SDK instance before initialization starts. The
        // completion callback only logs.
        AppLovinSdk.getInstance( context ).mediationProvider = "max"
        AppLovinSdk.initializeSdk( context ){
            onInitFinished(it)
        }
    }

    fun setDoNotSell(context: Context, doNotSell: Boolean) {
        if (!initialized) {
            return
        }
        AppLovinPrivacySettings.setDoNotSell(doNotSell, context)
    }

    fun setUserConsent(context: Context, hasUserConsent: Boolean) {
        if (!initialized) {
            return
        }
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)
    }

    fun setAgeRestricted(context: Context, isAgeRestrictedUser: Boolean) {
        if (!initialized) {
            return
        }

        AppLovinPrivacySettings.setIsAgeRestrictedUser(isAgeRestrictedUser, context)
    }

    private fun onInitFinished(configuration: AppLovinSdkConfiguration) {
        Log.d("QGApplovin", "init finish")
    }

    /**
     * Bridges MaxRewardedAdListener events to the caller's ApplovinRewardedAdListener; with a null
     * listener, events are only logged. The retry counter is a mutable IntRef, so its value
     * persists across repeated onAdLoadFailed calls for the same ad.
     */
    class AppLovinRewardedListener(
        private val listener: ApplovinRewardedAdListener?,
        private val ad: MaxRewardedAd,
        private val retryCount: Ref.IntRef,
    ) : MaxRewardedAdListener {
        override fun onAdClicked(maxAd: MaxAd) {
            Log.d("QGApplovin", "onAdClicked")
            listener?.onAdClicked()
        }

        override fun onAdDisplayFailed(maxAd: MaxAd?, error: MaxError?) {
            Log.d("QGApplovin", "onAdDisplayFailed")
            listener?.onAdDisplayFailed(maxAd?.adUnitId, error?.message)
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            Log.d("QGApplovin", "onAdDisplayed")
            listener?.onAdDisplayed()
        }

        override fun onAdHidden(maxAd: MaxAd) {
            Log.d("QGApplovin", "onAdHidden")
            listener?.onAdHidden()
        }

        private fun reloadAd(ad: MaxRewardedAd) {
            ad.loadAd()
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
            // Retries loading up to two times before reporting the failure
            if (retryCount.element < 2) {
                Log.d("QGApplovin", "onAdLoadFailed retry ${retryCount.element}")
                // The reload is posted to the main looper 2000 ms later, but the counter is
                // increased at once. Worked case: failures seen at counts 0 and 1 each schedule a
                // reload; the third failure, at count 2, reaches the listener with the MAX error
                // message.
                Handler(Looper.getMainLooper()).postDelayed({
                    reloadAd(ad)
                }, 2000)
                retryCount.element += 1
            } else {
                Log.d("QGApplovin", "onAdLoadFailed")
                listener?.onAdLoadFailed(adUnitId, error?.message)
            }

        }

        override fun onAdLoaded(maxAd: MaxAd) {
            Log.d("QGApplovin", "onAdLoaded")
            // Passes the MaxRewardedAd itself rather than the MaxAd, so the caller can later hand
            // it to showRewardedAd.
            listener?.onAdLoaded(ad)
        }

        override fun onRewardedVideoCompleted(maxAd: MaxAd) {
            Log.d("QGApplovin", "onRewardedVideoCompleted")
        }

        override fun onRewardedVideoStarted(maxAd: MaxAd) {
            Log.d("QGApplovin", "onRewardedVideoStarted")
        }

        override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
            Log.d("QGApplovin", "onUserRewarded ${maxReward.amount}  ${maxReward.label}")
            // The reward's label and amount are forwarded in that order; the video-started and
            // video-completed events are only logged.
            listener?.onUserRewarded(maxReward.label, maxReward.amount)
        }

    }

    fun loadRewardedAd(activity: Activity, adUnitID: String, listener: ApplovinRewardedAdListener?) {
        // This log line runs before the initialized check, so it appears even when loading is
        // skipped and nothing reaches the listener.
        Log.d("QGApplovin", "loadAd " + adUnitID)
        if (!initialized) {
            return
        }
        rewardedListener = listener

        val ad = MaxRewardedAd.getInstance( adUnitID, activity )
        // Each load call gets a fresh counter, so every loadRewardedAd starts with zero retries.
        val retryCount = Ref.IntRef()
        ad.setListener(AppLovinRewardedListener(listener, ad, retryCount))
        ad.loadAd()
    }

    fun showRewardedAd(rewardedAd: MaxRewardedAd) {
        if (!initialized) {
            return
        }
        // An ad that is not ready is reported through the listener saved by the last load, with an
        // empty ad unit id and the message "not ready". If no load has happened, nothing is
        // reported.
        if ( rewardedAd.isReady ) {
            rewardedAd.showAd()
        } else {
            rewardedListener?.onAdDisplayFailed("", "not ready")
        }
    }
}
