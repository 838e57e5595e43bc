/*
 * Stand-in for the Mi ad SDK (an ad service, not rebuilt here): shown, the banner is a plain view
 * in the config's banner container; destroy takes it out.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdRenderFail(int code, String message);

        void onAdDismissed();

        void onAdClicked();
    }

    private final MMAdConfig config;
    private final String tagId;
    private TextView view;

    MMBannerAd(MMAdConfig config, String tagId) {
        this.config = config;
        this.tagId = tagId;
    }

    public void show(AdBannerActionListener listener) {
        view = new TextView(config.bannerContainer.getContext());
        view.setText("Ad " + tagId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 220, 120));
        view.setOnClickListener(v -> listener.onAdClicked());
        config.bannerContainer.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) config.bannerContainer.removeView(view);
        view = null;
    }
}
