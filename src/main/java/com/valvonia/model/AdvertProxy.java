/*
 * Owns one banner, one interstitial and one rewarded-video unit and connects them to the activity
 * lifecycle and to the JavaScript side. The activity create event builds and starts loading all
 * three. The public Load, Show, Hide and Ready methods let callers drive each unit. The three
 * listeners turn the units' callbacks into MainActivity.sendToJS_* calls. The destroy event shuts
 * the units and clears the fields. Calls made before create or after destroy hit the null guards
 * and do nothing, and the Ready methods return false.
 */
package com.valvonia.model;

import android.app.Activity;
import android.content.Intent;

import com.valvonia.Pure;
import com.valvonia.abst.Advert0;
import com.valvonia.abst.AdvertListener0;
import com.valvonia.abst.IActivityEvent;
import com.valvonia.abst.IAdvertListener;
import com.valvonia.etc;
import com.valvonia.model.adverts.MiBanner;
import com.valvonia.model.adverts.MiInterstitial;
import com.valvonia.model.adverts.MiRewardedVideo;
import com.veldatia.djxdr.mi.MainActivity;

import org.puremvc.java.patterns.proxy.Proxy;

public class AdvertProxy extends Proxy implements IActivityEvent {
    public static final String NAME = AdvertProxy.class.getSimpleName();
    private Advert0 banner_;
    private Advert0 inters_;
    private Advert0 reward_;

    /**
     * Only the loaded event is forwarded for the banner. Any other event uses whatever
     * AdvertListener0 provides, and this class sends nothing to JS for it.
     */
    IAdvertListener bannerListener_ = new AdvertListener0() {
        @Override
        public void onLoaded() {
            MainActivity.sendToJS_BannerOnReady();
        }
    };

    IAdvertListener intersListener_ = new AdvertListener0() {
        @Override
        public void onLoaded() {
            MainActivity.sendToJS_InterstitialOnReady();
        }
    };

    /**
     * Forwards ready, show failure, close and reward to JS. onLoadFailed is left empty, so load
     * errors never reach JS. The ad classes call DelayLoad themselves after a load error.
     */
    IAdvertListener rewardListener_ = new AdvertListener0() {
        @Override
        public void onLoaded() {
            MainActivity.sendToJS_RewardedVideoOnReady();
        }

        @Override
        public void onShowFailed(int errorCode) {
            MainActivity.sendToJS_RewardedVideoOnShowFailed();
        }

        @Override
        public void onClosed() {
            MainActivity.sendToJS_RewardedVideoOnClose();
        }

        @Override
        public void onRewarded() {
            MainActivity.sendToJS_RewardedVideoOnReward();
        }

        @Override
        public void onLoadFailed(int errorCode) {
        }
    };

    public AdvertProxy() {
        super(NAME);
    }

    /**
     * Each unit gets its listener before Load, so an early onLoaded is not lost. With
     * AutoLoadWhenClose(true), the interstitial and rewarded video start a new Load when closed.
     * The banner reloads after a dismissal whether or not the flag is set.
     */
    public void Initialize() {
        Activity activity = Pure.getActivity();

        banner_ = new MiBanner(activity, etc.mi__banner_id);
        banner_.SetListener(bannerListener_);
        banner_.AutoLoadWhenClose(true);
        banner_.Load();

        inters_ = new MiInterstitial(activity, etc.mi__interstitial_id);
        inters_.SetListener(intersListener_);
        inters_.AutoLoadWhenClose(true);
        inters_.Load();

        reward_ = new MiRewardedVideo(activity, etc.mi__rewarded_video_id);
        reward_.SetListener(rewardListener_);
        reward_.AutoLoadWhenClose(true);
        reward_.Load();
    }

    /**
     * The null guard makes this a no-op until onActivityCreate has run and again after
     * onActivityDestroy.
     */
    public void BannerLoad() {
        if (banner_ != null)
            banner_.Load();
    }

    public void BannerShow() {
        if (banner_ != null)
            banner_.Show();
    }

    public void BannerHide() {
        if (banner_ != null)
            banner_.Hide();
    }

    public boolean BannerReady() {
        return banner_ != null && banner_.Ready();
    }

    public void InterstitialLoad() {
        if (inters_ != null)
            inters_.Load();
    }

    public void InterstitialShow() {
        if (inters_ != null)
            inters_.Show();
    }

    public void InterstitialHide() {
        if (inters_ != null)
            inters_.Hide();
    }

    public boolean InterstitialReady() {
        return inters_ != null && inters_.Ready();
    }

    public void RewardedVideoLoad() {
        if (reward_ != null)
            reward_.Load();
    }

    public void RewardedVideoShow() {
        if (reward_ != null)
            reward_.Show();
    }

    public void RewardedVideoHide() {
        if (reward_ != null)
            reward_.Hide();
    }

    public boolean RewardedVideoReady() {
        return reward_ != null && reward_.Ready();
    }

    /**
     * This is the only place in this class where Initialize is called, so the units exist only
     * after the activity reports creation.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        Initialize();
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    /**
     * Each unit is shut first and the field is set to null afterwards. Later calls from JS then
     * hit the null guards and do not touch a destroyed unit.
     */
    @Override
    public void onActivityDestroy() {
        if (banner_ != null)
            banner_.Shut();
        if (inters_ != null)
            inters_.Shut();
        if (reward_ != null)
            reward_.Shut();

        banner_ = null;
        inters_ = null;
        reward_ = null;
    }

    /**
     * Returns false, so activity results are never handled here.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
