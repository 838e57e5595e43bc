/*
 * Shows one banner ad inside a container that it inflates into the activity's decor view, using
 * the mediation SDK's banner API. Load asks the SDK for an ad, and the first ad in the loaded list
 * becomes adv_. Show renders it through the SDK once. Later, Hide and Show only switch the
 * container between gone and visible. When the SDK dismisses the ad, the ad is destroyed and a new
 * load is scheduled. A static timestamp blocks Show for 30 seconds after a dismissal, for every
 * MiBanner instance.
 */
package com.valvonia.model.adverts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valvonia.abst.Advert0;
import com.valvonia.etc;
import com.veldatia.djxdr.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class MiBanner extends Advert0 implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {
    private final String id_;
    private MMAdBanner api_;
    private MMBannerAd adv_;
    private ViewGroup container_;
    /**
     * Whether this class currently considers the banner visible. Hide clears it without telling
     * the SDK.
     */
    private boolean shown_;
    /**
     * True once the SDK has reported onAdShow for the current adv_. Show then only restores
     * visibility instead of calling adv_.show again.
     */
    private boolean apiShown_;
    /**
     * Static, so a dismissal in one instance also blocks Show in every other instance.
     */
    private static long lastDismissedTime = 0;

    public MiBanner(Activity activity, String id) {
        super(activity);
        id_ = id;
        Init();
    }

    @Override
    public boolean Ready() {
        return adv_ != null;
    }

    @Override
    public boolean Shown() {
        return adv_ != null && shown_;
    }

    @Override
    public void Init() {
        // The inflate call attaches the layout straight to the decor view, which is why the
        // container is looked up there rather than in the content view.
        final ViewGroup decorView = (ViewGroup) activity_.getWindow().getDecorView();
        activity_.getLayoutInflater().inflate(R.layout.fragment_banner_ad, decorView, true);

        container_ = decorView.findViewById(R.id.view_ad_container);

        api_ = new MMAdBanner(activity_.getApplication(), id_);
        api_.onCreate();
    }

    @Override
    public void Load() {
        if (api_ == null) return;
        // An unshown loaded ad is kept. A shown ad is replaced by a fresh load.
        if (Ready() && !Shown()) {
            etc.Log("Banner is READY");
            return;
        }
        etc.Log("Banner.Load");
        container_.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(container_);
        adConfig.setBannerActivity(activity_);

        api_.load(adConfig, this);
    }

    @Override
    public void Show() {
        // Example: with a dismissal at 10 000 ms, a Show at 35 000 gives 25 000 < 30 000 and
        // returns. A Show at 41 000 goes on. The start value 0 lets the first Show pass.
        if (System.currentTimeMillis() - lastDismissedTime < 30 * 1000) return;
        if (!Ready()) {
            Load();
            return;
        }

        if (Shown()) return;
        if (apiShown_) {
            shown_ = true;
            container_.setVisibility(View.VISIBLE);
            return;
        }
        adv_.show(this);
        etc.Log("Banner.Show");
    }

    @Override
    public void Hide() {
        // Hide keeps adv_ and apiShown_, so the next Show only makes the container visible again.
        if (!Shown()) return;
        shown_ = false;
        container_.setVisibility(View.GONE);
        etc.Log("Banner.Hide");
    }

    @Override
    public void Shut() {
        if (adv_ != null)
            adv_.destroy();
        if (container_ != null)
            container_.removeAllViews();

        api_ = null;
        adv_ = null;
        shown_ = false;
        apiShown_ = false;
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> list) {
        etc.Log("Banner.OnLoaded");
        // An empty or null list changes nothing. The listener is not told, and no retry is
        // scheduled.
        if (list != null && list.size() > 0) {
            if (adv_ != null)
                adv_.destroy();
            adv_ = list.get(0);
            shown_ = false;
            apiShown_ = false;
            if (listener_ != null)
                listener_.onLoaded();
        }
    }

    @Override
    public void onBannerAdLoadError(MMAdError mmAdError) {
        etc.Log("Banner.OnLoadError %d - %s", mmAdError.errorCode, mmAdError.errorMessage);
        if (listener_ != null)
            listener_.onLoadFailed(mmAdError.errorCode);
        // Calls DelayLoad with 2000, a larger argument than the 100 used after a dismissal.
        DelayLoad(2000);
    }

    @Override
    public void onAdShow() {
        etc.Log("Banner.OnShow");
        shown_ = true;
        apiShown_ = true;
    }

    @Override
    public void onAdRenderFail(int code, String message) {

    }


    /**
     * Resets both flags, removes the views and destroys the ad before reloading. Without the
     * destroy, the next Load would see Ready() true.
     */
    @Override
    public void onAdDismissed() {
        etc.Log("Banner.onAdDismissed");
        lastDismissedTime = System.currentTimeMillis();
        shown_ = false;
        apiShown_ = false;
        if (container_ != null)
            container_.removeAllViews();
        if (adv_ != null)
            adv_.destroy();
        adv_ = null;
        DelayLoad(100);
    }

    @Override
    public void onAdClicked() {}
}
