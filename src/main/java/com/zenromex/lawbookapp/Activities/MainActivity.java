/*
 * Runs the app's main screen: it loads the category list from the local database into a
 * RecyclerView and wires up the right-side drawer menu, fonts, banner ads and the language picker.
 * When the device is online, onCreate may also show a custom dialog and run an update check, both
 * driven by the adObj configuration. The update check uses one of three routes: the Play in-app
 * update API, a version number taken from adObj, or the version text scraped from the Play Store
 * web page. onResume recreates the screen when the font, size or language settings change. Back
 * presses close the drawer first, then need a second press within two seconds to exit, with a
 * rating dialog shown after a counted number of exits.
 */
package com.zenromex.lawbookapp.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.zenromex.lawbookapp.Adapters.CategoryAdapter;
import com.zenromex.lawbookapp.ConnectionUtils;
import com.zenromex.lawbookapp.Constants;
import com.zenromex.lawbookapp.Entity.CategoryItems;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize3;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize5;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize6;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize2;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize3;
import com.zenromex.lawbookapp.MyDBHandler;
import com.zenromex.lawbookapp.PreferenceManager;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements RatingDialogListener, but all three of its callbacks below are empty, so the rating
 * shown here comes from showRateDialog's own RatingBar.
 */
public class MainActivity extends BaseActivity implements RatingDialogListener {

    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    private MyDBHandler myDBHandler;
    private CategoryAdapter categoryAdapter;
    /**
     * Starts as an empty list and is replaced by the database result in initialCat before the
     * adapter is built.
     */
    private ArrayList<CategoryItems> arrayOfCats = new ArrayList<>();
    private TextView titleNavigation2;

    /**
     * Request code passed to startUpdateFlowForResult for both the immediate and the flexible
     * update flows.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 100;
    /**
     * Created only in checkInAppUpdateAvailability, so it stays null unless the in-app update
     * route ran; checkNewAppVersionState and unregisterInstallStateUpdListener rely on that null
     * check.
     */
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    private String TAG = "AdBanner : ";
    private LinearLayout mLayout_ad_type;
    private ImageView mAd_image;
    private Context context;
    private View rootLayoutHome;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static MainActivity mainActivityIns;
    private RegularSize3 regularSize3;
    private BoldSize3 boldSize3;
    private BoldSize6 boldSize6;
    private TextView navigation1, navigation2, navigation3, navigation4, navigation5, titleNavigation;
    private Typeface sharpBold, sharpRegular;
    private SharedManager sharedManager;
    private String font;
    /**
     * versionCode is filled by checkNewVersion just before the scraping task starts, and that
     * task's onPostExecute compares against it.
     */
    private int size, versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedManager = new SharedManager(MainActivity.this);
        rootLayoutHome = findViewById(R.id.drawer_main);
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        // Only findViewById is needed here, so the banner can be set up before context is
        // assigned.
        setupBannerAd();

