/*
 * Shows one content record loaded from the database by the "id" intent extra: its title, text, top
 * image and favorite icon, plus a horizontal list of the other entries in the same category. Data
 * is read once in showContent and kept in memory. Favorite toggles are written to the database and
 * pushed to the other screens through their static instances. Those screens call back through
 * changeThirdActivity and changeRecycler. Tapping a sibling entry shows an interstitial ad when
 * one is enabled, then opens a new copy of this screen, and onResume rebuilds the screen after a
 * font, size or language change.
 */
package com.zenromex.lawbookapp.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenromex.lawbookapp.AdMobManager;
import com.zenromex.lawbookapp.Adapters.ContentAdapter;
import com.zenromex.lawbookapp.Adapters.FavoriteAdapter;
import com.zenromex.lawbookapp.Adapters.SubCatAdapter;
import com.zenromex.lawbookapp.AppBrainManager;
import com.zenromex.lawbookapp.Constants;
import com.zenromex.lawbookapp.Entity.Content;
import com.zenromex.lawbookapp.Entity.SubCat;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize5;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize6;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize3;
import com.zenromex.lawbookapp.FragmentSubCats;
import com.zenromex.lawbookapp.MyDBHandler;
import com.zenromex.lawbookapp.PreferenceManager;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;

public class ThirdActivity extends BaseActivity implements ContentAdapter.OnContentClickListener, SubCatAdapter.OnSubCatClickListener{
    String font;
    int size;
    SharedManager sharedManager;
    SubCatAdapter subCatAdapter;
    FavoriteAdapter favoriteAdapter;
    MyDBHandler myDBHandler;
    ContentAdapter contentAdapter;
    LinearLayout mLayout_ad_type;

    private RecyclerView.LayoutManager linearLayoutManager;
    private RecyclerView recyclerView;

    FragmentSubCats fragmentSubCats;

    /**
     * The record being displayed; replaced in showContent, and its fav value decides which
     * favorite icon is shown.
     */
    private Content content = new Content();
    /**
     * Entries of the displayed record's category; the same list object is given to both the
     * content and sub-category adapters.
     */
    private ArrayList<SubCat> subCats = new ArrayList<>();
    Second_Activity second_activity = new Second_Activity();
    Favorites favorites = new Favorites();
    private ArrayList<SubCat> favs = new ArrayList<>();
    /**
     * Id from the launching intent, used both to load the record and to find its matching entry in
     * subCats.
     */
    private int id;

    /**
     * The entry of subCats whose id equals the displayed record's id; set in showContent and
     * toggled together with content by the favorite methods.
     */
    public SubCat subCat;
    public Object object;
    private View view;
    private DrawerLayout drawerLayout;
    static int isChanged;
    static boolean isChange;

    private ImageView mAd_image;



