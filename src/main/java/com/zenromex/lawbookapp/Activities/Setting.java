/*
 * Builds the settings screen, where the user picks the reading font and text size, opens rating
 * and privacy links, moves between the app's main screens through a right-side drawer, and changes
 * language. onCreate wires the views and records the font and size from SharedManager that the
 * screen was built with. The font and size dialogs write the new choice to SharedManager and then
 * call onResume, which compares the stored values with the recorded ones and recreates the
 * activity when they differ, so every label is redrawn with the new settings.
 */
package com.zenromex.lawbookapp.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenromex.lawbookapp.Constants;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize1;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize3;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize4;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize5;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize6;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize2;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize3;
import com.zenromex.lawbookapp.PreferenceManager;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

public class Setting extends BaseActivity {
    /**
     * Each Setting screen keeps the font it was built with. onCreate sets it from SharedManager,
     * and onResume compares it with the stored bold font to detect a change.
     */
    private String font = "IRANShar";
    /**
     * size holds the last size picked in the dialog (1, 2 or 3), and size2 holds the stored size
     * this screen was built with; onResume compares size2 against the stored value.
     */
    int size, size2;
    SharedManager sharedManager;
    String[] fonts = new String[2];
    private DrawerLayout drawerLayout;
    /**
     * Font names chosen in the dialog, kept only long enough to be written to SharedManager.
     */
    private String selectedFontR, selectedFontB;
    /**
     * Looked up before setupBannerAd runs, because the hide/show AppBrain overrides below change
     * its visibility.
     */
    private LinearLayout mLayout_ad_type;
    private ImageView mAd_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        setupBannerAd();
        mAd_image = findViewById(R.id.ad_image);
        // INVISIBLE rather than GONE, so the ad image keeps its space in the layout when neither
        // ad network is enabled.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN)
            mAd_image.setVisibility(View.INVISIBLE);