        // context must be set before clickNavigation and setTextView run, because both read
        // resources and build font helpers through it.
        context = MainActivity.this;
        mAd_image = findViewById(R.id.ad_image);
        // With neither ad network enabled, the ad image is made invisible but still takes up its
        // layout space.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN) {
            mAd_image.setVisibility(View.INVISIBLE);
        }

        mainActivityIns = this;

        initialCat();
        clickNavigation();
        setTextView();
        clickAD();
        // The custom dialog and the version check both need the network, so they are skipped
        // entirely when offline.
        if (ConnectionUtils.isInternetAvailable(this)) {
            checkForCustomDialog();
            checkForNewVersion();
        }
    }

    public void clickAD() {
        findViewById(R.id.IC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the IC view shows a splash ad.
                showSplashAd();
            }
        });
    }

    private void clickNavigation() {
        //init
        regularSize3 = new RegularSize3(MainActivity.this);
        boldSize3 = new BoldSize3(MainActivity.this);
        boldSize6 = new BoldSize6(MainActivity.this);
        navigation1 = findViewById(R.id.nav1);
        navigation2 = findViewById(R.id.nav2);
        navigation3 = findViewById(R.id.nav3);
        navigation4 = findViewById(R.id.nav4);
        navigation5 = findViewById(R.id.nav5);
        titleNavigation = findViewById(R.id.title_navigation);
        titleNavigation2 = findViewById(R.id.title_navigation_2);
        ImageView h = findViewById(R.id.h);
        // Tints the h image with the primary color, so the icon follows the theme color and not
        // its drawable color.
        h.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        regularSize3.setText1(MainActivity.this, navigation1);
        // nav2 gets the bold size helper while the other four entries get the regular one.
        boldSize3.setText1(MainActivity.this, navigation2);
        regularSize3.setText1(MainActivity.this, navigation3);
        regularSize3.setText1(MainActivity.this, navigation4);
        regularSize3.setText1(MainActivity.this, navigation5);
        // Typefaces are loaded from assets on every call, so each recreate() loads them again.
        sharpBold = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        sharpRegular = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
        titleNavigation.setTypeface(sharpBold);
        titleNavigation2.setTypeface(sharpRegular);

        LinearLayout drawerButton = findViewById(R.id.AD1);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is looked up on each click and opened or closed from the right edge,
                // matching the Gravity.RIGHT checks in onResume and onBackPressed.
                drawerLayout = findViewById(R.id.drawer_main);
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        RelativeLayout settingRel = findViewById(R.id.setting);
        settingRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Setting.class);
                intent.putExtra("item", 0);
                intent.putExtra("from", "Main");
                startActivity(intent);
            }
        });
        RelativeLayout homeRel = findViewById(R.id.homee);
        homeRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home starts a new MainActivity on top of this one rather than returning to it,
                // so each tap adds another instance to the back stack.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
            }
        });
        RelativeLayout favoriteRel = findViewById(R.id.favorite);
        favoriteRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Favorites.class);
                intent.putExtra("item", 2);
                startActivity(intent);
            }
        });
        RelativeLayout rankRel = findViewById(R.id.rank);
        rankRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openAppRating(MainActivity.this);
            }
        });
        RelativeLayout privacyRel = findViewById(R.id.privacy);
        privacyRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy URL is trimmed so that stray whitespace does not end up in the
                // opened address.
                mUtils.openSpecificUrl(MainActivity.this, getPrivacyUrl().trim());
            }
        });


        RelativeLayout selectLanguage = findViewById(R.id.select_language);
        ImageView flag = findViewById(R.id.flag);
        // The flag shows the language currently in effect; the dialog opened below changes it, and
        // onResume recreates the screen once the stored language differs.
        if (isCurrentLanguageIsLocal()) {
            flag.setImageResource(R.drawable.flag_fa);
        } else {
            flag.setImageResource(R.drawable.flag_en);
        }
        selectLanguage.setOnClickListener(v -> showLanguageDialog());
    }

    private void initialCat() {
        // The handler is opened, read and closed before the adapter is created, so the adapter
        // works only on the in-memory list and never on an open database.
        myDBHandler = MyDBHandler.getInstance(this);
        myDBHandler.onOpen();
        arrayOfCats = myDBHandler.getArrayOfCat(myDBHandler);
        myDBHandler.close();
        categoryAdapter = new CategoryAdapter(this, arrayOfCats);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView = findViewById(R.id.recyclerCat);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(categoryAdapter);
    }

    private void setTextView() {
        // Runs after clickNavigation, so the size helpers here are applied after the typefaces set
        // there on title_navigation and title_navigation_2.
        BoldSize5 boldSize5 = new BoldSize5(context);
        TextView tv1 = findViewById(R.id.title_Toolbar_Main);
        boldSize5.setText1(context, tv1);
        BoldSize6 boldSize6 = new BoldSize6(context);
        TextView tv2 = findViewById(R.id.title_navigation);
        boldSize6.setText1(context, tv2);
        RegularSize2 regularSize2 = new RegularSize2(context);
        TextView tv3 = findViewById(R.id.title_navigation_2);
        regularSize2.setText1(context, tv3);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //check if the font and size settings have been changed
        font = sharedManager.font;
        size = sharedManager.size;
        // sharedManager.font is compared with the first eight characters of getFontB(), so
        // getFontB() must return at least eight characters or substring throws. Any difference in
        // font or size rebuilds the activity so the new text settings apply.
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || size != sharedManager.getSize()) {
            recreate();
        }

        drawerLayout = findViewById(R.id.drawer_main);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Closes without animation so that a screen returning from Setting or Favorites never
            // shows the drawer still sliding shut.
            drawerLayout.closeDrawer(Gravity.RIGHT, false);
        }

        // A language change recreates the screen; only when the language is unchanged is a pending
        // in-app update checked.
        if (!currentLanguage.equals(PreferenceManager.getInstance(this).getCurrentLanguage())) {
            recreate();
        } else {
            checkNewAppVersionState();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the install listener before teardown so the update manager does not keep
        // calling back into a destroyed activity.
        unregisterInstallStateUpdListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        drawerLayout = findViewById(R.id.drawer_main);
        // Back closes an open drawer first; only with the drawer closed does the exit and rating
        // logic in setupBack run.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            setupBack();
        }
    }

    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onNeutralButtonClicked() {

    }

    @Override
    public void onPositiveButtonClicked(int rate, String comment) {

    }

    /**
     * Set by the first back press and cleared by a handler 2000 ms later; a second press while it
     * is still true finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    private void showRateDialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        RatingBar ratingBar = v.findViewById(R.id.mRating);
        TextView description = v.findViewById(R.id.mText_desc);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_title))
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                })
                .setView(v
                ).show();

        // Any rating change sets the rate count to -1, which setupBack treats as never showing
        // this dialog again. Five stars opens the store rating page; anything lower, for example
        // 4, only shows a snackbar.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, v1, b) -> {
            PreferenceManager.getInstance(this).setRateDialogCount(-1);
            alertDialog.dismiss();
            if (ratingBar.getRating() == 5) {
                mUtils.openAppRating(this);
            } else {
                mUtils.showSnackBar(rootLayoutHome, R.string.rating_bar, this);
            }
        });

        Typeface typeface = ResourcesCompat.getFont(this, R.font.regular);
        description.setTypeface(typeface);
        RelativeLayout adView = v.findViewById(R.id.adView_rate);
        ProgressBar progressBar = v.findViewById(R.id.mProgress);
        setupRateBannerAd(adView, progressBar);
        // The title view can be found only after show() has built the dialog, and the lookup may
        // return null, hence the checks.
        TextView alertTitle = alertDialog.findViewById(R.id.alertTitle);
        if (alertTitle != null) {
            alertTitle.setTypeface(typeface);
        }
        if (alertTitle != null) {
            alertTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void setupRateBannerAd(RelativeLayout adView, ProgressBar progressBar) {
        // Only AdMob is handled, so with AdMob disabled the ad area stays empty and the progress
        // bar keeps showing.
        if (Constants.IS_GOOGLE_ADMOB) {
            setAdmobRate(adView, progressBar);
        }
    }

    private void setAdmobRate(RelativeLayout adViewLayout, ProgressBar progressBar) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(admobRateId);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewLayout.addView(adView);
        AdRequest adRequest;
        // With no content rating, a plain request is sent; otherwise the rating goes in as an
        // AdMob network extra under CONTENT_RATING_KEY.
        if (getContentRating().isEmpty()) {
            adRequest = new AdRequest
                    .Builder()
                    .build();
        } else {
            Bundle extras = new Bundle();
            extras.putString(Constants.CONTENT_RATING_KEY, getContentRating());
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The progress bar is hidden only when an ad loads; if loading fails, it stays
                // visible.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setupBack() {
        // A rate count of -1 means the user has already rated, so only the plain double-back exit
        // runs. Otherwise the count goes up by one on each completed double-back exit. When it
        // equals RATE_COUNT, the next back press resets it to 0 and shows the rating dialog
        // instead of the exit prompt. For example, with RATE_COUNT at 3, three exits raise it from
        // 0 to 3, and the fourth session's back press shows the dialog.
        int rateCount = PreferenceManager.getInstance(this).getRateDialogCount();
        if (rateCount != -1) {
            if (rateCount == Constants.RATE_COUNT) {
                PreferenceManager.getInstance(this).setRateDialogCount(0);
                showRateDialog();
            } else {
                if (doubleBackToExitPressedOnce) {
                    // Only a confirmed exit raises the count; a single press that times out does
                    // not.
                    PreferenceManager.getInstance(this).setRateDialogCount(rateCount + 1);
                    finish();
                    return;
                }
                doubleBackToExitPressedOnce = true;
                mUtils.showSnackBar(rootLayoutHome, R.string.exit_app, this);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);

            }
        } else {
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }
            doubleBackToExitPressedOnce = true;
            mUtils.showSnackBar(rootLayoutHome, R.string.exit_app, this);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    private void setupBannerAd() {
        RelativeLayout adViewLayout = findViewById(R.id.adView);
        showBannerAd(adViewLayout);
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        // Shows the ad-type layout alongside the base class's AppBrain button handling.
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        // Hides the ad-type layout alongside the base class's AppBrain button handling.
        mLayout_ad_type.setVisibility(View.GONE);
    }

    private void forceUpdateDialog(String title, String message, String ok, String cancel) {

        // The dialog cannot be cancelled by tapping outside or pressing back. The positive button
        // opens the store page through openAppRating. The negative button closes the app only when
        // adObj exists and its auto-update is marked force; otherwise, as on the scraping route
        // where adObj is null, it only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> mUtils.openAppRating(MainActivity.this))
                .setNegativeButton(cancel, (dialog, which) -> {
                    if (adObj != null && adObj.getAutoUpdate().isForce()) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
        // Styling happens after show() because getButton and the dialog's child views are only
        // available once the dialog is shown.
        Typeface typeface = ResourcesCompat.getFont(this, R.font.regular);
        TextView messageView = alertDialog.findViewById(android.R.id.message);
        TextView titleView = alertDialog.findViewById(R.id.alertTitle);

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorTextChooseLanguageDeActive));
        positiveButton.setTextColor(getResources().getColor(R.color.colorAccent));
        if (messageView != null) {
            messageView.setTextColor(getResources().getColor(R.color.colorAccent));
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setTypeface(typeface);
        }
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(R.color.colorAccent));
            titleView.setTypeface(typeface);
        }
        positiveButton.setTypeface(typeface);
        negativeButton.setTypeface(typeface);
        // Both buttons get the same full-width, weight-8, centered parameters, so they share the
        // button row equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 8;
        layoutParams.gravity = Gravity.CENTER;
        negativeButton.setLayoutParams(layoutParams);
        positiveButton.setLayoutParams(layoutParams);

    }

    private void customDialog(String title, String message, String ok, String cancel) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> {
                    // Dialog type "1" opens intent_uri and type "2" sends an SMS with intent_body;
                    // any other type makes the positive button just close the dialog.
                    if (adObj.getDialog().getType().equals("1")) {
                        mUtils.openSpecificUrl(MainActivity.this, adObj.getDialog().getIntent_uri());
                    }
                    if (adObj.getDialog().getType().equals("2")) {
                        mUtils.sendSMS(MainActivity.this, adObj.getDialog().getIntent_body());
                    }
                })
                .setNegativeButton(cancel, (dialog, which) -> {
                    // Declining closes the app only when the configured dialog is marked force.
                    if (adObj != null && adObj.getDialog().isForce()) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
        Typeface typeface = ResourcesCompat.getFont(this, R.font.regular);
        TextView messageView = alertDialog.findViewById(android.R.id.message);
        TextView titleView = alertDialog.findViewById(R.id.alertTitle);

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorTextChooseLanguageDeActive));
        positiveButton.setTextColor(getResources().getColor(R.color.colorAccent));
        if (messageView != null) {
            messageView.setTextColor(getResources().getColor(R.color.colorAccent));
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setTypeface(typeface);
        }
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(R.color.colorAccent));
            titleView.setTypeface(typeface);
        }
        positiveButton.setTypeface(typeface);
        negativeButton.setTypeface(typeface);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 8;
        layoutParams.gravity = Gravity.CENTER;
        negativeButton.setLayoutParams(layoutParams);
        positiveButton.setLayoutParams(layoutParams);
    }

    private int appVersionCode() {
        // GET APP VERSION
        int appCode = 0;
        try {
            appCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appCode;
    }

    /**
     * Fetches the app's public Play Store page with Jsoup (5-second timeout, desktop user agent)
     * and returns the text of a sibling of the element whose own text contains "Current Version".
     * It returns "0" when nothing matches or any exception occurs.
     */
    private class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String newVersion = "0";
            String packageName = getPackageName();
            try {
                Document document = Jsoup.connect(
                        "https://play.google.com/store/apps/details?id="
                                + packageName + "&hl=en")
                        .timeout(5000)
                        .userAgent(
                                "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                if (document != null) {
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements siblings = ele.siblingElements();
                            for (Element sibling : siblings) {
                                // Each sibling overwrites newVersion, so the text of the last
                                // sibling of the last matching element wins.
                                newVersion = sibling.text();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            try {
                if (!TextUtils.isEmpty(onlineVersion)) {
                    // The scraped text must be a plain integer. A dotted value such as "1.2.3"
                    // throws, gets logged, and shows no dialog. The fallback "0" is never greater
                    // than the installed code, so it never shows one either.
                    int updatedAppVersion = Integer.parseInt(onlineVersion);
                    if (versionCode < updatedAppVersion) {
                        forceUpdateDialog(getString(R.string.update_title), getString(R.string.force_update), getString(R.string.update_now), getString(R.string.later));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    private void checkNewVersion() throws PackageManager.NameNotFoundException {
        // versionCode must be assigned before execute(), since onPostExecute reads it on the main
        // thread after the fetch.
        versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        new MainActivity.FetchAppVersionFromGooglePlayStore().execute();
    }

    /**
     * Without adObj, the update check falls back to scraping the store page. With adObj, type "1"
     * uses the Play in-app update API on Lollipop and above and the configured version below it;
     * type "2" always uses the configured version. Any other type skips the check.
     */
    private void checkForNewVersion() {
        if (adObj != null) {
            if (adObj.getAutoUpdate().getType().equals("1")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkInAppUpdateAvailability();
                } else {
                    int installedVersion = appVersionCode();
                    // last_playstore_version must parse as a decimal integer, or parseInt throws
                    // out of this method. For example, installed 12 and configured "13" shows the
                    // update dialog, while "12" shows nothing.
                    int storeVersion = Integer.parseInt(adObj.getAutoUpdate().getLast_playstore_version());
                    if (installedVersion < storeVersion) {
                        forceUpdateDialog(adObj.getAutoUpdate().getDialog_title(), adObj.getAutoUpdate().getDialog_description(), adObj.getAutoUpdate().getButton_ok_text(), adObj.getAutoUpdate().getButton_cancel_text());
                    }
                }
            }
            if (adObj.getAutoUpdate().getType().equals("2")) {
                //check playstore app update
                if (appVersionCode() < Integer.parseInt(adObj.getAutoUpdate().getLast_playstore_version())) {
                    forceUpdateDialog(adObj.getAutoUpdate().getDialog_title(), adObj.getAutoUpdate().getDialog_description(), adObj.getAutoUpdate().getButton_ok_text(), adObj.getAutoUpdate().getButton_cancel_text());
                }
            }
        } else {//check play store app update
            try {
                checkNewVersion();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void checkForCustomDialog() {
        // Type "0" turns the custom dialog off. Otherwise every online launch raises the skip
        // counter, and the dialog shows once the counter exceeds skip_count, after which it resets
        // to 0. With skip_count 2, the dialog shows on the third launch and then on every third
        // launch after that.
        if (adObj != null && !adObj.getDialog().getType().equals("0")) {
            int skipCount = PreferenceManager.getInstance(this).getCustomDialogSkipCount();
            PreferenceManager.getInstance(this).setCustomDialogSkipCount(skipCount + 1);
            if (PreferenceManager.getInstance(this).getCustomDialogSkipCount() > adObj.getDialog().getSkip_count()) {
                PreferenceManager.getInstance(this).setCustomDialogSkipCount(0);
                customDialog(adObj.getDialog().getTitle(), adObj.getDialog().getDescription(), adObj.getDialog().getButton_text_ok(), adObj.getDialog().getButton_text_cancel());
            }
        }
    }

    private void checkInAppUpdateAvailability() {
        Task<AppUpdateInfo> appUpdateInfoTask;
        // The manager created here is kept in the field so that onResume and onDestroy can reach
        // it later.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                // Only the DOWNLOADED state matters; it offers the restart snackbar once the
                // flexible download finishes.
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdateAndUnregister();
                }
            }
        };

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Checks that the platform will allow the specified type of update.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Flexible updates are preferred; the install listener is registered only for
                // them, since an immediate update needs no completion prompt.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    startAppUpdateFlexible(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });

        // A failed lookup is only logged, and no update dialog is shown.
        appUpdateInfoTask.addOnFailureListener(e -> Log.e(TAG, "checkInAppUpdateAvailability: " + e.getMessage()));
    }

    /**
     * Starts the full-screen update flow; if the flow cannot start, the exception is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            // If the flexible flow cannot start, the listener registered just before it is removed
            // again.
            unregisterInstallStateUpdListener();
        }
    }

    private void popupSnackbarForCompleteUpdateAndUnregister() {
        // The indefinite snackbar stays until the user taps install, which calls completeUpdate.
        // The listener is unregistered right away because no further states are needed.
        Snackbar snackbar =
                Snackbar.make(rootLayoutHome, getString(R.string.update_done), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.install), view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
        unregisterInstallStateUpdListener();
    }

    /**
     * Runs from onResume, but only when this instance has created an update manager. It re-offers
     * the install snackbar for a download that finished while the app was in the background. It
     * also resumes an immediate update still in progress.
     */
    private void checkNewAppVersionState() {
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                    appUpdateInfo -> {
                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            popupSnackbarForCompleteUpdateAndUnregister();
                        }
                        if (appUpdateInfo.updateAvailability()
                                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            startAppUpdateImmediate(appUpdateInfo);
                        }
                    });
        }
    }

    private void unregisterInstallStateUpdListener() {
        // Either field can be null when the in-app update route never ran, so both are checked
        // before unregistering.
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }
}
