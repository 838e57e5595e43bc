/*
 * Builds a debug panel of buttons from the testing_gui layout and overlays it at the top of an
 * activity's content. Each button forwards directly to a Pure call for banner, interstitial or
 * rewarded video ads, or for login. The readiness buttons show a toast with the answer instead.
 * The constructor wires up every listener but attaches nothing, so Show must be called to put the
 * panel on screen.
 */
package com.valvonia.test;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvonia.Pure;
import com.valvonia.etc;
import com.veldatia.djxdr.mi.R;

public class TestUI {
    private Activity activity;
    private ViewGroup view;
    private FrameLayout.LayoutParams layout;

    public TestUI(Activity activity, int layout) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        // Inflating against the decor view with attachToRoot false lets the root's layout
        // attributes be resolved while the panel stays detached until Show.
        this.view = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.testing_gui, decorView, false);
        this.layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.layout.gravity = Gravity.TOP;

        this.view.findViewById(R.id.id_load_banner).setOnClickListener(v -> {
            Pure.BannerLoad();
        });
        this.view.findViewById(R.id.id_show_banner).setOnClickListener(v -> {
            Pure.BannerShow();
        });
        this.view.findViewById(R.id.id_hide_banner).setOnClickListener(v -> {
            Pure.BannerHide();
        });
        this.view.findViewById(R.id.id_ready_banner).setOnClickListener(v -> {
            // Readiness is polled at tap time: the toast reads "Banner IS ready" when BannerReady
            // returns true and "Banner NOT ready" otherwise.
            etc.ToastText(String.format("Banner %s ready", Pure.BannerReady() ? "IS" : "NOT"));
        });

        this.view.findViewById(R.id.id_load_inters).setOnClickListener(v -> {
            Pure.InterstitialLoad();
        });
        this.view.findViewById(R.id.id_show_inters).setOnClickListener(v -> {
            Pure.InterstitialShow();
        });
        this.view.findViewById(R.id.id_ready_inters).setOnClickListener(v -> {
            etc.ToastText(String.format("Interstitial %s ready", Pure.InterstitialReady() ? "IS" : "NOT"));
        });

        this.view.findViewById(R.id.id_load_reward).setOnClickListener(v -> {
            Pure.RewardedVideoLoad();
        });
        this.view.findViewById(R.id.id_show_reward).setOnClickListener(v -> {
            Pure.RewardedVideoShow();
        });

        this.view.findViewById(R.id.id_mi_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pure.Login();
            }
        });
    }

    /**
     * Adds the panel on top of the existing content. A view can have only one parent, so a second
     * call on the same instance throws.
     */
    public void Show() {
        this.activity.addContentView(this.view, this.layout);
    }

}
