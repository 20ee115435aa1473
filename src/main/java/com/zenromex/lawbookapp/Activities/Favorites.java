/*
 * Shows the favourite SubCat rows read from the database in a list, with a right-side navigation
 * drawer, a banner ad and an interstitial before an item opens in ThirdActivity. The static fields
 * favoritesInstance, recyclerView and null2 point at the most recently created screen.
 * changeFavRecycler edits the list in place and notifies the adapter by index. onResume recreates
 * the screen when font, size or language no longer match the values captured earlier.
 */
package com.zenromex.lawbookapp.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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

import com.zenromex.lawbookapp.AdMobManager;
import com.zenromex.lawbookapp.Adapters.FavoriteAdapter;
import com.zenromex.lawbookapp.AppBrainManager;
import com.zenromex.lawbookapp.Constants;
import com.zenromex.lawbookapp.Entity.SubCat;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize3;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize4;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize6;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize2;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize3;
import com.zenromex.lawbookapp.MyDBHandler;
import com.zenromex.lawbookapp.PreferenceManager;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

import java.util.ArrayList;

public class Favorites extends BaseActivity implements FavoriteAdapter.OnFavouriteItemClickListener {
    /**
     * Loaded by setFav and passed to the adapter; changeFavRecycler edits this list and sends
     * notify calls using its indexes.
     */
    ArrayList<SubCat> favorites = new ArrayList<>();
    MyDBHandler myDBHandler;
    String font;
    SharedManager sharedManager;
    int size;
    DrawerLayout drawerLayout;
    /**
     * Static fields assigned in onCreate and setFav, holding the screen created last.
     */
    public static Favorites favoritesInstance;
    public static RecyclerView recyclerView;
    public static TextView null2;
    FavoriteAdapter favoriteAdapter;
    ArrayList<SubCat> subCats = new ArrayList<>();

    /**
     * Shown or hidden by the AppBrain hooks below.
     */
    private LinearLayout mLayout_ad_type;
    private ImageView mAd_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        sharedManager = new SharedManager(this);

        // Must be looked up before setupBannerAd, because an AppBrain banner calls
        // showAppBrainAdButton right away, and that uses this view.
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        setupBannerAd();

        mAd_image = findViewById(R.id.ad_image);

        // When neither ad network is enabled, the ad image is hidden but still takes up its space.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN) mAd_image.setVisibility(View.INVISIBLE);

