/*
 * Base screen that the app's activities extend, handling language and ads for them. onCreate
 * applies the stored language before the framework creates the screen, and loads the saved ad
 * settings into the static adObj. It then sets up the AdMob manager, the AppBrain manager or both,
 * depending on the Constants flags. Subclasses call showBannerAd and showSplashAd, and override
 * the empty AppBrain hooks to toggle their own views. The static fields are shared by every
 * subclass and are overwritten by each onCreate. The language dialog stores the new choice,
 * updates the configuration and recreates the screen.
 */
package com.zenromex.lawbookapp.Activities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.appbrain.AppBrainBanner;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenromex.lawbookapp.AdMobManager;
import com.zenromex.lawbookapp.AppBrainManager;
import com.zenromex.lawbookapp.Constants;
import com.zenromex.lawbookapp.Entity.Ad;
import com.zenromex.lawbookapp.LanguageUtil;
import com.zenromex.lawbookapp.MyDBHandler;
import com.zenromex.lawbookapp.PreferenceManager;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.Utils;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * Language captured at creation, so subclasses can compare it in onResume with the stored
     * value to detect a change made on another screen.
     */
    public String currentLanguage;
    public String admobRateId;

    /**
     * Self reference used as the Context inside listeners and anonymous classes, where "this"
     * would mean the inner object.
     */
    private BaseActivity baseActivity;

    /**
     * Set only when IS_GOOGLE_ADMOB is true; every use here sits behind the same flag.
     */
    public static AdMobManager adMobManager;
    public Utils mUtils;

    public static String TAG = "BaseActivity";

    public static AppBrainManager appBrainManager;
    private String admobBannerId;

    /**
     * Null means no ad settings were saved, in which case the banner, rate and interstitial IDs,
     * content rating and privacy URL come from string resources.
     */
    public static Ad adObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored language is applied before super.onCreate so that resources loaded while the
        // activity is created use that locale.
        LanguageUtil.changeLanguage(this, PreferenceManager.getInstance(this).getCurrentLanguage());
        super.onCreate(savedInstanceState);
        this.baseActivity = this;
        this.currentLanguage = PreferenceManager.getInstance(this).getCurrentLanguage();

        mUtils = new Utils();
        adObj = PreferenceManager.getInstance(baseActivity).getAdObj();
        checkAdType();
    }

    /**
     * Only Constants.PERSIAN counts as local; any other stored value returns false.
     */
    public boolean isCurrentLanguageIsLocal() {
        String lang = PreferenceManager.getInstance(this).getCurrentLanguage();
        return lang.equals(Constants.PERSIAN);
    }

    public void showLanguageDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View convertView = layoutInflater.inflate(R.layout.select_language_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this)
                .setView(convertView);
        AlertDialog selectLanguageDialog = builder.show();

        // Read fresh from preferences, shadowing the field, so the dialog reflects the latest
        // stored value even if it changed after this screen was created.
        String currentLanguage = PreferenceManager.getInstance(BaseActivity.this).getCurrentLanguage();

        LinearLayout EngLayout = convertView.findViewById(R.id.mLayout_en);
        LinearLayout PersianLayout = convertView.findViewById(R.id.mLayout_fa);
        Button saveBtn = convertView.findViewById(R.id.save_button);

        RadioButton PersianRadioBtn = convertView.findViewById(R.id.mRadio_fa);
        RadioButton EngRadioButton = convertView.findViewById(R.id.mRadio_en);

        checkRadioButtonState(currentLanguage, PersianRadioBtn, EngRadioButton);
        changeButtonFont(saveBtn);

        // Tapping a row checks its radio button, and the check-change listeners below then uncheck
        // the other button.
        EngLayout.setOnClickListener((view) -> {
            if (!EngRadioButton.isChecked())
                EngRadioButton.setChecked(true);
        });

        PersianLayout.setOnClickListener((view) -> {
            if (!PersianRadioBtn.isChecked())
                PersianRadioBtn.setChecked(true);
        });

        // Each button unchecks the other when it becomes checked, which keeps at most one language
        // selected.
        EngRadioButton.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b == true) {
                PersianRadioBtn.setChecked(false);
            }
        });

        PersianRadioBtn.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b == true) {
                EngRadioButton.setChecked(false);
            }
        });

        // A change is applied only when the checked language differs from the current one;
        // choosing the same language just closes the dialog.
        saveBtn.setOnClickListener((view) -> {
            if (PersianRadioBtn.isChecked() && !currentLanguage.equals(Constants.PERSIAN)) {
                LanguageUtil.changeLanguage(BaseActivity.this, Constants.PERSIAN);
                languageSelected(Constants.PERSIAN);
            } else if (EngRadioButton.isChecked() && !currentLanguage.equals(Constants.ENGLISH)) {
                LanguageUtil.changeLanguage(BaseActivity.this, Constants.ENGLISH);
                languageSelected(Constants.ENGLISH);
            }

            selectLanguageDialog.dismiss();
        });
    }

    /**
     * Stores the language and updates the configuration, then calls MyDBHandler.setInstance, and
     * recreates last so that the new activity's onCreate reads the new language.
     */
    private void languageSelected(String lang_code) {
        changeLanguage(lang_code);
        MyDBHandler.setInstance();
        recreate();
    }

    /**
     * The layout direction comes from the locale, so Persian gives right-to-left.
     * setLayoutDirection exists from API 17, hence the version check.
     */
    private void changeLanguage(String langCode) {
        PreferenceManager.getInstance(this).setCurrentLanguage(langCode);

        Configuration configuration = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            configuration.setLayoutDirection(new Locale(langCode));

        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Any language other than Persian checks the English button.
     */
    private void checkRadioButtonState(String currentLanguage, RadioButton PersianRadioBtn, RadioButton EngRadioButton) {
        if (currentLanguage.equals(Constants.PERSIAN)) {
            PersianRadioBtn.setChecked(true);
            EngRadioButton.setChecked(false);
        } else {
            PersianRadioBtn.setChecked(false);
            EngRadioButton.setChecked(true);
        }
    }

    private void changeButtonFont(Button button) {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.regular);
        button.setTypeface(typeface);
    }

    /**
     * Both flags may be true; both managers are then created, and AppBrain serves as the fallback
     * when AdMob has nothing to show.
     */
    private void checkAdType() {
        if (Constants.IS_GOOGLE_ADMOB) setupAdmob();
        if (Constants.IS_GOOGLE_APPBRAIN) setupAppBrain();
    }

    /**
     * The layout is cleared first so the AppBrain banner replaces any failed AdMob view, and then
     * the show hook runs.
     */
    private void setAppBrainBanner(Context context, ViewGroup layout) {
        layout.removeAllViews();
        layout.addView(new AppBrainBanner(context));
        showAppBrainAdButton();
    }

    /**
     * Empty hooks that subclasses override to toggle their own ad-related views.
     */
    public void hideAppBrainAdButton() {
    }

    public void showAppBrainAdButton() {
    }

    /**
     * The IDs are taken from adObj when present, otherwise from string resources; the banner and
     * rate IDs are kept in fields for later use.
     */
    private void setupAdmob() {
        String fillerInterId;
        String fillerContentRating;
        if (adObj != null) {
            fillerInterId = adObj.getInter_id();
            admobBannerId = adObj.getBanner_id();
            admobRateId = adObj.getRate_id();
            fillerContentRating = adObj.getContent_rating();
        } else {
            fillerInterId = getString(R.string.ain);
            admobBannerId = getString(R.string.abnt);
            admobRateId = getString(R.string.arbnt);
            fillerContentRating = getString(R.string.cr);
        }
        adMobManager = AdMobManager.getInstance(baseActivity, fillerInterId, fillerContentRating);
    }

    private void setupAppBrain() {
        appBrainManager = AppBrainManager.getInstance(baseActivity);
    }

    /**
     * The content-rating extra is added to the request only when the rating is non-empty.
     */
    private void setAdmobBanner(RelativeLayout layout) {
        AdView adView = new AdView(baseActivity);
        adView.setAdUnitId(admobBannerId);
        adView.setAdSize(getAdSize());

        layout.addView(adView);

        AdRequest adRequest;
        if (getContentRating().isEmpty()) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // Create an ad request with a content rating specified.
            Bundle extras = new Bundle();
            extras.putString(Constants.CONTENT_RATING_KEY, getContentRating());
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (Constants.IS_GOOGLE_APPBRAIN) {
                    setAppBrainBanner(baseActivity, layout);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                hideAppBrainAdButton();
            }
        });
    }

    /**
     * Tries the AdMob interstitial first, then AppBrain when AdMob had none loaded. No listener is
     * given to AppBrain, so nothing runs after its ad closes.
     */
    public void showSplashAd() {
        if (Constants.IS_GOOGLE_ADMOB) {
            adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdNotLoaded() {
                    if (Constants.IS_GOOGLE_APPBRAIN) {
                        appBrainManager.showAppBrainInterstitialAd(null, baseActivity);
                    }
                }
            });
        } else if (Constants.IS_GOOGLE_APPBRAIN) {
            appBrainManager.showAppBrainInterstitialAd(null, baseActivity);
        }
    }

    /**
     * AdMob takes precedence; AppBrain is used directly only when the AdMob flag is off.
     */
    public void showBannerAd(RelativeLayout layout) {
        if (Constants.IS_GOOGLE_ADMOB) {
            setAdmobBanner(layout);
        } else if (Constants.IS_GOOGLE_APPBRAIN) {
            setAppBrainBanner(baseActivity, layout);
        }
    }

    public String getContentRating() {
        return adObj != null ? adObj.getContent_rating() : getString(R.string.cr);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 3.0 gives 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public String getPrivacyUrl() {
        return adObj != null ? adObj.getPrivacy_google() : getString(R.string.ppg);
    }

}
