/* Stand-in for the Mi ad SDK (an ad service, not rebuilt here). */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final int count;
    public final String name;

    public MMAdReward(int count, String name) {
        this.count = count;
        this.name = name;
    }
}
