package com.zenromex.lawbookapp;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One AdMob interstitial for the unit id and content rating last given to getInstance. An ad is
 * kept loading, so that the next call can show it.
 */
public class AdMobManager {
    private static AdMobManager instance;
    private final InterstitialAd interstitialAd;
    private final String contentRating;
    private IInterstitialListener listener;

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    public static AdMobManager getInstance(Activity activity, String interstitialId, String contentRating) {
        if (instance == null || !interstitialId.equals(instance.interstitialAd.getAdUnitId())
                || !String.valueOf(contentRating).equals(String.valueOf(instance.contentRating)))
            instance = new AdMobManager(activity, interstitialId, contentRating);
        return instance;
    }

    private AdMobManager(Activity activity, String interstitialId, String contentRating) {
        this.contentRating = contentRating;
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
                IInterstitialListener closedListener = listener;
                listener = null;
                if (closedListener != null)
                    closedListener.onAdClosed();
            }
        });
        loadAd();
    }

    private void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The rating goes to AdMob as a network extra, as BaseActivity does for the banner.
        if (contentRating != null && !contentRating.isEmpty()) {
            Bundle extras = new Bundle();
            extras.putString(Constants.CONTENT_RATING_KEY, contentRating);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        interstitialAd.loadAd(builder.build());
    }

    /**
     * Shows the loaded ad and reports onAdClosed once it is closed; with none loaded it reports
     * onAdNotLoaded at once and starts loading one when none is on its way.
     */
    public void showInterstitialAd(IInterstitialListener listener) {
        if (interstitialAd.isLoaded()) {
            this.listener = listener;
            interstitialAd.show();
        } else {
            if (!interstitialAd.isLoading())
                loadAd();
            listener.onAdNotLoaded();
        }
    }
}
