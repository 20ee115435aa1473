/*
 * Shows every stored category as a swipeable tab page and opens on the category whose id arrives
 * in the launching intent. onCreate wires the screen in a fixed order: initial() reads the intent
 * and finds the core views, setupTabs() loads the categories from the database and builds one
 * FragmentSubCats page per category, and later steps style the tabs and text and attach the
 * drawer, ad and back handlers. The static secondInstance together with update() lets other code
 * push a SubCat into the page currently on screen. onResume rebuilds the activity when the stored
 * font, size or language no longer match the ones in use.
 */
package com.zenromex.lawbookapp.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.zenromex.lawbookapp.Adapters.PagerAdapter;
import com.zenromex.lawbookapp.Adapters.SubCatAdapter;
import com.zenromex.lawbookapp.Constants;
import com.zenromex.lawbookapp.Entity.CategoryItems;
import com.zenromex.lawbookapp.Entity.SubCat;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize2;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize5;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize6;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize2;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize3;
import com.zenromex.lawbookapp.FragmentSubCats;
import com.zenromex.lawbookapp.MyDBHandler;
import com.zenromex.lawbookapp.PreferenceManager;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

import java.util.ArrayList;

/**
 * This activity views the categories, starting at the one selected in the main activity.
 * Each category is shown in its own fragment, and all fragments are managed in one view pager.
 * The back button on the toolbar and the phone's back button both return to the previous page;
 * the phone's back button first closes the navigation drawer if it is open.
 */

public class Second_Activity extends BaseActivity {
    /**
     * Set in initial() to the running activity, so other code can reach it, for example to call
     * update().
     */
    @SuppressLint("StaticFieldLeak")
    public static Second_Activity secondInstance;
    /**
     * All categories as read from the database; setupTabs() replaces this list, and index id - 1
     * is taken as the category chosen in the intent.
     */
    ArrayList<CategoryItems> categoryItems = new ArrayList<>();
    ViewPager viewPager;
    TabLayout tabLayout;
    MyDBHandler myDBHandler;
    int id;
    /**
     * Holds the pages in reversed category order, each with its title and category id.
     */
    PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
    Toolbar toolbar;
    private TextView title_toolbar;
    SharedManager sharedManager;
    Adapter adapter;
    /**
     * Font and size are cached from the SharedManager fields in onResume and compared there
     * against the stored values.
     */
    int size;
    String font;
    DrawerLayout drawerLayout;
    /**
     * Reassigned for every page in addTabs, so after setup it refers to the last page created.
     */
    static FragmentSubCats fragmentSubCats = new FragmentSubCats();
    /**
     * Page index to open first, found in addTabs by matching the chosen category's title.
     */
    int selectedPos = 0;
    private ArrayList<Integer> catsAndCurrentCat = new ArrayList<>();
    SubCatAdapter subCatAdapter;

    private RelativeLayout adLay;
    private AdView adView;
    private ProgressDialog progressDialog;

