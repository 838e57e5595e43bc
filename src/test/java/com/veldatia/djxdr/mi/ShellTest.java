/*
 * Robolectric tests of the shell around the game: application start, launch with and without
 * OpenGL ES 2.0, splash, echo and logging, vibration, exit paths, feed ad, login, privacy calls
 * and lifecycle. Most tests launch through Game, send JS names with Game.call, and read what the
 * game received or what the SDK and runtime objects recorded. exitStatus turns System.exit into a
 * caught exception through a temporary SecurityManager, so exit paths can be checked without
 * ending the JVM. Tests that need hooks swap or read private fields of the activity or the account
 * proxy by reflection.
 */
package com.veldatia.djxdr.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvonia.etc;
import com.valvonia.model.AccountProxy;
import com.valvonia.model.AdvertProxy;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.puremvc.java.patterns.facade.Facade;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Collections;
import java.util.List;

/** Jobs 1 to 6 and 10 to 13 of the shell: start, launch, splash, messages, vibration, exit, feed ad, login, privacy, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Test
    public void appStartInitialisesTheAdSdkAndTheGameCenter() {
        // The application object must be the shell's own class, since its start is what sets the
        // ad SDK's name and the game center's ids checked below.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MMApplication);
        assertEquals(app.getString(R.string.app_name), MiMoNewSdk.appName);
        assertEquals(etc.mi__app_id, MiCommplatform.getInstance().appInfo.getAppId());
        assertEquals(etc.mi__app_key, MiCommplatform.getInstance().appInfo.getAppKey());
    }

    @Test
    public void launchOpensTheGameUnderTheSplashWithTheAdsLoading() {
        MainActivity activity = Game.launch(true).get();
        EgretNativeAndroid game = MainActivity.getGameObject();
        assertEquals("https://tool.egret-labs.org/Weiduan/game/index.html", game.url);
        assertTrue(game.config.immersiveMode && game.config.useCutout && !game.config.showFPS);
        // 18 is the count of JS names the activity registers with the runtime.
        assertEquals(18, game.interfaces.size());
        assertSame(activity.findViewById(android.R.id.content), game.getRootFrameLayout().getParent());
        assertEquals(View.VISIBLE, activity.image.getVisibility());
        assertEquals(R.drawable.splash, shadowOf(activity.image.getDrawable()).getCreatedFromResId());
        // At launch each of the three ads reports ready exactly once.
        assertEquals(1, Game.received("sendToJS_banner_ready").size());
        assertEquals(1, Game.received("sendToJS_interstitialOnReady").size());
        assertEquals(List.of("ready"), Game.received("sendToJS_showRewardedVideoAdResult"));
    }

    @Test
    public void withoutOpenGlEs2TheLaunchOnlyToasts() {
        MainActivity activity = Game.launch(false).get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        // With no OpenGL ES 2.0 the activity registers no interfaces, opens no url and never
        // builds the splash image, so image stays null.
        assertTrue(MainActivity.getGameObject().interfaces.isEmpty());
        assertNull(MainActivity.getGameObject().url);
        assertNull(activity.image);
    }

    @Test
    public void closeSplashHidesTheSplash() {
        MainActivity activity = Game.launch(true).get();
        Game.call("sendToNative_closeSplash", "");
        assertEquals(View.GONE, activity.image.getVisibility());
    }

    @Test
    public void messagesAreEchoedAndStatesLogged() {
        Game.launch(true);
        Game.call("sendToNative", "hi");
        assertEquals(List.of("Get message: hi"), Game.received("sendToJS"));
        Game.call("@onJSError", "boom");
        // "@onJSError" is a runtime state, logged under the MainActivity tag instead of being
        // echoed to the game.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("Get @onJSError: boom")));
    }

    @Test
    public void vibrationIsShortOrLong() {
        MainActivity activity = Game.launch(true).get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        Game.call("sendToNative_vibrateShort", "");
        // The short buzz lasts 15 ms, the long one 400 ms.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        Game.call("sendToNative_vibrateLong", "");
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void exitAppAndTheBackDialogsYesExitWhileNoStays() {
        MainActivity activity = Game.launch(true).get();
        EgretNativeAndroid game = MainActivity.getGameObject();
        assertEquals(Integer.valueOf(0), exitStatus(() -> Game.call("sendToNative_exitApp", "")));
        assertTrue(game.exited);

        // The flag is cleared so the checks below can see whether a dialog choice exits again.
        game.exited = false;
        // True means the back key was consumed to show the dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog: the game has not exited.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.exited);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Integer.valueOf(0), exitStatus(() -> {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Game.idle();
        }));
        assertTrue(game.exited);
    }

    /** Runs the action with System.exit turned into an exception; the status it asked for, or null. */
    private static Integer exitStatus(Runnable action) {
        // A local type, so the catch below can tell this exit from any other SecurityException.
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets every other check pass, so only exit is blocked.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit before the JVM ends and carries the status out.
                throw new Exit(status);
            }
        });
        try {
            action.run();
            // null means the action finished without asking to exit.
            return null;
        } catch (RuntimeException e) {
            // Walks the cause chain, so an Exit wrapped in another RuntimeException is still
            // found.
            for (Throwable cause = e; cause != null; cause = cause.getCause())
                if (cause instanceof Exit) return ((Exit) cause).status;
            // Any failure without an Exit is rethrown, so the test fails on it.
            throw e;
        } finally {
            // Restored even when the action throws, so later tests can exit normally.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void feedAdAnswersItsJsonAndTakesReportsOnTheCurrentAd() throws Exception {
        MainActivity activity = Game.launch(true).get();
        // A shown report sent before any ad is loaded counts for nothing: shownReports ends at 1
        // after the second report below.
        Game.call("sendToNative_notifyFeedAdShown", "");
        Game.call("sendToNative_queryFeedAd", "");
        // The JSON answer must be built from the ad the activity keeps in this field.
        MMFeedAd ad = ReflectionHelpers.getField(activity, "mmCurrentFeedAd");
        JSONObject json = new JSONObject(Game.received("sendToJS_queryFeedAdResult").get(0));
        assertEquals(ad.getTitle(), json.getString("title"));
        assertEquals(ad.getDescription(), json.getString("description"));
        assertEquals(ad.getImageList().get(0).getUrl(), json.getString("image"));
        assertEquals(ad.getIcon().getUrl(), json.getString("icon"));
        assertEquals(ad.getBrand(), json.getString("brand"));

        Game.call("sendToNative_notifyFeedAdShown", "");
        Game.call("sendToNative_notifyFeedAdClicked", "");
        assertEquals(1, ad.shownReports);
        assertEquals(1, ad.clickReports);
        Game.call("sendToNative_queryFeedAd", "");
        // A new query destroys the previous ad before loading the next.
        assertTrue(ad.destroyed);
    }

    @Test
    public void feedAdFailsOnALoadErrorAndOnAnEmptyList() {
        MainActivity activity = Game.launch(true).get();
        MMAdFeed.FeedAdListener[] listener = new MMAdFeed.FeedAdListener[1];
        // Replaces the activity's feed loader with one that just keeps the listener, so the test
        // fires each outcome itself.
        ReflectionHelpers.setField(activity, "mmAdFeed", new MMAdFeed(activity, "feed") {
            @Override
            public void load(MMAdConfig config, FeedAdListener feedAdListener) {
                listener[0] = feedAdListener;
            }
        });
        Game.call("sendToNative_queryFeedAd", "");
        listener[0].onFeedAdLoadError(new MMAdError(-1, "no fill"));
        listener[0].onFeedAdLoaded(Collections.emptyList());
        listener[0].onFeedAdLoaded(null);
        // A load error, an empty list and a null list each answer "fail".
        assertEquals(List.of("fail", "fail", "fail"), Game.received("sendToJS_queryFeedAdResult"));
    }

    @Test
    public void loginSendsTheUidOrTheFailuresWord() {
        Game.launch(true);
        Game.call("sendToNative_login", "");
        // Success sends the uid as a string of digits.
        assertTrue(Game.received("sendToJS_loginSuccess").get(0).matches("\\d+"));

        AccountProxy account = (AccountProxy) Facade.getInstance(Facade::new).retrieveProxy(AccountProxy.NAME);
        // Four codes give only three failure words, in call order, so one of the codes sends none.
        for (int code : new int[]{-102, -18006, -12, -1})
            account.finishLoginProcess(code, null);
        assertEquals(List.of("error", "operating", "cancel"), Game.received("sendToJS_loginFailure"));
    }

    @Test
    public void privacyCallsReachTheGameCenter() {
        Game.launch(true);
        // Both calls are only checked on the game center's flags; no message to the game is
        // expected.
        Game.call("sendToNative_userAgreed", "");
        Game.call("sendToNative_requestPermission", "");
        assertTrue(MiCommplatform.getInstance().userAgreed);
        assertTrue(MiCommplatform.getInstance().permissionRequested);
    }

    @Test
    public void lifecycleReachesTheRuntimeAndDestroyShutsEverything() {
        ActivityController<MainActivity> controller = Game.launch(true);
        EgretNativeAndroid game = MainActivity.getGameObject();
        controller.pause();
        assertTrue(game.paused);
        controller.resume();
        assertFalse(game.paused);
        Game.call("sendToNative_showBannerAd", "");
        ViewGroup container = controller.get().getWindow().getDecorView().findViewById(R.id.view_ad_container);
        assertEquals(1, container.getChildCount());

        // Destroy must tell the game center, empty the banner container and remove the advert
        // proxy.
        controller.pause().stop().destroy();
        assertTrue(MiCommplatform.getInstance().mainActivityDestroyed);
        assertEquals(0, container.getChildCount());
        assertFalse(Facade.getInstance(Facade::new).hasProxy(AdvertProxy.NAME));
        int sent = game.toGame.size();
        // Called on the game object directly; Game.call would go through
        // MainActivity.getGameObject. The single idle below runs anything either call posted.
        game.callFromGame("sendToNative_showRewardedVideoAd", "");
        game.callFromGame("sendToNative_login", "");
        Game.idle();
        // Nothing reaches the game after destroy, because the proxies the calls need are gone.
        assertEquals(sent, game.toGame.size());
    }
}
