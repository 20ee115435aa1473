/*
 * Runs the launch screen: it fixes the UI language, fetches ad settings from a server, sets up
 * AdMob and then opens MainActivity. onCreate sets up the views, then the language, then checks
 * the version; after that comes sendRequest, setupAd, showInterstitialAd and finally
 * startHomeActivity. When the stored app version code differs from the installed one, a language
 * dialog is shown first and the request starts only after Save. Ad settings pass between steps
 * through the stored Ad in PreferenceManager and the static flags in Constants, which
 * showInterstitialAd reads to decide whether to wait for an ad.
 */
package com.zenromex.lawbookapp.Activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.MobileAds;
import com.zenromex.lawbookapp.APIClient;
import com.zenromex.lawbookapp.APIInterface;
import com.zenromex.lawbookapp.AdMobManager;
import com.zenromex.lawbookapp.Constants;
import com.zenromex.lawbookapp.CryptoHandler;
import com.zenromex.lawbookapp.Entity.Ad;
import com.zenromex.lawbookapp.LanguageUtil;
import com.zenromex.lawbookapp.PreferenceManager;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;
import com.zenromex.lawbookapp.Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends BaseActivity {
    private static final String TAG = "Splash";
    /**
     * Delay in milliseconds between ad setup and the attempt to show the interstitial.
     */
    private static final int SPLASH_DURATION = 3000;
    private SharedManager shared;
    private AlertDialog mAlertDialog;
    private LinearLayout mLayout_splash_act;
    private AdMobManager adMobManager;
    private ImageView mSplash_image;
    private Utils mUtils;
    /**
     * Holds the same object as this; it is used as the context for PreferenceManager and for
     * fonts.
     */
    private Splash splashActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android only accepts requestWindowFeature before
        // the content is set.
        hideStatusBar();
        setContentView(R.layout.activity_splash2);
        shared = new SharedManager(this);
        splashActivity = Splash.this;
        mUtils = new Utils();

        // initView has to come before setupLanguage, which sets the image on mSplash_image.
        initView();
        setupLanguage();
        checkFirstInstall();
    }

    private void initView() {
        mLayout_splash_act = findViewById(R.id.layout_splash_act);
        mSplash_image = findViewById(R.id.splash_image);
    }

    private void hideStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    final void startHomeActivity() {
        startActivity(new Intent(Splash.this, MainActivity.class));
        // Finishing the splash removes it from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    private void setupLanguage() {
        String currentLanguage = PreferenceManager.getInstance(splashActivity).getCurrentLanguage();
        // A stored language is applied as is; only when none is stored is one taken from the
        // device.
        if (!currentLanguage.isEmpty())
            LanguageUtil.changeLanguage(this, currentLanguage);
        else {
            currentLanguage = Locale.getDefault().getLanguage();
            // Any device language other than Persian falls back to English, e.g. German becomes
            // English while Persian stays Persian, and the result is stored so later launches take
            // the first branch.
            if (!currentLanguage.equals(Constants.PERSIAN))
                currentLanguage = Constants.ENGLISH;
            LanguageUtil.changeLanguage(this, currentLanguage);
            PreferenceManager.getInstance(splashActivity).setCurrentLanguage(currentLanguage);
        }
        // The splash artwork follows the language: one image for Persian and another for every
        // other language.
        if (currentLanguage.equals(Constants.PERSIAN)) {
            mSplash_image.setImageResource(R.drawable.splash);
        } else {
            mSplash_image.setImageResource(R.drawable.en_splash);
        }
    }

    private void checkFirstInstall() {
        String currentLanguage = PreferenceManager.getInstance(splashActivity).getCurrentLanguage();
        // Stays 0 if the package lookup fails, and that 0 is then compared with the stored code.
        int verCode = 0;
        try {
            verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A changed version code means a fresh install or an update: ask for the language again
        if (PreferenceManager.getInstance(splashActivity).getAppVersionCode() != verCode) {
            // Resets the rate dialog counter to Constants.RATE_COUNT at the same moment the
            // language dialog is triggered.
            PreferenceManager.getInstance(splashActivity).setRateDialogCount(Constants.RATE_COUNT);
            showLanguageDialog(currentLanguage, verCode);
        } else
            sendRequest();
    }

    private void showLanguageDialog(String currentLanguage, int verCode) {
        View view = getLayoutInflater().inflate(R.layout.select_language_dialog, null);
        mAlertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        // The dialog is only shown while the activity is not finishing, but the listeners below
        // are still attached either way.
        if (!isFinishing()) {
            mAlertDialog.show();
        }

        LinearLayout mLayout_en = view.findViewById(R.id.mLayout_en);
        LinearLayout mLayout_fa = view.findViewById(R.id.mLayout_fa);
        Button mSave_button = view.findViewById(R.id.save_button);
        RadioButton mRadio_fa = view.findViewById(R.id.mRadio_fa);
        RadioButton mRadio_en = view.findViewById(R.id.mRadio_en);


        // Save starts in the inactive colours and switches to the active ones once either radio
        // becomes checked.
        changeButtonSetting(mSave_button);

        // Tapping the whole row checks its radio, so the user does not have to hit the small
        // button itself.
        mLayout_en.setOnClickListener(v -> {
            if (!mRadio_en.isChecked())
                mRadio_en.setChecked(true);
        });

        mLayout_fa.setOnClickListener(v -> {
            if (!mRadio_fa.isChecked())
                mRadio_fa.setChecked(true);
        });

        // The two radios are kept mutually exclusive by hand: checking one unchecks the other.
        mRadio_en.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mRadio_fa.setChecked(false);
                mSave_button.setBackgroundColor(getResources().getColor(R.color.colorChooseLanguageActive));
                mSave_button.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        });

        mRadio_fa.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mRadio_en.setChecked(false);
                mSave_button.setBackgroundColor(getResources().getColor(R.color.colorChooseLanguageActive));
                mSave_button.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        });

        mSave_button.setOnClickListener(v -> {
            // With neither radio checked, a toast is shown and the dialog stays open; it cannot be
            // cancelled.
            if (!mRadio_en.isChecked() && !mRadio_fa.isChecked())
                showToast();
            else {
                // currentLanguage is the value captured before the dialog opened, so the language
                // is changed and saved only if the choice differs from it.
                if (mRadio_fa.isChecked() && !currentLanguage.equals(Constants.PERSIAN)) {
                    LanguageUtil.changeLanguage(this, Constants.PERSIAN);
                    PreferenceManager.getInstance(splashActivity).setCurrentLanguage(Constants.PERSIAN);
                } else if (mRadio_en.isChecked() && !currentLanguage.equals(Constants.ENGLISH)) {
                    LanguageUtil.changeLanguage(this, Constants.ENGLISH);
                    PreferenceManager.getInstance(splashActivity).setCurrentLanguage(Constants.ENGLISH);
                }

                // The version code is saved only here, so the dialog returns on every launch until
                // Save succeeds.
                PreferenceManager.getInstance(splashActivity).setAppVersionCode(verCode);
                mAlertDialog.dismiss();
                sendRequest();
            }
        });
    }

    private void showToast() {
        String message = getString(R.string.error_choose_language);
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Restyles the text and background of the toast's default view with the app font and
        // primary colour.
        TextView mTextView = toast.getView().findViewById(android.R.id.message);
        mTextView.setTypeface(ResourcesCompat.getFont(Splash.this, R.font.regular));
        mTextView.setTextColor(Color.WHITE);
        toast.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toast.show();

    }

    private void changeButtonSetting(Button mSave_button) {
        mSave_button.setBackgroundColor(getResources().getColor(R.color.colorChooseLanguageDeActive));
        mSave_button.setTextColor(getResources().getColor(R.color.colorTextChooseLanguageDeActive));
        mSave_button.setTypeface(ResourcesCompat.getFont(splashActivity, R.font.regular));
    }

    private void sendRequest() {
        // Token built from the package name and the signing certificate fingerprint
        String encryptedID = null;
        try {
            // The plain text is the package name, an underscore and the signing certificate SHA-1
            // fingerprint; if any crypto exception is thrown, encryptedID stays null and the error
            // is only printed.
            encryptedID = CryptoHandler.getInstance().encrypt(getPackageName() + "_" + mUtils.getCertificateSHA1Fingerprint(Splash.this), Splash.this);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<>();
        // The request carries the raw fingerprint and the encrypted ID under separate keys, plus
        // the package name as a third argument.
        map.put(Constants.KEY_SHA1, mUtils.getCertificateSHA1Fingerprint(Splash.this));
        map.put(Constants.KEY_PACKAGE_NAME, encryptedID);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<Ad> adInfoCall = null;
        try {
            // The endpoint is stored encrypted in the string resources
            adInfoCall = apiInterface.getAdInfo(CryptoHandler.getInstance().decrypt(getString(R.string.my_url), Splash.this), map, getPackageName());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        adInfoCall.enqueue(new Callback<Ad>() {
            @Override
            public void onResponse(Call<Ad> call, Response<Ad> response) {
                // A successful response is decoded and stored before setupAd, which reads it back
                // from preferences.
                if (response.isSuccessful()) {
                    PreferenceManager.getInstance(splashActivity).setAdObj(decodeAd(response.body()));

                    setupAd();
                } else {
                    // For a non-successful HTTP response only a snackbar is shown and no
                    // navigation follows; with Back disabled, the app stays on this screen.
                    Log.e(TAG, "onResponse: " + "must stay at splash");
                    mUtils.showSnackBar(mLayout_splash_act, R.string.error, Splash.this);
                }
            }

            @Override
            public void onFailure(Call<Ad> call, Throwable t) {
                // On a network failure, setupAd works from whatever Ad was stored earlier, or from
                // the built-in defaults when none was stored.
                setupAd();
            }
        });
    }

    /**
     * Changes the given object in place and returns it; nine string fields are Base64-decoded,
     * while content_rating and the boolean flags are kept as received.
     */
    private Ad decodeAd(Ad adObj) {
        adObj.setId(mUtils.decodeBase64(adObj.getId()));
        adObj.setPackagename(mUtils.decodeBase64(adObj.getPackagename()));
        adObj.setApp_id(mUtils.decodeBase64(adObj.getApp_id()));
        adObj.setBanner_id(mUtils.decodeBase64(adObj.getBanner_id()));
        adObj.setInter_id(mUtils.decodeBase64(adObj.getInter_id()));
        adObj.setRate_id(mUtils.decodeBase64(adObj.getRate_id()));
        adObj.setNative_id(mUtils.decodeBase64(adObj.getNative_id()));
        adObj.setReward_id(mUtils.decodeBase64(adObj.getReward_id()));
        adObj.setPrivacy_google(mUtils.decodeBase64(adObj.getPrivacy_google()));
        return adObj;
    }

    private void setupAd() {
        Ad adObj = PreferenceManager.getInstance(splashActivity).getAdObj();
        // With a stored Ad, each ad network is switched on only when its flag is set; neither
        // Constants flag is reset to false in this class.
        if (adObj != null) {
            if (adObj.isGoogle_admob()) {
                Constants.IS_GOOGLE_ADMOB = true;
                setAdmob(false);
            }
            if (adObj.isGoogle_apbrain())
                Constants.IS_GOOGLE_APPBRAIN = true;
            showInterstitialAd();
        } else {
            // With no stored Ad, AdMob is enabled with the ids bundled in the resources.
            Constants.IS_GOOGLE_ADMOB = true;
            setAdmob(true);
            showInterstitialAd();
        }
    }

    /**
     * first selects the source of the ids: the string resources when true, the stored Ad when
     * false.
     */
    private void setAdmob(boolean first) {
        String appId, interId, contentRating;
        // Without stored ad settings the ids bundled in the resources are used
        if (first) {
            appId = getString(R.string.aapt);
            interId = getString(R.string.ain);
            contentRating = getString(R.string.cr);
        } else {
            Ad adObj = PreferenceManager.getInstance(splashActivity).getAdObj();
            appId = adObj.getApp_id();
            interId = adObj.getInter_id();
            contentRating = adObj.getContent_rating();
        }

        ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Puts the chosen app id under the AdMob application-id meta-data key in the bundle
        // returned by the package manager, then passes the same id to MobileAds.initialize.
        Bundle bundle = ai.metaData;
        bundle.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
        MobileAds.initialize(this, appId);

        // The resulting manager is kept in adMobManager, which showInterstitialAd uses after the
        // delay.
        adMobManager = AdMobManager.getInstance(splashActivity, interId, contentRating);
    }

    private void showInterstitialAd() {
        // When AdMob is enabled, the splash waits SPLASH_DURATION before trying the interstitial;
        // otherwise the home screen opens at once.
        if (Constants.IS_GOOGLE_ADMOB) {
            new Handler().postDelayed(() -> adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    // Whether the ad is closed or never loaded, the flow ends in MainActivity.
                    startHomeActivity();
                }

                @Override
                public void onAdNotLoaded() {
                    startHomeActivity();
                }
            }), SPLASH_DURATION);
        } else
            startHomeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the still-open language dialog keeps it from outliving its activity window.
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();
    }

    /**
     * Left empty so that Back does nothing while the splash or the language dialog is on screen.
     */
    @Override
    public void onBackPressed() {

    }
}
