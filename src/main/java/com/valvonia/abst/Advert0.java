package com.valvonia.abst;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The base of every ad: Init makes the SDK object, Load fetches an ad, Show and Hide put it on and
 * off screen, Shut releases it for good.
 */
public abstract class Advert0 {
    protected final Activity activity_;
    protected IAdvertListener listener_;
    /**
     * Read by subclasses after a close. It defaults to false, and then a close does not reload.
     */
    protected boolean autoLoadWhenClose_;
    /**
     * Bound to the main looper, so posted loads run on the main thread whatever thread calls
     * DelayLoad.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    public Advert0(Activity activity) {
        activity_ = activity;
    }

    public abstract void Init();

    public abstract void Load();

    public abstract void Show();

    public abstract void Hide();

    public abstract void Shut();

    public abstract boolean Ready();

    public abstract boolean Shown();

    public void SetListener(IAdvertListener listener) {
        listener_ = listener;
    }

    public void AutoLoadWhenClose(boolean enable) {
        autoLoadWhenClose_ = enable;
    }

    /**
     * Loads again after the given delay, on the main thread.
     */
    public void DelayLoad(long milliseconds) {
        // Each call queues its own Load. AdvertsTest expects a load error to retry exactly 2000 ms
        // later.
        handler_.postDelayed(this::Load, milliseconds);
    }
}
