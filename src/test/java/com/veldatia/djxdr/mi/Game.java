package com.veldatia.djxdr.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.valvonia.model.adverts.MiBanner;
import com.valvonia.model.adverts.MiInterstitial;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in the host as Android would, and plays the game's side through the runtime
 * stand-in.
 */
public class Game {
    public static ActivityController<MainActivity> launch(boolean glEs2) {
        // The ads' 30 s pauses are static and would outlive the test that started them.
        ReflectionHelpers.setStaticField(MiBanner.class, "lastDismissedTime", 0L);
        ReflectionHelpers.setStaticField(MiInterstitial.class, "lastDismissedTime", 0L);
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits: 0x20000 is 2.0 and 0x10000
        // is 1.0.
        info.reqGlEsVersion = glEs2 ? 0x20000 : 0x10000;
        Context app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, because the launch checks OpenGL ES during setup.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main-thread work due now, such as the first ad loads. Tests expect the launch's
        // ready messages straight after this.
        idle();
        return controller;
    }

    public static void idle() {
        // Runs only tasks already due. Delayed posts such as DelayLoad need idleFor on the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's JS calls the shell by name. */
    public static void call(String name, String message) {
        MainActivity.getGameObject().callFromGame(name, message);
        // Idling after the call puts replies posted to the main thread into toGame before the
        // caller asserts.
        idle();
    }

    /** What the game has received under that name, in order. */
    public static List<String> received(EgretNativeAndroid game, String name) {
        List<String> messages = new ArrayList<>();
        // Each entry is a pair of name then message.
        for (String[] sent : game.toGame)
            if (sent[0].equals(name)) messages.add(sent[1]);
        return messages;
    }

    public static List<String> received(String name) {
        return received(MainActivity.getGameObject(), name);
    }
}
