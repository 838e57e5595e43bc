/*
 * Stand-in for the Egret native runtime (an engine, not rebuilt here). It runs no game: it keeps
 * the config and the JS interfaces that the shell registers, lets the game's side call them by
 * name as the game's JS would, and keeps what the shell sends to the game, in order.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();
    public final Map<String, INativePlayer.INativeInterface> interfaces = new LinkedHashMap<>();
    /** What the shell sent to the game, in order: {name, message}. */
    public final List<String[]> toGame = new ArrayList<>();
    public String url;
    public boolean paused;
    public boolean exited;
    private final Context context;
    private FrameLayout root;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /**
     * Loads nothing from url, unlike the real runtime, which starts the game from it.
     */
    public boolean initialize(String url) {
        this.url = url;
        root = new FrameLayout(context);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        toGame.add(new String[]{name, message});
    }

    /** The game's side: calls a registered interface by name. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback != null) callback.callback(message);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void exitGame() {
        exited = true;
    }
}