        // setting() only attaches click listeners and does not read sharedManager, so it can run
        // before sharedManager is created; each dialog handler makes its own SharedManager.
        setting();
        drawerLayout = findViewById(R.id.drawer_setting);
        sharedManager = new SharedManager(Setting.this);
        // These two recorded values are the baseline that onResume compares against; if they are
        // not set here, the first onResume cannot tell whether anything changed.
        font = sharedManager.font;
        size2 = sharedManager.size;
        // Must follow the SharedManager creation, since setTextView reads sharedManager.font and
        // sharedManager.size to fill the current-value labels.
        setTextView();
        clickNavigation();
        clickAD();
        ReturnHome();
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.GONE);
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the IC view shows the full-screen splash ad on demand.
     */
    public void clickAD() {
        findViewById(R.id.IC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSplashAd();
            }
        });
    }

    private void setupBannerAd() {
        showBannerAd(findViewById(R.id.adView));
    }

    /**
     * Attaches the four settings rows: font and size each open a dialog, and rate and privacy hand
     * off to mUtils.
     */
    private void setting() {
        fonts = new String[]{"IRANSansMobile(FaNum)", "IRANSansMobile(FaNum)_Bold", "IRANSharp(FaNum)Mobile_Bold", "IRANSharp(FaNum)Mobile_Regular","Vazir-FD"};

        findViewById(R.id.fontLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);

                // Inflating with the content view as parent but attachToRoot false lets the layout
                // params resolve without adding the view to the screen; the dialog owns it.
                final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.custom_view_fonts, viewGroup, false);
                TextView f1 = dialogView.findViewById(R.id.f1);
                TextView f2 = dialogView.findViewById(R.id.f2);
                TextView f3 = dialogView.findViewById(R.id.f3);
                // The three previews use the same fonts as the matching buttons: f1/button1 Sharp,
                // f2/button2 Sans, f3/button3 Vazir.
                Typeface sharp = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
                Typeface sans = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum).ttf");
                Typeface vazir = Typeface.createFromAsset(getAssets(), "fonts/Vazir-FD.ttf");

                f1.setTypeface(sharp);
                f2.setTypeface(sans);
                f3.setTypeface(vazir);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // Listeners must be attached before show so the first tap is handled; they receive
                // the dialog so each choice can close it.
                clickButtonFont(dialogView, alertDialog);
                alertDialog.show();
            }
        });
        findViewById(R.id.sizeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.custom_view_size_font, viewGroup, false);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                clickButtonSize(dialogView, alertDialog);
                alertDialog.show();
            }
        });

        findViewById(R.id.rateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openAppRating(Setting.this);
            }
        });
        findViewById(R.id.privacyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops surrounding whitespace from the privacy URL before it is opened.
                mUtils.openSpecificUrl(Setting.this, getPrivacyUrl().trim());

            }
        });
    }

    /**
     * Each button highlights itself in gray, resets the other two to the row color, closes the
     * dialog, stores a regular and a bold font name, and then calls onResume so the change check
     * runs at once.
     */
    public void clickButtonFont(final View dialogView, final AlertDialog alertDialog) {

        dialogView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogView.findViewById(R.id.button1).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.button2).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                dialogView.findViewById(R.id.button3).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                alertDialog.cancel();
                selectedFontR = "IRANSharp(FaNum)Mobile_Regular";
                selectedFontB = "IRANSharp(FaNum)Mobile_Bold";

                // A fresh SharedManager is created for each write instead of reusing the field.
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setFontR(selectedFontR);
                sharedManager.setFontB(selectedFontB);
                // Showing and closing the dialog does not pause the activity, so onResume is
                // called directly; it sees the new bold name and recreates the screen.
                onResume();
            }
        });
        dialogView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.findViewById(R.id.button2).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.button1).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                dialogView.findViewById(R.id.button3).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                alertDialog.cancel();
                selectedFontR = "IRANSansMobile(FaNum)";
                selectedFontB = "IRANSansMobile(FaNum)_Bold";

                sharedManager = new SharedManager(Setting.this);
                sharedManager.setFontR(selectedFontR);
                sharedManager.setFontB(selectedFontB);
                onResume();
            }
        });
        dialogView.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.findViewById(R.id.button3).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.button1).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                dialogView.findViewById(R.id.button2).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                alertDialog.cancel();
                // Vazir has a single file, so the same name is stored as both the regular and the
                // bold font; its first eight characters, "Vazir-FD", are what onResume and
                // setTextView compare against.
                selectedFontR = "Vazir-FD";
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setFontR(selectedFontR);
                sharedManager.setFontB(selectedFontR);
                onResume();
            }
        });
    }

    /**
     * Same pattern as the font dialog: size1, size2 and size3 store 1, 2 and 3, which setTextView
     * shows as small, medium and large.
     */
    public void clickButtonSize(final View dialogView, final AlertDialog alertDialog) {

        dialogView.findViewById(R.id.size1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.findViewById(R.id.size1).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.size2).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                dialogView.findViewById(R.id.size3).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                alertDialog.cancel();
                size = 1;
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setSize(size);
                onResume();
            }
        });
        dialogView.findViewById(R.id.size2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.findViewById(R.id.size2).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.size1).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                dialogView.findViewById(R.id.size3).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                alertDialog.cancel();
                size = 2;
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setSize(size);
                onResume();
            }
        });
        dialogView.findViewById(R.id.size3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.findViewById(R.id.size3).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.size2).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                dialogView.findViewById(R.id.size1).setBackgroundColor(getResources().getColor(R.color.colorChoiceRow));
                alertDialog.cancel();
                size = 3;
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setSize(size);
                onResume();
            }
        });
    }

    /**
     * Applies the FontsAndSizes helpers to each label and fills the current font and size values
     * from sharedManager.
     */
    private void setTextView() {
        BoldSize5 boldSize5 = new BoldSize5(Setting.this);
        BoldSize4 boldSize4 = new BoldSize4(Setting.this);
        BoldSize1 boldSize1 = new BoldSize1(Setting.this);

        TextView titleToolbar = findViewById(R.id.toolbar_title_setting);
        // The locals font and size here are TextViews that shadow the fields of the same names;
        // the fields are not touched in this method.
        TextView font = findViewById(R.id.font);
        TextView size = findViewById(R.id.size);
        TextView rate = findViewById(R.id.rateType);
        TextView privacyType = findViewById(R.id.privacyType);

        TextView font_name = findViewById(R.id.font_name);
        TextView size_numb = findViewById(R.id.size_numb);
        boldSize5.setText1(Setting.this, titleToolbar);
        boldSize4.setText1(Setting.this, font);
        boldSize4.setText1(Setting.this, size);
        boldSize4.setText1(Setting.this, rate);
        boldSize4.setText1(Setting.this, privacyType);

        boldSize1.setText1(Setting.this, font_name);
        boldSize1.setText1(Setting.this, size_numb);

        BoldSize6 boldSize6 = new BoldSize6(Setting.this);
        TextView navTitle = findViewById(R.id.title_navigation);
        boldSize6.setText1(Setting.this, navTitle);
        RegularSize2 regularSize2 = new RegularSize2(Setting.this);
        TextView navTitle2 = findViewById(R.id.title_navigation_2);
        regularSize2.setText1(Setting.this, navTitle2);

        // The three names are the 8-character prefixes of the stored bold names, for example
        // "IRANSansMobile(FaNum)_Bold" gives "IRANSans". If the value matches none of them, the
        // label keeps its layout text.
        if (sharedManager.font.equalsIgnoreCase("IRANSans")) {
            font_name.setText(getString(R.string.iransans));
        } else if (sharedManager.font.equalsIgnoreCase("IRANShar")) font_name.setText(getString(R.string.iransharp));
        else if (sharedManager.font.equalsIgnoreCase("Vazir-FD")) font_name.setText(getString(R.string.tanha));
        // A size outside 1 to 3 matches no branch and leaves the layout's default text.
        if (sharedManager.size == 1) size_numb.setText(getString(R.string.small));
        else if (sharedManager.size == 2) size_numb.setText(getString(R.string.medium));
        else if (sharedManager.size == 3) size_numb.setText(getString(R.string.large));

        ImageView imageView = findViewById(R.id.s);
        // SRC_ATOP tints the image's opaque pixels with the primary color and keeps its shape.
        imageView.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * The back row calls Setting.super.onBackPressed, which skips this class's drawer check, so it
     * always leaves the screen even with the drawer open.
     */
    public void ReturnHome() {
        RelativeLayout relativeLayout = findViewById(R.id.back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting.super.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open right-side drawer, and only a second press leaves the screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // The font check takes the first 8 characters of the stored bold name, for example
        // "IRANSharp(FaNum)Mobile_Bold" gives "IRANShar", and compares it with font, ignoring
        // case.
        super.onResume();
        // Rebuild the screen when the stored font or text size differs from the one it was built with
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || size2 != sharedManager.getSize())
            Setting.this.recreate();
        // Closing without animation means a screen the user returns to shows the drawer already
        // shut.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT, false);
        // Recreates when the language stored in PreferenceManager differs from the one this screen
        // holds, so text reloads in the new language.
        if(!currentLanguage.equals(PreferenceManager.getInstance(this).getCurrentLanguage()))
            recreate();
    }

    /**
     * Styles the drawer labels, sets the Sharp typefaces on the drawer titles, and wires each
     * drawer row to its action or screen.
     */
    private void clickNavigation() {

        RegularSize3 regularSize3 = new RegularSize3(Setting.this);
        BoldSize3 boldSize3 = new BoldSize3(Setting.this);
        TextView nav1 = findViewById(R.id.nav1);
        TextView nav2 = findViewById(R.id.nav2);
        TextView nav3 = findViewById(R.id.nav3);
        TextView nav4 = findViewById(R.id.nav4);
        TextView nav5 = findViewById(R.id.nav5);
        boldSize3.setText1(Setting.this, nav1);
        regularSize3.setText1(Setting.this, nav2);
        regularSize3.setText1(Setting.this, nav3);
        regularSize3.setText1(Setting.this, nav4);
        regularSize3.setText1(Setting.this, nav5);

        TextView navTitle = findViewById(R.id.title_navigation);
        TextView navTitle2 = findViewById(R.id.title_navigation_2);
        Typeface sharpBold = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        Typeface sharpRegular = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
        navTitle.setTypeface(sharpBold);
        navTitle2.setTypeface(sharpRegular);

        // AD1 toggles the drawer, which opens from the right edge.
        RelativeLayout drawerButton = findViewById(R.id.AD1);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        RelativeLayout setting = findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings row starts a new Setting instance on top of this one instead of
                // reusing it; the "item" extra (0 here, 1 for home, 2 for favorites) identifies
                // the chosen row.
                Intent intent = new Intent(Setting.this, Setting.class);
                intent.putExtra("item", 0);
                startActivity(intent);
            }
        });

        RelativeLayout home = findViewById(R.id.homee);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting.this, MainActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
            }
        });

        RelativeLayout favorite = findViewById(R.id.favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting.this, Favorites.class);
                intent.putExtra("item", 2);
                startActivity(intent);
            }
        });

        RelativeLayout rank = findViewById(R.id.rank);
        rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openAppRating(Setting.this);
            }
        });

        // Same privacy action as the settings row, with the URL trimmed.
        findViewById(R.id.privacy).setOnClickListener(v -> mUtils.openSpecificUrl(Setting.this,
                getPrivacyUrl().trim()));
        RelativeLayout language =
            findViewById(R.id.select_language);
        ImageView flag =
            findViewById(R.id.flag);
        // The flag shows the language now in use, and tapping the row opens the language dialog; a
        // language change then triggers the recreate check in onResume.
        if (isCurrentLanguageIsLocal())
            flag.setImageResource(R.drawable.flag_fa);
        else
            flag.setImageResource(R.drawable.flag_en);
        language.setOnClickListener(v -> showLanguageDialog());

    }

}
