/*
 * Holds the TT_PANGOLIN permission name as a string constant under this app's package.
 */
package com.veldatia.djxdr.mi;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.veldatia.djxdr.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
