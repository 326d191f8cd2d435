// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * There is no ad server here, so a load fails with "No fill". Only a test's own call to
 * fillNextLoad makes the next load, and that one alone, deliver an ad with a reward.
 */
public class RewardedAd {
    private static int nextReward;
    private final int reward;
    private FullScreenContentCallback callback;

    private RewardedAd(int reward) {
        this.reward = reward;
    }

    public static void fillNextLoad(int rewardAmount) {
        nextReward = rewardAmount;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        int amount = nextReward;
        nextReward = 0;
        if (amount > 0) {
            loadCallback.onAdLoaded(new RewardedAd(amount));
        } else {
            loadCallback.onAdFailedToLoad(new LoadAdError("No fill"));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad to its end: showed, reward earned, dismissed, in that order. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (callback != null) callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem(reward));
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
