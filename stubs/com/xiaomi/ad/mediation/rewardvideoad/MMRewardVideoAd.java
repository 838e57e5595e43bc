/*
 * Stand-in for the Mi ad SDK (an ad service, not rebuilt here): shown, the ad reports shown, video
 * complete, reward and closed, in that order, on the main looper; destroy releases it.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        RewardVideoAdInteractionListener shownTo = listener;
        if (shownTo == null) return;
        // Plays nothing in the activity, unlike the real video ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            shownTo.onAdShown(this);
            shownTo.onAdVideoComplete(this);
            shownTo.onAdReward(this, reward);
            shownTo.onAdClosed(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
