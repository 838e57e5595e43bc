/* Stand-in for the Mi ad SDK (an ad service, not rebuilt here): init keeps what it is given and succeeds. */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static String appId;
    public static String appName;
    public static MIMOAdSdkConfig config;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        MiMoNewSdk.appId = appId;
        MiMoNewSdk.appName = appName;
        MiMoNewSdk.config = config;
        // Always succeeds here; the real init can call onFailed.
        listener.onSuccess();
    }
}
