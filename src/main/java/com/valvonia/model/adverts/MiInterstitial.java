/*
 * Shows one full-screen interstitial ad through the mediation SDK. Load requests an ad, the loaded
 * ad is stored in adv_, and this object is registered to receive its show, click and close events.
 * Show calls showAd on the stored ad. onAdShown marks it as shown. Closing destroys the ad, tells
 * the listener and, when the auto-load flag is set, loads the next one. A static close timestamp
 * blocks Show for 30 seconds after any interstitial closes.
 */
package com.valvonia.model.adverts;

import android.app.Activity;

import com.valvonia.abst.Advert0;
import com.valvonia.etc;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class MiInterstitial extends Advert0 implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    private final String id_;
    private MMAdFullScreenInterstitial api_ = null;
    private MMFullScreenInterstitialAd adv_ = null;
    /**
     * Static and shared by every MiInterstitial. onAdClosed sets it and onAdClicked resets it to
     * 0.
     */
    private static long lastDismissedTime = 0;

    private boolean shown_;

    public MiInterstitial(Activity activity, String id) {
        super(activity);
        id_ = id;
        shown_ = false;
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
        api_ = new MMAdFullScreenInterstitial(activity_.getApplication(), id_);
        api_.onCreate();
    }

    @Override
    public void Load() {
        // After Shut, api_ is null and no more loads are made.
        if (api_ == null) return;
        // An unshown ad is kept, so repeated Load calls do not request duplicates.
        if (Ready() && !Shown()) {
            etc.Log("Interstitial is READY");
            return;
        }

        etc.Log("Interstitial.Load");
        MMAdConfig adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(activity_);

        api_.load(adConfig, this);
    }

    @Override
    public void Show() {
        // Example: after a close at 5 000 ms, a Show at 20 000 returns because 15 000 < 30 000.
        // Unlike the banner, Show does not start a load in this case.
        if (System.currentTimeMillis() - lastDismissedTime < 30 * 1000) return;
        // With no ad, Show starts a load and returns. Showing then needs another Show after
        // onLoaded.
        if (adv_ == null) {
            Load();
            return;
        }

        if (Shown()) return;
        adv_.showAd(activity_);
        etc.Log("Interstitial.Show");
    }

    /**
     * Does nothing. The ad leaves the screen only through the SDK's close event.
     */
    @Override
    public void Hide() {

    }

    @Override
    public void Shut() {
        if (adv_ != null)
            adv_.onDestroy();
        shown_ = false;
        api_ = null;
        adv_ = null;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        etc.Log("Interstitial.OnLoaded");
        adv_ = mmFullScreenInterstitialAd;
        // Registering the interaction listener is what delivers onAdShown and onAdClosed. Without
        // it, shown_ would never change and closing would not trigger a reload.
        if (adv_ != null)
            adv_.setInteractionListener(this);
        if (listener_ != null)
            listener_.onLoaded();
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        etc.Log("Interstitial.OnLoadError %d - %s", mmAdError.errorCode, mmAdError.errorMessage);
        if (listener_ != null)
            listener_.onLoadFailed(mmAdError.errorCode);
        DelayLoad(2000);
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        etc.Log("Interstitial.OnShown");
        shown_ = true;
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        etc.Log("Interstitial.OnClicked");
        // Clears the throttle, but if onAdClosed follows, it sets the timestamp again.
        lastDismissedTime = 0;
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        etc.Log("Interstitial.OnVideoComplete");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        etc.Log("Interstitial.OnClosed");
        lastDismissedTime = System.currentTimeMillis();
        if (adv_ != null)
            adv_.onDestroy();
        adv_ = null;
        shown_ = false;
        // The listener is told only after adv_ and shown_ are cleared, so a Ready() check from the
        // callback returns false.
        if (listener_ != null)
            listener_.onClosed();

        // AdvertProxy sets this flag to true, so after a close the ad reloads straight away rather
        // than after a delay.
        if (autoLoadWhenClose_) Load();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        etc.Log("Interstitial.onAdVideoSkipped");
    }
}
