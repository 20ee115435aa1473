/*
 * Tests, under Robolectric, how each screen chooses its ad network from the two static switches in
 * Constants and the stored configuration. Every test begins offline and in English, with static
 * state cleared by Host. The banner test triggers failures through the AdMob banner's own listener
 * and watches the AppBrain banner take its place. The second test clicks the first list row under
 * each pair of switches and checks that each click starts exactly one entry. The last test runs
 * Splash with both networks on and checks that both managers reach BaseActivity.
 */
package com.zenromex.lawbookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdView;
import com.zenromex.lawbookapp.Activities.BaseActivity;
import com.zenromex.lawbookapp.Activities.Favorites;
import com.zenromex.lawbookapp.Activities.MainActivity;
import com.zenromex.lawbookapp.Activities.Second_Activity;
import com.zenromex.lawbookapp.Activities.Setting;
import com.zenromex.lawbookapp.Activities.Splash;
import com.zenromex.lawbookapp.Activities.ThirdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * These are the screens that carry the banner container R.id.adView and the ad-type marker, so
     * the loops check each one the same way.
     */
    private static final Class<?>[] SCREENS = {MainActivity.class, Second_Activity.class, ThirdActivity.class, Favorites.class, Setting.class};

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // No test here has network, so Splash in the last test must go on with the configuration
        // stored before it starts.
        Host.offline();
        Host.language("en");
    }

    @SuppressWarnings("unchecked")
    private static Activity screen(Class<?> type) {
        // One intent carrying id 1 serves every screen; the unchecked cast lets the helper accept
        // the wildcard classes in SCREENS.
        return Host.start((Class<Activity>) type, new Intent().putExtra("id", 1));
    }

    /**
     * Sets the static switches the screens read when they build their ads; the last test shows
     * Splash setting them from the configuration.
     */
    private static void networks(boolean admob, boolean appBrain) {
        Constants.IS_GOOGLE_ADMOB = admob;
        Constants.IS_GOOGLE_APPBRAIN = appBrain;
    }

    @Test
    public void bannerIsAdMobWithAppBrainInPlaceWhenItFails() {
        Host.storeConfig("{banner_id: 'ca-app-pub-3940256099942544/6300978111', content_rating: 'T',"
                + " inter_id: 'ca-app-pub-3940256099942544/1033173712'}");
        networks(true, true);
        for (Class<?> type : SCREENS) {
            Activity screen = screen(type);
            ViewGroup container = screen.findViewById(R.id.adView);
            View adType = screen.findViewById(R.id.layout_ad_type);
            AdView banner = (AdView) container.getChildAt(0);
            assertEquals("ca-app-pub-3940256099942544/6300978111", banner.getAdUnitId());

            // The failure is fed straight to the banner's listener, so no network is needed; with
            // AppBrain on, the container's first child must now be an AppBrain banner.
            banner.getAdListener().onAdFailedToLoad(3);
            assertTrue(container.getChildAt(0) instanceof AppBrainBanner);
            assertEquals(type.getSimpleName(), View.VISIBLE, adType.getVisibility());
            // A later onAdLoaded on the same listener must hide the ad-type view again.
            banner.getAdListener().onAdLoaded();
            assertEquals(View.GONE, adType.getVisibility());
        }

        // With no stored configuration and AppBrain off, the banner must use the R.string.abnt id,
        // and a failure must leave the AdMob banner in place.
        PreferenceManager.getInstance(Host.app()).setAdObj(null);
        networks(true, false);
        Favorites plain = (Favorites) screen(Favorites.class);
        AdView banner = (AdView) ((ViewGroup) plain.findViewById(R.id.adView)).getChildAt(0);
        assertEquals(plain.getString(R.string.abnt), banner.getAdUnitId());
        banner.getAdListener().onAdFailedToLoad(3);
        assertTrue(((ViewGroup) plain.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        // With AdMob off, every screen must start with the AppBrain banner and show the ad-type
        // view.
        networks(false, true);
        for (Class<?> type : SCREENS) {
            Activity screen = screen(type);
            assertTrue(type.getSimpleName(), ((ViewGroup) screen.findViewById(R.id.adView)).getChildAt(0) instanceof AppBrainBanner);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_ad_type).getVisibility());
        }
    }

    @Test
    public void entriesOpenOnceWhateverAdsAreOnAndTheAdIconHidesWithoutNetworks() {
        boolean[][] settings = {{true, true}, {true, false}, {false, true}, {false, false}};
        for (boolean[] on : settings) {
            networks(on[0], on[1]);
            Activity tabs = screen(Second_Activity.class);
            // Runs two seconds of main-looper work posted by the Second_Activity screen before its
            // list is laid out and clicked.
            Host.idleFor(2000);
            Activity[] from = {screen(Favorites.class), screen(ThirdActivity.class), tabs};
            int[] lists = {R.id.recyclerFav, R.id.recyclerContent, R.id.recyclerSubCat};
            for (int f = 0; f < from.length; f++) {
                RecyclerView list = from[f].findViewById(lists[f]);
                Host.row(list, 0).performClick();
                // Exactly one ThirdActivity start per click: a second queued intent would mean an
                // ad path also opened the entry.
                Intent opened = shadowOf(from[f]).getNextStartedActivity();
                assertEquals(ThirdActivity.class.getName(), opened.getComponent().getClassName());
                assertNull(shadowOf(from[f]).getNextStartedActivity());
            }

            // The icon is visible when either network is on, and INVISIBLE when both are off, so
            // it keeps its space in the layout.
            int icon = on[0] || on[1] ? View.VISIBLE : View.INVISIBLE;
            for (Class<?> type : SCREENS) {
                Activity screen = screen(type);
                // Second_Activity uses IC2 as both icon and button, while the other screens show
                // ad_image and are clicked on IC.
                int iconId = type == Second_Activity.class ? R.id.IC2 : R.id.ad_image;
                assertEquals(type.getSimpleName(), icon, screen.findViewById(iconId).getVisibility());
                screen.findViewById(type == Second_Activity.class ? R.id.IC2 : R.id.IC).performClick();
                assertNull(shadowOf(screen).getNextStartedActivity());
            }
        }
    }

    @Test
    public void splashWithBothNetworksOnLeavesBothManagersForTheScreens() throws Exception {
        // Both flags are true in the stored configuration, and Splash must copy them into
        // Constants, which setUp left false.
        Host.storeConfig("{google_admob: true, google_apbrain: true, app_id: 'ca-app-pub-3940256099942544~3347511713',"
                + " inter_id: 'ca-app-pub-3940256099942544/1033173712', banner_id: 'ca-app-pub-3940256099942544/6300978111', content_rating: ''}");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.idleUntil("Home", splash::isFinishing);
        assertTrue(Constants.IS_GOOGLE_ADMOB);
        assertTrue(Constants.IS_GOOGLE_APPBRAIN);
        // Starts the Home activity that Splash asked for; by then both of BaseActivity's static
        // managers must be set.
        Host.follow(splash, MainActivity.class);
        assertNotNull(BaseActivity.adMobManager);
        assertNotNull(BaseActivity.appBrainManager);
    }
}
