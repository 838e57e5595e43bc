/* Stand-in for the Mi ad SDK (an ad service, not rebuilt here): a load answers on the main looper with adCount ads. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> list);
    }

    private final String tagId;
    private int loaded;

    public MMAdFeed(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        List<MMFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < config.adCount; i++)
            ads.add(new MMFeedAd(tagId, ++loaded, config.imageWidth, config.imageHeight));
        // Always succeeds in this stub; the real SDK's load can fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFeedAdLoaded(ads));
    }
}
