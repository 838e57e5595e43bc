/*
 * Robolectric tests of the three ads, driven the way the game drives them: JS names go through
 * Game.call, and the tests check what the game received back or what the banner container holds.
 * ad() reads the live ad objects out of the registered AdvertProxy by reflection, so tests can
 * fire SDK callbacks on them directly. Other tests build a single ad with a recorder listener to
 * see its events in order. Each test starts from Game.launch, which clears the static dismissal
 * times, so one test's 30 s wait does not carry into the next.
 */
package com.veldatia.djxdr.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valvonia.abst.AdvertListener0;
import com.valvonia.etc;
import com.valvonia.model.AdvertProxy;
import com.valvonia.model.adverts.MiBanner;
import com.valvonia.model.adverts.MiInterstitial;
import com.valvonia.model.adverts.MiRewardedVideo;
import com.xiaomi.ad.mediation.MMAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.puremvc.java.patterns.facade.Facade;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 7, 8, 9 and 14: the three ads and the test panel, and the rules the ads follow. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {
    /**
     * The field name must match a private field of AdvertProxy. T is inferred from the assignment,
     * so a wrong type fails only where the value is used.
     */
    private static <T> T ad(String field) {
        return ReflectionHelpers.getField(Facade.getInstance(Facade::new).retrieveProxy(AdvertProxy.NAME), field);
    }

    private static ViewGroup bannerContainer(MainActivity activity) {
        return activity.getWindow().getDecorView().findViewById(R.id.view_ad_container);
    }

    /**
     * onShowFailed is not overridden, so a show failure inherits AdvertListener0's no-op and is
     * never recorded.
     */
    private static AdvertListener0 recorder(List<String> events) {
        return new AdvertListener0() {
            @Override
            public void onLoaded() {
                events.add("loaded");
            }

            @Override
            public void onLoadFailed(int errorCode) {
                events.add("loadFailed " + errorCode);
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onRewarded() {
                events.add("rewarded");
            }
        };
    }

    @Test
    public void bannerShowsHidesAndShowsTheSameAdAgainAndAReloadShowsANewOne() {
        MainActivity activity = Game.launch(true).get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counts direct children of the decor view that carry the container id; exactly one proves
        // the container is added once.
        int containers = 0;
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i).getId() == R.id.view_ad_container) containers++;
        assertEquals(1, containers);

        ViewGroup container = bannerContainer(activity);
        Game.call("sendToNative_showBannerAd", "");
        // Keeps the first ad's view so the checks below can tell a re-show from a new ad.
        View shown = container.getChildAt(0);
        Game.call("sendToNative_hideBannerAd", "");
        assertEquals(View.GONE, container.getVisibility());
        Game.call("sendToNative_showBannerAd", "");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertSame(shown, container.getChildAt(0));
        // Launch reported ready once, and hide and re-show sent nothing more, so showing again
        // reused the loaded ad without a new load.
        assertEquals(1, Game.received("sendToJS_banner_ready").size());

        // An explicit load, run through idle, replaces the view. assertNotSame then shows a new ad
        // object in the container.
        com.valvonia.Pure.BannerLoad();
        Game.idle();
        Game.call("sendToNative_showBannerAd", "");
        assertEquals(1, container.getChildCount());
        assertNotSame(shown, container.getChildAt(0));
    }

    @Test
    public void bannerKeepsALoadedAdAndAfterADismissalReloadsButWaitsThirtySeconds() {
        MainActivity activity = Game.launch(true).get();
        ViewGroup container = bannerContainer(activity);
        Game.call("sendToNative_hideBannerAd", "");
        // The ad loaded at launch is still held, so this load reports no second ready: the count
        // stays 1.
        com.valvonia.Pure.BannerLoad();
        Game.idle();
        assertEquals(1, Game.received("sendToJS_banner_ready").size());

        Game.call("sendToNative_showBannerAd", "");
        MiBanner banner = ad("banner_");
        // Fires the SDK's dismissal callback by hand. The view is removed at once.
        banner.onAdDismissed();
        assertEquals(0, container.getChildCount());
        // 100 ms is enough for the reload after dismissal to report ready (count 2), yet the show
        // below still adds nothing, because the 30 s wait after a dismissal has not passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, Game.received("sendToJS_banner_ready").size());
        Game.call("sendToNative_showBannerAd", "");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsClosesReloadsAndWaitsThirtySecondsUnlessClicked() {
        Game.launch(true);
        Game.call("sendToNative_showInterstitialAd", "");
        // One ready from launch plus one from the reload after this show closed gives 2.
        assertEquals(2, Game.received("sendToJS_interstitialOnReady").size());
        Game.call("sendToNative_showInterstitialAd", "");
        // A second show inside the 30 s wait does nothing, so no reload is reported.
        assertEquals(2, Game.received("sendToJS_interstitialOnReady").size());

        MiInterstitial interstitial = ad("inters_");
        // A click lifts the wait, so the next show runs and its reload makes the count 3.
        interstitial.onAdClicked(null);
        Game.call("sendToNative_showInterstitialAd", "");
        assertEquals(3, Game.received("sendToJS_interstitialOnReady").size());
    }

    @Test
    public void rewardedVideoReportsReadyRewardedCloseAndShowFailure() {
        Game.launch(true);
        Game.call("sendToNative_showRewardedVideoAd", "");
        MiRewardedVideo reward = ad("reward_");
        // Code -2 is fed straight to the rewarded ad's error callback.
        reward.onAdError(null, new MMAdError(-2, "render failed"));
        Game.call("sendToNative_showRewardedVideoAd", "");
        // Launch gives "ready", and the first show adds "rewarded", "close" and another "ready".
        // The render error and the second show together add only "showFailed" and "ready".
        assertEquals(List.of("ready", "rewarded", "close", "ready", "showFailed", "ready"),
                Game.received("sendToJS_showRewardedVideoAdResult"));
    }

    @Test
    public void loadErrorsRetryAfterTwoSeconds() {
        MainActivity activity = Game.launch(true).get();
        List<String> events = new ArrayList<>();
        MiInterstitial interstitial = new MiInterstitial(activity, etc.mi__interstitial_id);
        interstitial.SetListener(recorder(events));
        // Fires a load error by hand on a fresh ad; the listener gets the code first.
        interstitial.onFullScreenInterstitialAdLoadError(new MMAdError(-1, "no fill"));
        // At 1999 ms the retry has not run; 1 ms more reaches the 2000 ms delay, and the retry
        // loads and reports "loaded".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(interstitial.Ready());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(interstitial.Ready());
        assertEquals(List.of("loadFailed -1", "loaded"), events);
    }

    @Test
    public void showWithNothingLoadedLoadsAndACloseReloadsOnlyWhenAsked() {
        MainActivity activity = Game.launch(true).get();
        List<String> events = new ArrayList<>();
        MiRewardedVideo reward = new MiRewardedVideo(activity, etc.mi__rewarded_video_id);
        reward.SetListener(recorder(events));
        // With nothing loaded, Show only starts a load: Ready turns true and no reward is
        // reported.
        reward.Show();
        Game.idle();
        assertTrue(reward.Ready());
        reward.Show();
        Game.idle();
        // This fresh ad never had AutoLoadWhenClose turned on (Advert0's flag defaults to false),
        // so after the close it stays unloaded.
        assertFalse(reward.Ready());
        assertEquals(List.of("loaded", "rewarded", "closed"), events);
    }

    @Test
    public void advertProxyDoesNothingBeforeCreateAndAfterDestroy() {
        MainActivity activity = Game.launch(true).get();
        // Built without registering it on the facade, so only its own create and destroy matter.
        AdvertProxy proxy = new AdvertProxy();
        // Every call before onActivityCreate must return without throwing.
        callEverything(proxy);
        proxy.onActivityCreate(activity);
        Game.idle();
        // Idle lets the loads started by onActivityCreate finish.
        assertTrue(proxy.BannerReady() && proxy.InterstitialReady() && proxy.RewardedVideoReady());
        proxy.onActivityDestroy();
        callEverything(proxy);
        assertFalse(proxy.BannerReady() || proxy.InterstitialReady() || proxy.RewardedVideoReady());
    }

    private static void callEverything(AdvertProxy proxy) {
        proxy.BannerLoad();
        proxy.BannerShow();
        proxy.BannerHide();
        proxy.InterstitialLoad();
        proxy.InterstitialShow();
        proxy.InterstitialHide();
        proxy.RewardedVideoLoad();
        proxy.RewardedVideoShow();
        proxy.RewardedVideoHide();
        Game.idle();
    }

    @Test
    public void testPanelButtonsDriveTheAdsAndTheLogin() {
        // The static flag is read only while the activity is created; finally resets it so later
        // tests in the same JVM get no panel.
        etc.debug__test_ui = true;
        MainActivity activity;
        try {
            activity = Game.launch(true).get();
        } finally {
            etc.debug__test_ui = false;
        }
        ViewGroup container = bannerContainer(activity);
        click(activity, R.id.id_ready_banner);
        assertEquals("Banner IS ready", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.id_show_banner);
        assertEquals(1, container.getChildCount());
        click(activity, R.id.id_hide_banner);
        assertEquals(View.GONE, container.getVisibility());
        click(activity, R.id.id_ready_inters);
        assertEquals("Interstitial IS ready", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.id_show_inters);
        assertEquals(2, Game.received("sendToJS_interstitialOnReady").size());
        click(activity, R.id.id_show_reward);
        assertTrue(Game.received("sendToJS_showRewardedVideoAdResult").contains("rewarded"));
        click(activity, R.id.id_load_banner);
        click(activity, R.id.id_load_inters);
        click(activity, R.id.id_load_reward);
        // The load buttons' results are checked in the log under "valvonia", the tag etc.Log
        // writes to.
        for (String ready : new String[]{"Banner is READY", "Interstitial is READY", "RewardVideo is READY"})
            assertTrue(ShadowLog.getLogsForTag("valvonia").stream().anyMatch(log -> log.msg.equals(ready)));
        click(activity, R.id.id_mi_login);
        assertEquals(1, Game.received("sendToJS_loginSuccess").size());
    }

    private static void click(MainActivity activity, int id) {
        activity.getWindow().getDecorView().findViewById(id).performClick();
        // Idle runs the work the click posted to the main looper before the caller asserts.
        Game.idle();
    }
}
