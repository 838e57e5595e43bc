/* Stand-in for the Mi ad SDK (an ad service, not rebuilt here): a load answers on the main looper with one ad. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String tagId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMRewardVideoAd ad = new MMRewardVideoAd(new MMAdReward(config.rewardCount, config.rewardName));
        // Always succeeds in this stub; the real SDK's load can fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardVideoAdLoaded(ad));
    }
}
