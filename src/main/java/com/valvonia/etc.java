package com.valvonia;

import android.widget.Toast;

/**
 * The Mi ids and keys, the debug switch, and the log and toast helpers.
 */
public class etc {
    /**
     * ShellTest expects MiCommplatform to hold this id and key after the app starts.
     */
    public static final String mi__app_id = "YOUR_MI_APP_ID";
    public static final String mi__app_key = "YOUR_MI_APP_KEY";
    public static final String mi__banner_id = "YOUR_BANNER_TAG_ID";
    public static final String mi__interstitial_id = "YOUR_INTERSTITIAL_TAG_ID";
    public static final String mi__rewarded_video_id = "YOUR_REWARDED_VIDEO_TAG_ID";

    /**
     * On, the activity shows the test panel over the game.
     */
    public static boolean debug__test_ui = false;

    public static void Log(String format, Object... args) {
        // The format follows String.format, so a literal % must be written %% or formatting
        // throws.
        android.util.Log.d("valvonia", String.format(format, args));
    }

    public static void ToastText(String text) {
        Toast.makeText(Pure.getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
