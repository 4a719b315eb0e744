// Stand-in for Bugly upgrades (Beta): there is no upgrade server, so there is never an update.
package com.tencent.bugly.beta;

public class Beta {

    public static void checkUpgrade() {
    }
}