        favoritesInstance = this;
        setFav();
        setTextView();
        clickNavigation();
        clickAD();
        ReturnHome();
    }

    public void clickAD() {
        // The IC view shows an interstitial through showSplashAd; no action follows when the ad
        // closes.
        findViewById(R.id.IC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSplashAd();
            }
        });
    }

    private void setupBannerAd() {
        RelativeLayout adLayout = findViewById(R.id.adView);
        showBannerAd(adLayout);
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

    private void clickNavigation() {
        RegularSize3 regularSize3 = new RegularSize3(this);
        BoldSize3 boldSize3 = new BoldSize3(this);
        TextView navigation1 = findViewById(R.id.nav1);
        TextView navigation2 = findViewById(R.id.nav2);
        TextView navigation3 = findViewById(R.id.nav3);
        TextView navigation4 = findViewById(R.id.nav4);
        TextView navigation5 = findViewById(R.id.nav5);
        TextView title_navigation = findViewById(R.id.title_navigation);
        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);
        regularSize3.setText1(this, navigation1);
        regularSize3.setText1(this, navigation2);
        boldSize3.setText1(this, navigation3);
        regularSize3.setText1(this, navigation4);
        regularSize3.setText1(this, navigation5);

        // Typefaces loaded from asset fonts for the drawer titles.
        Typeface font_bold = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        Typeface font_Regular = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
        title_navigation.setTypeface(font_bold);
        title_navigation_2.setTypeface(font_Regular);

        ImageView favorite = findViewById(R.id.f);
        // Tints the favourite icon with the primary colour.
        favorite.setColorFilter(getResources().getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);

        LinearLayout drawerButton = findViewById(R.id.AD1);
        // The drawer is looked up on each click and toggles from the right edge.
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout = findViewById(R.id.drawer_favorite);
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
            public void onClick(View v) {
                // Each drawer entry passes an "item" extra of 0, 1 or 2. The favourite entry
                // starts another Favorites on top of this one.
                Intent intent = new Intent(Favorites.this, Setting.class);
                intent.putExtra("item", 0);
                startActivity(intent);
            }
        });

        RelativeLayout homee = findViewById(R.id.homee);
        homee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Favorites.this, MainActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
            }
        });

        RelativeLayout favorite2 = findViewById(R.id.favorite);
        favorite2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Favorites.this, Favorites.class);
                intent.putExtra("item", 2);
                startActivity(intent);
            }
        });

        RelativeLayout rank = findViewById(R.id.rank);
        // Rating and privacy entries hand off to Utils; the privacy URL is trimmed first.
        rank.setOnClickListener((view) -> mUtils.openAppRating(this));

        RelativeLayout privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener((view) -> mUtils.openSpecificUrl(this, getPrivacyUrl().trim()));

        RelativeLayout language = findViewById(R.id.select_language);
        ImageView flagImage = findViewById(R.id.flag);
        // The flag follows isCurrentLanguageIsLocal: Persian shows the fa flag, and anything else
        // shows the en flag.
        if (isCurrentLanguageIsLocal()) flagImage.setImageResource(R.drawable.flag_fa);
        else flagImage.setImageResource(R.drawable.flag_en);

        language.setOnClickListener((view) -> {
            showLanguageDialog();
        });

    }

    /**
     * Opens the database, reads the favourites and closes it before building the list. An empty
     * result hides the list and shows the empty message. The adapter is attached even then, so a
     * later insert from changeFavRecycler has one to notify.
     */
    public void setFav() {
        myDBHandler = MyDBHandler.getInstance(this);
        myDBHandler.onOpen();
        favorites = myDBHandler.getFav();
        myDBHandler.close();
        null2 = findViewById(R.id.null2);
        recyclerView = findViewById(R.id.recyclerFav);
        if (favorites.size() == 0) {
            null2.setText(getString(R.string.empty_favourite));
            recyclerView.setVisibility(View.GONE);
            null2.setVisibility(View.VISIBLE);
        }
        favoriteAdapter = new FavoriteAdapter(Favorites.this, favorites);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(favoriteAdapter);
        favoriteAdapter.setOnFavouriteItemClickListener(this);
    }

    /**
     * Applies the size and weight classes to the toolbar, drawer titles and empty message; the
     * local null2 shadows the static field.
     */
    private void setTextView() {
        TextView toolbar_title_favorite = findViewById(R.id.toolbar_title_favorite);
        BoldSize4 bold4 = new BoldSize4(this);
        bold4.setText1(this, toolbar_title_favorite);

        //Setting TextView Navigation
        TextView title_navigation = findViewById(R.id.title_navigation);
        BoldSize6 bold6 = new BoldSize6(this);
        bold6.setText1(this, title_navigation);

        RegularSize2 regular2 = new RegularSize2(this);
        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);
        regular2.setText1(this, title_navigation_2);

        TextView null2 = findViewById(R.id.null2);
        regular2.setText1(this, null2);
    }

    public void ReturnHome() {
        // The back button calls the framework's onBackPressed directly, skipping the drawer check
        // in the override below.
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Favorites.super.onBackPressed();
            }
        });
    }

    /**
     * An open drawer is closed first; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        drawerLayout = findViewById(R.id.drawer_favorite);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Compares the manager's font field with the first 8 characters of getFontB(), and its size
     * field with getSize(); any difference recreates the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        font = sharedManager.font;
        size = sharedManager.size;
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || size != sharedManager.getSize()) {
            recreate();
        }

        drawerLayout = findViewById(R.id.drawer_favorite);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Closes the drawer without animation so that the screen shows it closed on return.
            drawerLayout.closeDrawer(Gravity.RIGHT, false);
        }

        // A language chosen on another screen recreates this one so that it reloads in that
        // language.
        if (!currentLanguage.equals(PreferenceManager.getInstance(this).getCurrentLanguage())) {
            recreate();
        }
    }

    /**
     * Finds the item by linear search on id. When found, the fav value is updated, and a value of
     * "0.jpg" removes the row; for example, with ids [4, 7] and item 7 arriving with "0.jpg",
     * index 1 is removed and notifyItemRemoved(1) is sent. When not found, the item is appended
     * and notifyItemInserted gets the last index.
     */
    public void changeFavRecycler(SubCat newItem) {
        int index = -1;
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == newItem.getId()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            if (!favorites.get(index).getFav().equalsIgnoreCase(newItem.getFav())) {
                favorites.get(index).setFav(newItem.getFav());
            }
            if (favorites.get(index).getFav().equalsIgnoreCase("0.jpg")) {
                favorites.remove(index);
                favoriteAdapter.notifyItemRemoved(index);
            }
        } else {
            favorites.add(newItem);
            favoriteAdapter.notifyItemInserted(favorites.size() - 1);
            // A list that started empty is hidden behind the empty message until now.
            recyclerView.setVisibility(View.VISIBLE);
            null2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFavouriteItemClicked(int id) {
        showInterstitialAdBeforeThirdAct(id);
    }

    private void goToThirdActivity(int id) {
        Intent intent = new Intent(Favorites.this, ThirdActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Tries AdMob, then AppBrain, then opens directly. Every branch ends in one goToThirdActivity
     * call, provided each listener fires one callback, so the item opens whether or not an ad is
     * shown.
     */
    private void showInterstitialAdBeforeThirdAct(int id) {
        if (Constants.IS_GOOGLE_ADMOB) {
            adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    if (Constants.IS_GOOGLE_APPBRAIN) {
                        appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                            @Override
                            public void onAdClosed() {
                                goToThirdActivity(id);
                            }

                            @Override
                            public void onAdNotLoaded() {
                                goToThirdActivity(id);
                            }
                        }, Favorites.this);
                    } else {
                        goToThirdActivity(id);
                    }
                }
            });
        } else if (Constants.IS_GOOGLE_APPBRAIN) {
            appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    goToThirdActivity(id);
                }
            }, this);
        } else goToThirdActivity(id);
    }
}
