/*
 * Initializes the Xiaomi ad mediation SDK and the game center platform once per process, when the
 * application is created and before any activity runs. Both completion callbacks only log, so an
 * initialization failure leaves no other trace.
 */
package com.veldatia.djxdr.mi;

import androidx.multidex.MultiDexApplication;

import com.valvonia.etc;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MMApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        IMediationConfigInitListener mediationConfigInitListener = new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                MLog.d("mi_sdk_init", "mediation config init success");
            }

            @Override
            public void onFailed(int errorCode) {
                MLog.d("mi_sdk_init", "mediation config init failed");
            }
        };

        // Builds a release configuration with debug logging and the staging environment both
        // turned off.
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .setStaging(false)
                .build();
        MiMoNewSdk.init(this, "YOUR_MIMO_APP_ID", this.getString(R.string.app_name), sdkConfig, mediationConfigInitListener);

        MiAppInfo appInfo = new MiAppInfo();
        // The platform id and key are read from the constants in etc rather than from resources.
        appInfo.setAppId(etc.mi__app_id);
        appInfo.setAppKey(etc.mi__app_key);
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> missionPermissions, int sdkVersion) {
                MLog.i("mi_sdk_init", "MiCommplatform init success");
            }
            @Override
            public void onMiSplashEnd() {
            }
        });

    }
}
