package com.zenromex.lawbookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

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

    @Test
    public void firstLaunchAsksLanguageFetchesConfigurationAndOpensHome() throws Exception {
        server = new AdConfigServer(AdConfigServer.APP_PACKAGE, AdConfigServer.CONFIG);
        server.start();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Button save = dialog.findViewById(R.id.save_button);
        save.performClick();
        assertEquals(splash.getString(R.string.error_choose_language), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.mLayout_en).performClick();
        save.performClick();
        PreferenceManager preferences = PreferenceManager.getInstance(splash);
        assertEquals("en", preferences.getCurrentLanguage());
        assertEquals(BuildConfig.VERSION_CODE, preferences.getAppVersionCode());

        Host.idleUntil("the configuration", () -> preferences.getAdObj() != null);
        Ad ad = preferences.getAdObj();
        assertEquals("ca-app-pub-3940256099942544/1033173712", ad.getInter_id());
        assertEquals("https://www.example.com/privacy", ad.getPrivacy_google());
        assertTrue(Constants.IS_GOOGLE_ADMOB);

        Host.idleFor(3000);
        assertTrue(splash.isFinishing());
        MainActivity home = Host.follow(splash, MainActivity.class);
        RecyclerView categories = home.findViewById(R.id.recyclerCat);
        assertEquals(3, categories.getAdapter().getItemCount());
    }
}
