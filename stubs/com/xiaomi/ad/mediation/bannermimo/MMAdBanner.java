/* Stand-in for the Mi ad SDK (an ad service, not rebuilt here): a load answers on the main looper with one banner. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }

    private final String tagId;

    public MMAdBanner(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMBannerAd ad = new MMBannerAd(config, tagId);
        // Always succeeds in this stub; the real SDK's load can fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onBannerAdLoaded(Collections.singletonList(ad)));
    }
}
