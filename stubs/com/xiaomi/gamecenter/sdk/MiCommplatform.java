/*
 * Stand-in for the Mi game center SDK (a sign-in service, not rebuilt here). Init keeps the app's
 * ids; every login succeeds, on the main looper, as this device's one local player with a new
 * session; the privacy calls and the activity's end are kept as asked.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;
import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform instance;

    public MiAppInfo appInfo;
    public boolean userAgreed;
    public boolean permissionRequested;
    public boolean mainActivityDestroyed;
    private final String uid = String.valueOf(100000000L + new Random().nextInt(900000000));

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform();
        instance.appInfo = appInfo;
        listener.finishInitProcess(Collections.emptyList(), 1);
    }

    public static MiCommplatform getInstance() {
        if (instance == null) instance = new MiCommplatform();
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = new MiAccountInfo(uid, UUID.randomUUID().toString());
        // Every sign-in succeeds here; the real one can fail or be cancelled.
        new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(0, account));
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void requestPermission(Activity activity) {
        permissionRequested = true;
    }

    public void onMainActivityDestory() {
        mainActivityDestroyed = true;
    }
}