    /**
     * Both static fields point to the most recently created instance, assigned in onCreate;
     * setTextView reads thirdIns.
     */
    public static ThirdActivity thirdIns;
    public static ThirdActivity thirdIns2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_scroll);
        thirdIns = this;
        thirdIns2 = this;

        sharedManager = new SharedManager(ThirdActivity.this);
        // The stored counter only tells a first visit (set to 1) from any later one (set to 2).
        if (sharedManager.getCountThirdActivity() == 0)
            sharedManager.setCountThirdActivity(1);
        else
            sharedManager.setCountThirdActivity(2);

        // Looked up before the banner, whose AppBrain fallback shows this row.
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        setupBannerAd();

        mAd_image = findViewById(R.id.ad_image);
        // INVISIBLE rather than GONE, so the image keeps its layout space when neither ad network
        // is enabled.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN){
            mAd_image.setVisibility(View.INVISIBLE);
        }

        drawerLayout = findViewById(R.id.drawer_third);

        // Falls back to 0 when the extra is missing.
        id = getIntent().getIntExtra("id", 0);

        object = new Object();

        // Must run before setTextView, which restyles the text views this fills.
        showContent(id);

        clickNavigation();
        setTextView();
        clickAD();
        ReturnHome();

    }

    public void clickAD() {
        findViewById(R.id.IC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSplashAd();
            }
        });
    }

    private void setupBannerAd(){
        RelativeLayout mAdView = findViewById(R.id.adView);
        showBannerAd(mAdView);
    }

    private void clickNavigation(){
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

        findViewById(R.id.AD1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer is attached on the right side, and this button toggles it open or
                // closed.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThirdActivity.this, Setting.class);
                // Each destination gets a different "item" extra: 0 for settings, 1 for home, 2
                // for favorites.
                intent.putExtra("item", 0);
                startActivity(intent);
            }
        });

        findViewById(R.id.homee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThirdActivity.this, MainActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
            }
        });

        findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThirdActivity.this, Favorites.class);
                intent.putExtra("item", 2);
                startActivity(intent);
            }
        });

        findViewById(R.id.rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openAppRating(ThirdActivity.this);
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openSpecificUrl(ThirdActivity.this, getPrivacyUrl().trim());
            }
        });

        RelativeLayout mButton_language = findViewById(R.id.select_language);
        ImageView mImg_flag = findViewById(R.id.flag);
        // The flag shows which language is active now; the dialog changes it, and onResume
        // recreates the screen to apply the change.
        if (isCurrentLanguageIsLocal()) {
            mImg_flag.setImageResource(R.drawable.flag_fa);
        } else {
            mImg_flag.setImageResource(R.drawable.flag_en);
        }
        mButton_language.setOnClickListener(clickedView -> showLanguageDialog());
    }

    private void showContent(int id) {
        // The singleton handler is opened for three reads and closed before any views are built,
        // so everything after works from in-memory copies.
        myDBHandler = MyDBHandler.getInstance(ThirdActivity.this);
        myDBHandler.onOpen();

        content = myDBHandler.getContents(id);
        subCats = myDBHandler.getArrayOfSubCat(content.getCatId());

        favs = myDBHandler.getFav();

        myDBHandler.close();

        favoriteAdapter = new FavoriteAdapter(ThirdActivity.this, favs);

        // The loop keeps the last match. The id must belong to the record's own category,
        // otherwise subCat stays null and removeItemWithId below throws a NullPointerException.
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == id) {
                subCat = subCats.get(i);
            }
        }

        contentAdapter = new ContentAdapter(subCats, this);
        subCatAdapter = new SubCatAdapter(this, subCats);

        // Horizontal with reverseLayout true, so the first entry sits at the right edge and the
        // list scrolls leftward.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);

        recyclerView = findViewById(R.id.recyclerContent);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(contentAdapter);

        contentAdapter.setOnContentClickListener(this);
        subCatAdapter.setOnSubCatClickListener(this);
        // Removes the displayed entry so the list shows only its siblings.
        contentAdapter.removeItemWithId(subCat.getId());

        TextView title_toolbar = findViewById(R.id.title_third_toolbar);
        title_toolbar.setText(content.getTitleOfContent());

        TextView txtContent = findViewById(R.id.content);
        txtContent.setText(content.getTextOfContent());

        TextView titleContent = findViewById(R.id.title_content);
        titleContent.setText(content.getTitleOfContent());

        AssetManager assetManager = getAssets();
        Drawable drawable = null;
        // A missing or unreadable asset is swallowed, leaving the layout's default image.
        try {
            InputStream topStream = assetManager.open(content.getTopImage());
            drawable = Drawable.createFromStream(topStream, null);
            topStream.close();
            ImageView topImage = findViewById(R.id.image_top);
            topImage.setImageDrawable(drawable);
        } catch (Exception e) {
        }

        InputStream inputStream = null;


        try {
            Drawable favImage;
            // Any nonzero fav value counts as a favorite and gets the f11 image.
            if (content.getFav() == 0) {
                inputStream = assetManager.open("f00.jpg");
            } else {
                inputStream = assetManager.open("f11.jpg");
            }
            favImage = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            FloatingActionButton favButton = findViewById(R.id.content_fav);
            favButton.setImageDrawable(favImage);
        } catch (Exception e) {
        }
    }

    public void setTextView() {
        BoldSize5 boldSize5 = new BoldSize5(this);
        BoldSize6 boldSize6 = new BoldSize6(this);
        RegularSize3 regularSize3 = new RegularSize3(this);

        TextView title_third_toolbar = findViewById(R.id.title_third_toolbar);
        TextView title_content = findViewById(R.id.title_content);
        TextView content = findViewById(R.id.content);
        TextView relative = findViewById(R.id.relative);

        boldSize5.setText1(this, title_third_toolbar);
        boldSize6.setText1(this, title_content);
        regularSize3.setText1(this, content);
        boldSize5.setText1(this, relative);

        TextView title_navigation = findViewById(R.id.title_navigation);
        // thirdIns is this same instance, since onCreate assigns it before this runs.
        boldSize6.setText1(thirdIns, title_navigation);

        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);
        regularSize3.setText1(this, title_navigation_2);
    }

    public void setFave(View v) {
        AssetManager assetManager = getAssets();
        Drawable favOff = null;
        Drawable favOn = null;
        InputStream favOffStream = null;
        InputStream favOnStream = null;
        // Both drawables are decoded before anything changes state, so a failing asset open leaves
        // content, subCat and the database untouched.
        try {
            favOffStream = assetManager.open("f00.jpg");
            favOnStream = assetManager.open("f11.jpg");
            favOff = Drawable.createFromStream(favOffStream, null);
            favOn = Drawable.createFromStream(favOnStream, null);
            favOffStream.close();
            favOnStream.close();
            FloatingActionButton floatingActionButton = findViewById(R.id.content_fav);

            myDBHandler = MyDBHandler.getInstance(ThirdActivity.this);
            myDBHandler.onOpen();

            // Flips all three copies of the state together. The database call gets the previous
            // value: for example, fav 0 becomes content fav 1, subCat "1.jpg", fav(id, 0) and the
            // "on" icon.
            if (content.getFav() == 0) {
                content.setFav(1);
                subCat.setFav("1.jpg");
                myDBHandler.fav(id, 0);
                floatingActionButton.setImageDrawable(favOn);
            } else {
                content.setFav(0);
                subCat.setFav("0.jpg");
                myDBHandler.fav(id, 1);
                floatingActionButton.setImageDrawable(favOff);
            }
            myDBHandler.close();

            // Other screens are updated only while their static instance fields are non-null, so a
            // closed screen is skipped and rebuilds from the database instead.
            if (Second_Activity.secondInstance != null)
                Second_Activity.secondInstance.update(subCat);

            if (Favorites.favoritesInstance != null)
                Favorites.favoritesInstance.changeFavRecycler(subCat);


        } catch (Exception e) {
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        font = sharedManager.font;
        size = sharedManager.size;
        // Compares the font and size held in SharedManager's fields with what its getters return
        // now, and recreates on a mismatch. The stored bold font name needs at least eight
        // characters or substring throws StringIndexOutOfBoundsException.
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || size != sharedManager.getSize()) {
            recreate();
        }

        // Closed without animation so that coming back to this screen never shows a drawer left
        // open.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT, false);

        // Apply locale for language change effect
        if (!currentLanguage.equals(PreferenceManager.getInstance(this).getCurrentLanguage())) {
            // currentLanguage comes from the base class. A mismatch with the stored preference
            // means the language was changed on another screen.
            recreate();
        }
    }

    public void ReturnHome() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls BaseActivity's onBackPressed directly, skipping this class's override, so
                // the toolbar back button leaves the screen even with the drawer open.
                ThirdActivity.super.onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {

        // The system back key first closes an open drawer, and only a second press leaves the
        // screen.
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        // Hides the whole ad-type row along with the base class's button.
        mLayout_ad_type.setVisibility(View.GONE);
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    /**
     * Called from another screen after a favorite changed there. If it is the entry shown here,
     * only the in-memory state, the image name and the icon are flipped, with no database write.
     * It toggles rather than reading the given entry's value, so each change must be delivered exactly
     * once. Other entries go to the favorites adapter.
     */
    public void changeThirdActivity(SubCat changedSubCat) {

        // Relies on subCat having been set by showContent. The icon is chosen from content's
        // current fav value, not from changedSubCat.
        if (subCat.getId() == changedSubCat.getId()) {

            AssetManager assetManager = getAssets();

            Drawable favOff = null;
            Drawable favOn = null;
            InputStream favOffStream = null;
            InputStream favOnStream = null;
            try {
                favOffStream = assetManager.open("f00.jpg");
                favOnStream = assetManager.open("f11.jpg");
                favOff = Drawable.createFromStream(favOffStream, null);
                favOn = Drawable.createFromStream(favOnStream, null);
                favOffStream.close();
                favOnStream.close();

                FloatingActionButton floatingActionButton = findViewById(R.id.content_fav);
                if (content.getFav() == 0) {
                    content.setFav(1);
                    changedSubCat.setFav("1.jpg");
                    floatingActionButton.setImageDrawable(favOn);
                } else {
                    content.setFav(0);
                    changedSubCat.setFav("0.jpg");
                    floatingActionButton.setImageDrawable(favOff);
                }

            } catch (Exception e) {

            }
        } else {
            // Entries other than the displayed one go to the adapter built in showContent from the
            // favorites list read at that time.
            favoriteAdapter.updateFavRecycler(changedSubCat);
        }
    }

    /**
     * Copies another screen's favorite image name into the matching entry of subCats. The
     * comparison ignores case, and when no id matches nothing changes.
     */
    public void changeRecycler(SubCat sub) {
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == sub.getId()) {

                if (!subCats.get(i).getFav()
                        .equalsIgnoreCase(sub.getFav()))
                    subCats.get(i)
                            .setFav(sub.getFav());
                // The row is refreshed even when the value was already equal. The loop stops at
                // the first id match.
                contentAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onContentClicked(int id) {
        // Content-list taps and sub-category taps both take the same ad-then-navigate path.
        showInterstitialAdBeforeThirdAct(id);
    }
    /**
     * Opens this same screen again, with the tapped id as the "id" extra that onCreate reads.
     */
    private void goToThirdActivity(int id){
        Intent intent = new Intent(this, ThirdActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void showInterstitialAdBeforeThirdAct(int id){


        // Fallback order is AdMob first, then AppBrain if AdMob has no ad loaded, then direct
        // navigation. Each callback ends in goToThirdActivity, so navigation happens whether or
        // not an ad is shown.
        if (Constants.IS_GOOGLE_ADMOB) {
            adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    // Reached only when AdMob is enabled but had no ad ready; AppBrain is tried
                    // only when it is enabled too.
                    if (Constants.IS_GOOGLE_APPBRAIN){
                        appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                            @Override
                            public void onAdClosed() {
                                goToThirdActivity(id);
                            }

                            @Override
                            public void onAdNotLoaded() {
                                goToThirdActivity(id);
                            }
                        }, ThirdActivity.this);

                    }
                    else
                        goToThirdActivity(id);
                }
            });
        }
        else if (Constants.IS_GOOGLE_APPBRAIN){
            // Used when AdMob is disabled. Whether the AppBrain ad closes or never loads, the next
            // screen still opens.
            appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    goToThirdActivity(id);
                }
            }, ThirdActivity.this);

        }else
            goToThirdActivity(id);
    }

    @Override
    public void onSubCatClicked(int id) {
        showInterstitialAdBeforeThirdAct(id);
    }
}
