// Stand-in for the AppBrain ad SDK, which no registry here serves: an ad network that never has
// an interstitial to show. Written from the calls AppBrainManager makes.
package com.appbrain;

import android.content.Context;

public final class AppBrain {

    private AppBrain() {
    }

    public static void init(Context context) {
    }

    /**
     * Shows an interstitial when one is ready and runs onClosed after it is closed. Returns false
     * when none is ready, which for this stand-in is always.
     */
    public static boolean showInterstitial(Context context, Runnable onClosed) {
        return false;
    }
}
