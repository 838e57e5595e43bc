/* Stand-in for the Mi ad SDK (an ad service, not rebuilt here): a load answers on the main looper with one ad. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String tagId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd();
        // Always succeeds in this stub; the real SDK's load can fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFullScreenInterstitialAdLoaded(ad));
    }
}
