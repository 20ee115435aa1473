/*
 * Starts the ad-configuration server on loopback and then Splash. Once the language dialog is
 * answered with English and Splash is finishing, it follows Splash to MainActivity, prints its
 * title and each category row, and expects three rows. The finally block stops the server even
 * when a step fails, because it binds the fixed AdConfigServer.PORT and a later start on that port
 * would fail while it is still bound.
 */
package com.zenromex.lawbookapp;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.lawbookapp.Activities.MainActivity;
import com.zenromex.lawbookapp.Activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adconfig.AdConfigServer;

/**
 * The start (README): launches Splash in Robolectric with the ad-configuration stand-in running,
 * answers the first-launch language dialog with English and prints the categories Home shows.
 * Not part of the test run; started alone with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.setUp();
        AdConfigServer server = new AdConfigServer(AdConfigServer.APP_PACKAGE, AdConfigServer.CONFIG);
        server.start();
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.mLayout_en).performClick();
            dialog.findViewById(R.id.save_button).performClick();
            // Waits until splash.isFinishing() is true before following the activity it started.
            Host.idleUntil("Home", splash::isFinishing);
            MainActivity home = Host.follow(splash, MainActivity.class);

            RecyclerView categories = home.findViewById(R.id.recyclerCat);
            System.out.println("Home: " + ((TextView) home.findViewById(R.id.title_Toolbar_Main)).getText());
            // getChildCount counts rows laid out on screen, not adapter items, so the printed list
            // and the count of 3 are what is actually drawn.
            for (int i = 0; i < categories.getChildCount(); i++)
                System.out.println("  " + ((TextView) categories.getChildAt(i).findViewById(R.id.topicOfCat)).getText()
                        + " - " + ((TextView) categories.getChildAt(i).findViewById(R.id.description)).getText());
            assertEquals(3, categories.getChildCount());
        } finally {
            server.stop();
        }
    }
}
