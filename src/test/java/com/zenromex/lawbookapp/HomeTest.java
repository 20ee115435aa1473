/*
 * Tests the Home screen (MainActivity) under Robolectric: the double-back exit, the rate dialog
 * that those exits count towards, the remote message and update check driven by the stored
 * configuration, and the forced update dialog. configure stores both nested objects at once
 * through Host, filling MESSAGE and UPDATE with the type, force flag and version under test. Tests
 * that need no server answer go offline first. The others leave the network as Robolectric
 * provides it, which these tests expect Home to treat as online. Alerts are found as
 * ShadowDialog's latest dialog, and press clicks a button and then idles the looper so its handler
 * runs.
 */
package com.zenromex.lawbookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.zenromex.lawbookapp.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * intent_body holds the number and the text split at the comma, as the SMS assertions below
     * expect.
     */
    private static final String MESSAGE = "{type: '%s', skip_count: 1, force: %s, title: 'News', description: 'Read it',"
            + " intent_uri: 'https://news.example.com/law', intent_body: '5551234,Hello', button_text_ok: 'OK', button_text_cancel: 'Close'}";
    /**
     * force is always true here, so the update dialog's cancel button is expected to finish Home.
     */
    private static final String UPDATE = "{type: '%s', last_playstore_version: '%s', force: true, dialog_title: 'Update',"
            + " dialog_description: 'New', button_ok_text: 'Update', button_cancel_text: 'Close'}";

    private PreferenceManager preferences;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.language("en");
        preferences = PreferenceManager.getInstance(Host.app());
    }

    /**
     * Replaces the whole stored configuration; the remote-message test calls it again to change
     * the type or force flag mid-test.
     */
    private static void configure(String dialogType, boolean force, String updateType, String version) {
        Host.storeConfig("{dialog: " + String.format(MESSAGE, dialogType, force)
                + ", autoUpdate: " + String.format(UPDATE, updateType, version) + "}");
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The 100 ms idle lets work that the click posts to the main looper run before the test checks
     * its effects.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Host.idleFor(100);
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndCountsTowardsTheRateDialog() {
        Host.offline();
        MainActivity home = home();
        // The first back press only shows the exit snackbar; after 2.1 s the window has passed, so
        // the next press again only warns and the press after it exits.
        home.onBackPressed();
        Host.idleFor(100);
        assertEquals(home.getString(R.string.exit_app), Host.snackbar(home));
        assertFalse(home.isFinishing());
        Host.idleFor(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // That exit counted once towards the rate dialog.
        assertEquals(1, preferences.getRateDialogCount());

        // With three stored exits, the next back press shows the rate dialog instead of exiting
        // and resets the count to 0.
        preferences.setRateDialogCount(3);
        MainActivity fourth = home();
        fourth.onBackPressed();
        assertEquals(0, preferences.getRateDialogCount());
        assertTrue(latestAlert().isShowing());
        assertFalse(fourth.isFinishing());
    }

    @Test
    public void rateDialogOpensTheStoreForFiveStarsAndThanksOtherwiseThenNeverShows() {
        Host.offline();
        for (int stars : new int[]{5, 3}) {
            preferences.setRateDialogCount(3);
            MainActivity home = home();
            home.onBackPressed();
            AlertDialog dialog = latestAlert();
            ((RatingBar) dialog.findViewById(R.id.mRating)).setRating(stars);
            assertFalse(dialog.isShowing());
            // -1 marks the rating as done; the end of the test checks that no dialog appears
            // afterwards and that the count stays -1.
            assertEquals(-1, preferences.getRateDialogCount());
            Intent store = shadowOf(home).getNextStartedActivity();
            if (stars == 5) {
                assertEquals(Uri.parse(home.getString(R.string.app_link) + home.getPackageName()), store.getData());
            } else {
                assertNull(store);
                Host.idleFor(100);
                assertEquals(home.getString(R.string.rating_bar), Host.snackbar(home));
            }
        }
        // A user who has rated gets no new dialog: two back presses exit, and the latest dialog is
        // still the earlier one.
        MainActivity rated = home();
        Dialog before = ShadowDialog.getLatestDialog();
        rated.onBackPressed();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(-1, preferences.getRateDialogCount());
    }

    @Test
    public void remoteMessageShowsEverySkipCountPlusOneOnlineStarts() {
        // Message type 1, not forced, with the update check off: the first online start shows
        // nothing, and the second shows the message and resets the skip counter to 0.
        configure("1", false, "0", "0");
        home();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity second = home();
        AlertDialog message = latestAlert();
        assertTrue(message.isShowing());
        assertEquals(0, preferences.getCustomDialogSkipCount());
        press(message, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://news.example.com/law"), shadowOf(second).getNextStartedActivity().getData());

        // Type 2, forced: OK sends an SMS to the number before the comma in intent_body, with the
        // rest as sms_body.
        configure("2", true, "0", "0");
        home();
        MainActivity sms = home();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        Intent sent = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(Uri.parse("smsto:5551234"), sent.getData());
        assertEquals("Hello", sent.getStringExtra("sms_body"));

        // The next showing in the cycle is still forced, so Close must finish Home.
        home();
        MainActivity forced = home();
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());

        // Type 0 shows nothing, even on the start where the cycle would show a message.
        configure("0", false, "0", "0");
        Dialog before = ShadowDialog.getLatestDialog();
        home();
        home();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckFollowsTheConfiguration() throws Exception {
        // Update type 2 compares versions: "2" brings no dialog, while "3" brings a dialog whose
        // OK opens this package's store page.
        configure("0", false, "2", "2");
        home();
        assertNull(ShadowDialog.getLatestDialog());

        configure("0", false, "2", "3");
        MainActivity outdated = home();
        AlertDialog update = latestAlert();
        assertTrue(update.isShowing());
        press(update, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(outdated.getString(R.string.app_link) + outdated.getPackageName()),
                shadowOf(outdated).getNextStartedActivity().getData());
        // The update dialog appears again on the next start, and because it is forced, Close
        // finishes Home.
        MainActivity forced = home();
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());

        // Type 1 asks Play's in-app update instead of showing a dialog; the test waits for a log
        // under the tag "AdBanner : " that starts with checkInAppUpdateAvailability, then checks
        // that no dialog appeared.
        configure("0", false, "1", "3");
        Dialog before = ShadowDialog.getLatestDialog();
        home();
        Host.idleUntil("Play's answer", () -> ShadowLog.getLogsForTag("AdBanner : ").stream()
                .anyMatch(log -> log.msg.startsWith("checkInAppUpdateAvailability")));
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void forceUpdateDialogClosesOnEitherButtonAndUpdateOpensTheStore() {
        Host.offline();
        // Either button must close the dialog, and only the update button starts the store intent
        // for this package.
        for (int button : new int[]{R.id.lCancel_force_update, R.id.lUpdate_force}) {
            MainActivity home = home();
            ForceUpdateDialog dialog = new ForceUpdateDialog(home);
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            Intent store = shadowOf(home).getNextStartedActivity();
            if (button == R.id.lUpdate_force)
                assertEquals(Uri.parse(home.getString(R.string.app_link) + home.getPackageName()), store.getData());
            else
                assertNull(store);
        }
    }
}
