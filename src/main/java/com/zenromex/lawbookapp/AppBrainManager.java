package com.zenromex.lawbookapp;

import android.app.Activity;
import android.content.Context;

import com.appbrain.AppBrain;

/**
 * AppBrain interstitials, the fallback ad network.
 */
public class AppBrainManager {
    private static AppBrainManager instance;

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    public static AppBrainManager getInstance(Activity activity) {
        if (instance == null) {
            AppBrain.init(activity.getApplicationContext());
            instance = new AppBrainManager();
        }
        return instance;
    }

    /**
     * The listener, which may be null, hears onAdClosed after a shown ad closes, or onAdNotLoaded
     * when AppBrain has none to show.
     */
    public void showAppBrainInterstitialAd(IInterstitialListener listener, Context context) {
        boolean shown = AppBrain.showInterstitial(context, () -> {
            if (listener != null)
                listener.onAdClosed();
        });
        if (!shown && listener != null)
            listener.onAdNotLoaded();
    }
}
