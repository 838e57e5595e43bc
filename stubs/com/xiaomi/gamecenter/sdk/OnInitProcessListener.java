/* Stand-in for the Mi game center SDK (a sign-in service, not rebuilt here). */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> missionPermissions, int sdkVersion);

    void onMiSplashEnd();
}
