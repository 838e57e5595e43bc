/*
 * Stand-in for the Mi ad SDK (an ad service, not rebuilt here): shown, the ad reports shown, then
 * closed, on the main looper; destroy releases it.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener listener;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        FullScreenInterstitialAdInteractionListener shownTo = listener;
        if (shownTo == null) return;
        // Draws nothing in the activity, unlike the real full-screen ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            shownTo.onAdShown(this);
            shownTo.onAdClosed(this);
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
