/*
 * Tests the Splash start under Robolectric: the language dialog on first launch, fetching the
 * configuration from a local AdConfigServer, and going on to Home or staying on an error. Each
 * test clears static state through Host. Tests that fetch start a server for a package name, and
 * tearDown stops it. A server answering for another package makes the fetch fail, while
 * Host.offline makes it unreachable. The last test shows Splash then going on with whatever
 * configuration was stored.
 */
package com.zenromex.lawbookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.lawbookapp.Activities.MainActivity;
import com.zenromex.lawbookapp.Activities.Splash;
import com.zenromex.lawbookapp.Entity.Ad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adconfig.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * This stays null in tests that start no server, which is why tearDown checks it.
     */
    private AdConfigServer server;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
    }

    private void serve(String packageName) throws Exception {
        server = new AdConfigServer(packageName, AdConfigServer.CONFIG);
        server.start();
    }

    @Test
    public void firstLaunchAsksLanguageFetchesConfigurationAndOpensHome() throws Exception {
        serve(AdConfigServer.APP_PACKAGE);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks English and saves; saving must store the language and the current version code,
        // which is what lets later launches skip the dialog.
        dialog.findViewById(R.id.mLayout_en).performClick();
        dialog.findViewById(R.id.save_button).performClick();
        PreferenceManager preferences = PreferenceManager.getInstance(splash);
        assertFalse(dialog.isShowing());
        assertEquals("en", preferences.getCurrentLanguage());
        assertEquals(BuildConfig.VERSION_CODE, preferences.getAppVersionCode());

        // The fetch goes over the network, so the looper is run in real time until the
        // configuration is stored.
        Host.idleUntil("the configuration", () -> preferences.getAdObj() != null);
        Ad ad = preferences.getAdObj();
        // The stored values must match what was served, and the flags must follow the
        // configuration: AdMob on, AppBrain off.
        assertEquals("ca-app-pub-3940256099942544/1033173712", ad.getInter_id());
        assertEquals("https://www.example.com/privacy", ad.getPrivacy_google());
        assertTrue(Constants.IS_GOOGLE_ADMOB);
        assertFalse(Constants.IS_GOOGLE_APPBRAIN);

        // Three more seconds of looper time let Splash finish and ask for Home, whose list must
        // then show three categories.
        Host.idleFor(3000);
        assertTrue(splash.isFinishing());
        MainActivity home = Host.follow(splash, MainActivity.class);
        RecyclerView categories = home.findViewById(R.id.recyclerCat);
        assertEquals(3, categories.getAdapter().getItemCount());
    }

    @Test
    public void savingWithNoLanguageChosenKeepsTheDialog() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Saving with no language chosen must show the error toast, keep the dialog open and store
        // no version code, leaving it at 0.
        dialog.findViewById(R.id.save_button).performClick();

        assertEquals(splash.getString(R.string.error_choose_language), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, PreferenceManager.getInstance(splash).getAppVersionCode());
    }

    @Test
    public void laterLaunchWithSameVersionAsksNothing() throws Exception {
        serve(AdConfigServer.APP_PACKAGE);
        // With a stored language and the current version code, no dialog appears, and Splash
        // fetches the configuration and opens Home.
        Host.language("fa");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());

        Host.idleUntil("Home", splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void httpErrorKeepsSplashWithErrorSnackbar() throws Exception {
        // The server answers for a different package, so the app's request fails: Splash shows the
        // error snackbar, stays for 5 s more and stores nothing.
        serve("some.other.app");
        Host.language("en");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        Host.idleUntil("the error", () -> Host.snackbar(splash) != null);
        assertEquals(splash.getString(R.string.error), Host.snackbar(splash));
        Host.idleFor(5000);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(PreferenceManager.getInstance(splash).getAdObj());
    }

    @Test
    public void unreachableServerGoesOnWithWhatWasStoredElseTheBundledIds() throws Exception {
        // Offline with nothing stored, Splash must still reach Home with AdMob on, and no
        // configuration is stored.
        Host.offline();
        Host.language("en");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.idleUntil("Home", splash::isFinishing);
        assertTrue(Constants.IS_GOOGLE_ADMOB);
        assertNull(PreferenceManager.getInstance(splash).getAdObj());
        Host.follow(splash, MainActivity.class);

        // Reset by hand so that the second run's result comes only from the stored configuration,
        // which turns AdMob off and AppBrain on.
        Constants.IS_GOOGLE_ADMOB = false;
        Host.storeConfig("{google_admob: false, google_apbrain: true}");
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        Host.idleUntil("Home", again::isFinishing);
        assertFalse(Constants.IS_GOOGLE_ADMOB);
        assertTrue(Constants.IS_GOOGLE_APPBRAIN);
    }
}
