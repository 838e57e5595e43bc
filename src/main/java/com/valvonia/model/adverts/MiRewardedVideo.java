/*
 * Loads and shows one rewarded video through the mediation SDK and reports load, show failure,
 * close and reward to its listener. The flow matches the interstitial: Load requests an ad, the
 * loaded ad is stored with this object as its interaction listener, Show calls showAd, and close
 * destroys it and can reload. There is no 30-second throttle. Ready also requires api_, so it
 * turns false after Shut.
 */
package com.valvonia.model.adverts;

import android.app.Activity;

import com.valvonia.abst.Advert0;
import com.valvonia.etc;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class MiRewardedVideo extends Advert0 implements MMAdRewardVideo.RewardVideoAdListener,
        MMRewardVideoAd.RewardVideoAdInteractionListener {
    private final String id_;
    private MMAdRewardVideo api_;
    private MMRewardVideoAd adv_;

    private boolean shown_;

    public MiRewardedVideo(Activity activity, String id) {
        super(activity);
        id_ = id;
        Init();
    }

    @Override
    public boolean Ready() {
        // After Shut, both fields are null, so this is false even if a stale callback arrives.
        return api_ != null && adv_ != null;
    }

    @Override
    public boolean Shown() {
        // Unlike the other ads, Shown does not depend on adv_, so it stays true from onAdShown
        // until close, a show error or Shut.
        return api_ != null && shown_;
    }

    @Override
    public void Init() {
        // Unlike the other two ad types, the SDK object here is built with the activity itself,
        // not the application.
        api_ = new MMAdRewardVideo(activity_, id_);
        api_.onCreate();
    }

    @Override
    public void Load() {
        if (api_ == null) return;
        // An unshown ad is kept, so calling Load again does not request a second video.
        if (Ready() && !Shown()) {
            etc.Log("RewardVideo is READY");
            return;
        }

        etc.Log("RewardVideo.Load");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The reward fields are sent with every load request, so changing them affects each ad
        // that is fetched.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(activity_);

        api_.load(adConfig, this);
    }

    @Override
    public void Show() {
        // There is no time gate, so Show runs as soon as an ad exists. Without one, it starts a
        // load and the caller must call Show again after onLoaded.
        if (adv_ == null) {
            Load();
            return;
        }

        // Shown() reads shown_, so a video already playing is never started a second time.
        if (Shown()) return;
        adv_.showAd(activity_);
        etc.Log("RewardVideo.Show");
    }

    @Override
    public void Hide() {

    }

    @Override
    public void Shut() {
        if (adv_ != null)
            adv_.destroy();
        adv_ = null;
        api_ = null;
        shown_ = false;
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        etc.Log("RewardVideo.OnLoaded");
        adv_ = mmRewardVideoAd;
        if (adv_ != null)
            adv_.setInteractionListener(this);
        if (listener_ != null)
            listener_.onLoaded();
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        etc.Log("RewardVideo.OnLoadError %d - %s", mmAdError.errorCode, mmAdError.errorMessage);
        if (listener_ != null)
            listener_.onLoadFailed(mmAdError.errorCode);
        DelayLoad(2000);
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        etc.Log("RewardVideo.OnShown");
        shown_ = true;
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        etc.Log("RewardVideo.OnAdError %d - %s", mmAdError.errorCode, mmAdError.errorMessage);
        // A show error destroys the ad but does not reload. The next Show finds adv_ null and
        // starts a load.
        if (adv_ != null)
            adv_.destroy();
        adv_ = null;
        shown_ = false;
        if (listener_ != null)
            listener_.onShowFailed(mmAdError.errorCode);
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        etc.Log("RewardVideo.OnClosed");
        if (adv_ != null)
            adv_.destroy();
        adv_ = null;
        shown_ = false;
        if (listener_ != null)
            listener_.onClosed();

        // The reload depends on the flag that AdvertProxy sets. A show error above does not
        // reload.
        if (autoLoadWhenClose_) Load();
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        // The reward goes through the listener as a separate event, independent of the close
        // handling above.
        etc.Log("RewardVideo.OnReward");
        if (listener_ != null)
            listener_.onRewarded();
    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
    }
}
