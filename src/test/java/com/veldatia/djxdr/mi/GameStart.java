/*
 * Single Robolectric test that launches the app and walks the game's side of the bridge by hand,
 * printing each message the game receives rather than asserting. The gles2 property chooses which
 * OpenGL ES version the device reports. play notes how many messages the game had before each call
 * and prints only the new ones, so each JS name is followed by its own replies.
 */
package com.veldatia.djxdr.mi;

import android.view.View;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the app in the host and plays the game's side, printing what the game
 * receives. -Dgles2=false makes the device report no OpenGL ES 2.0.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        // Only the exact string "false" turns OpenGL ES 2.0 off; an absent property leaves it on.
        Game.launch(!"false".equals(System.getProperty("gles2")));
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        EgretNativeAndroid game = MainActivity.getGameObject();
        // Without OpenGL ES 2.0 the launch sets no game url (ShellTest checks the same), so after
        // printing the toast there is nothing to play.
        if (game.url == null) return;
        System.out.println("== game " + game.url + ", interfaces " + game.interfaces.keySet());
        print(game, 0);
        play("sendToNative", "hello");
        play("sendToNative_closeSplash", "");
        System.out.println("== splash " + (MainActivity.getInstance().image.getVisibility() == View.GONE ? "hidden" : "shown"));
        for (String name : new String[]{"sendToNative_showBannerAd", "sendToNative_hideBannerAd",
                "sendToNative_showInterstitialAd", "sendToNative_showRewardedVideoAd",
                "sendToNative_queryFeedAd", "sendToNative_notifyFeedAdShown",
                "sendToNative_notifyFeedAdClicked", "sendToNative_login", "sendToNative_userAgreed",
                "sendToNative_requestPermission", "sendToNative_vibrateShort"})
            play(name, "");
    }

    private static void play(String name, String message) {
        EgretNativeAndroid game = MainActivity.getGameObject();
        // The size before the call marks where this call's replies begin in toGame.
        int seen = game.toGame.size();
        System.out.println("== game calls " + name);
        Game.call(name, message);
        print(game, seen);
    }

    private static void print(EgretNativeAndroid game, int from) {
        // subList views toGame from index from to the end; from 0 prints everything received at
        // launch.
        for (String[] sent : game.toGame.subList(from, game.toGame.size()))
            System.out.println("== game received " + sent[0] + " \"" + sent[1] + "\"");
    }
}