    private LinearLayout mLayout_ad_type;
    private ImageView mAd_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);
        // Must run first: setupTabs() depends on myDBHandler, id and title_toolbar, which are set
        // here.
        initial();

        // AppBrain Ads
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        mAd_image = findViewById(R.id.IC2);
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN) {
            // INVISIBLE rather than GONE, so the hidden icon still keeps its space in the layout.
            mAd_image.setVisibility(View.INVISIBLE);
        }

        setupBannerAd();
        // changeTabsFont() below walks the tab views this call creates, so the two calls must stay
        // in this order.
        setupTabs();
        clickNavigation();
        setTextView();
        changeTabsFont();
        clickAD();
        ReturnHome();
        onResume();
    }

    private void showProgressDialogWithTitle(String Title) {
        // A spinner with no cancel option: back presses and outside touches cannot close it, so
        // within this class only hideProgressDialogWithTitle dismisses it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(Title);
        progressDialog.show();
    }

    private void hideProgressDialogWithTitle() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.dismiss();
    }

    private void initial() {
        secondInstance = this;
        myDBHandler = MyDBHandler.getInstance(this);
        sharedManager = new SharedManager(this);
        // This defaults to 0 when the extra is absent, but setupTabs() reads index id - 1, so callers
        // must pass a positive id.
        id = getIntent().getIntExtra("id", 0);
        drawerLayout = findViewById(R.id.drawer_second);
        title_toolbar = findViewById(R.id.toolbar_title);
    }

    private void setupBannerAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.adView);
        showBannerAd(bannerAdContainer);
    }

    public void clickAD() {
        findViewById(R.id.IC2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSplashAd();
            }
        });
    }

    private void clickNavigation() {
        RegularSize3 regularSize3 = new RegularSize3(this);

        TextView nav1 = findViewById(R.id.nav1);
        TextView nav2 = findViewById(R.id.nav2);
        TextView nav3 = findViewById(R.id.nav3);
        TextView nav4 = findViewById(R.id.nav4);
        TextView nav5 = findViewById(R.id.nav5);

        regularSize3.setText1(this, nav1);
        regularSize3.setText1(this, nav2);
        regularSize3.setText1(this, nav3);
        regularSize3.setText1(this, nav4);
        regularSize3.setText1(this, nav5);

        TextView title_navigation = findViewById(R.id.title_navigation);
        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);

        Typeface sharpBold = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        Typeface sharpRegular = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");

        title_navigation.setTypeface(sharpBold);
        title_navigation_2.setTypeface(sharpRegular);

        LinearLayout drawerButton = findViewById(R.id.AD1);
        // Toggles the right-side drawer: closes it when open, otherwise opens it.
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        RelativeLayout setting = findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Second_Activity.this, Setting.class);
                // Each navigation target gets its own "item" value: 0 for settings, 1 for home, 2
                // for favorites.
                intent.putExtra("item", 0);
                startActivity(intent);
            }
        });

        RelativeLayout home = findViewById(R.id.homee);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Second_Activity.this, MainActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
            }
        });

        RelativeLayout favorite = findViewById(R.id.favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Second_Activity.this, Favorites.class);
                intent.putExtra("item", 2);
                startActivity(intent);
            }
        });

        RelativeLayout rank = findViewById(R.id.rank);
        rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUtils.openAppRating(Second_Activity.this);
            }
        });

        RelativeLayout privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openSpecificUrl(Second_Activity.this, getPrivacyUrl().trim());
            }
        });

        // ChangeLanguage
        RelativeLayout mLanguageLayout = findViewById(R.id.select_language);
        ImageView imgFlag = findViewById(R.id.flag);
        // Picks the flag image from whether the current language is the local one.
        if (isCurrentLanguageIsLocal()) {
            imgFlag.setImageResource(R.drawable.flag_fa);
        } else {
            imgFlag.setImageResource(R.drawable.flag_en);

        }
        mLanguageLayout.setOnClickListener(v -> showLanguageDialog());
    }


    private void setupTabs() {

        // The handler is opened only for this read and closed right after it, so the list is fully
        // loaded before the tabs are built.
        myDBHandler.onOpen();
        categoryItems = myDBHandler.getArrayOfCat(myDBHandler);
        myDBHandler.close();

        // The title is set from the intent's category at once; after that, the tab listener below
        // keeps it in step with the selected page.
        title_toolbar.setText(categoryItems.get(id - 1).getTitle());

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        addTabs(viewPager);

        // The current item is set before setupWithViewPager, so the tab strip starts with the
        // chosen page already selected.
        viewPager.setCurrentItem(selectedPos);

        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int pos = tab.getPosition();
                // Shows the title that was passed to addFragment for that page, which is the
                // category title.
                title_toolbar.setText(pagerAdapter.getPageTitle(pos));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void addTabs(ViewPager viewPager) {
        ArrayList<CategoryItems> temp = new ArrayList<>();
        // Copies the categories back to front, so the last category becomes tab 0; with five
        // categories, index 4 goes to position 0 and index 0 goes to position 4.
        for (int i = categoryItems.size() - 1; i > -1; i--) {
            temp.add(categoryItems.get(i));
        }

        for (int i = 0; i < temp.size(); i++) {
            Bundle args = new Bundle();
            // Each page learns its category through the "id" argument, not through its tab
            // position.
            args.putInt("id", temp.get(i).getId());
            fragmentSubCats = new FragmentSubCats();
            fragmentSubCats.setArguments(args);
            pagerAdapter.addFragment(fragmentSubCats, temp.get(i).getTitle(), temp.get(i).getId());
            getFragmentManager().beginTransaction().commit();
        }

        for (int i = 0; i < temp.size(); i++) {
            // Matches by title, ignoring case. With five categories and id 2, the chosen category
            // at index 1 lands at reversed position 3, so selectedPos becomes 3. If two titles
            // match, the later position wins.
            if (temp.get(i).getTitle().equalsIgnoreCase(categoryItems.get(id - 1).getTitle())) {
                selectedPos = i;
            }
        }

        viewPager.setAdapter(pagerAdapter);
        // Keeps every page except the visible one alive off screen, so swiping does not rebuild
        // pages; with five categories the limit is 4. ViewPager raises any limit below 1 to 1.
        viewPager.setOffscreenPageLimit(categoryItems.size() - 1);
    }

    public void setTextView() {

        BoldSize5 boldSize5 = new BoldSize5(this);
        TextView selected_category = findViewById(R.id.toolbar_title);

        boldSize5.setText1(this, selected_category);

        BoldSize6 boldSize6 = new BoldSize6(this);
        TextView title_navigation = findViewById(R.id.title_navigation);

        boldSize6.setText1(this, title_navigation);

        RegularSize2 regularSize2 = new RegularSize2(this);
        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);

        regularSize2.setText1(this, title_navigation_2);
    }

    private void changeTabsFont() {

        BoldSize2 boldSize2 = new BoldSize2(this);

        // The first child of TabLayout is taken as the strip holding one ViewGroup per tab. Only
        // direct TextView children of each tab get the font. This must run after setupTabs(), since
        // the tabs do not exist before setupWithViewPager.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

        int tabsCount = vg.getChildCount();

        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    boldSize2.setText1(this, (TextView) tabViewChild);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        font = sharedManager.font;
        size = sharedManager.size;

        // The cached font is compared only against the first eight characters of getFontB(), so
        // that string must be at least eight characters long or substring throws. A change of font
        // or size rebuilds the activity so every view picks up the new style.
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) ||
                size != sharedManager.getSize()) {
            recreate();
        }

        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Closes without animation, so a user coming back to this screen finds the drawer
            // already shut.
            drawerLayout.closeDrawer(Gravity.RIGHT, false);
        }

        // A mismatch between the inherited currentLanguage and the stored preference rebuilds the
        // activity in the newly chosen language.
        if (!currentLanguage.equals(PreferenceManager.getInstance(this).getCurrentLanguage())) {
            recreate();
        }

    }

    public void update(SubCat subCat) {
        // The cast relies on every page in pagerAdapter being a FragmentSubCats, which addTabs
        // ensures; viewPager must already be set by setupTabs() before this runs.
        FragmentSubCats fragment = (FragmentSubCats) pagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.change(subCat);
    }

    public void ReturnHome() {
        RelativeLayout returnhome = findViewById(R.id.back);
        returnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass back handling directly and skips this class's override, so
                // this button leaves the page even while the drawer is open.
                Second_Activity.super.onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        // mLayout_ad_type is assigned in onCreate, so this and hideAppBrainAdButton must not run
        // before it.
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        // GONE, unlike INVISIBLE, also frees the space the ad layout took.
        mLayout_ad_type.setVisibility(View.GONE);
    }


}
