/*
 * Checks the Settings screen and the parts every screen shares: font and text-size choices,
 * language, and the right-hand drawer with its rows. A choice is made in a dialog opened from a
 * row, and a font or language change rebuilds the activity. The tests therefore read the live
 * screen again from controller.get() after each choice instead of keeping the old instance. Links
 * are checked by the data or component of the next intent queued on the activity's shadow. Stored
 * choices are checked through SharedManager or PreferenceManager and through what newly started
 * screens show.
 */
package com.zenromex.lawbookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.lawbookapp.Activities.Favorites;
import com.zenromex.lawbookapp.Activities.MainActivity;
import com.zenromex.lawbookapp.Activities.Second_Activity;
import com.zenromex.lawbookapp.Activities.Setting;
import com.zenromex.lawbookapp.Activities.ThirdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Starts from English, which the flag_en and radio-button checks below expect.
        Host.setUp();
        Host.offline();
        Host.language("en");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes one intent off the shadow's queue, or null when none was started, so every
     * click below is followed by one call to stay in step.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms give about 960 ms of host time for the drawer to settle before
        // isDrawerOpen is asked.
        for (int frame = 0; frame < 60; frame++) {
            Host.idleFor(16);
            drawer.computeScroll(); // the host draws no frames, which would run the slide
        }
    }

    /**
     * Taps a settings row, then the given button in the dialog it opens. It then idles 100 ms so
     * work posted by the choice, such as rebuilding the activity, runs before the caller checks.
     */
    private static void choose(Activity activity, int row, int button) {
        activity.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Host.idleFor(100);
    }

    @Test
    public void fontAndSizeChoicesAreStoredAndRebuildTheScreens() {
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Setting setting = controller.get();
        // Before any choice, the font row names R.string.iransharp.
        assertEquals(setting.getString(R.string.iransharp), text(setting, R.id.font_name));

        // button2 stores a regular and a bold face name, and the screen is rebuilt, so
        // controller.get() now returns a new Setting.
        choose(setting, R.id.fontLayout, R.id.button2);
        SharedManager shared = new SharedManager(setting);
        assertEquals("IRANSansMobile(FaNum)", shared.getFontR());
        assertEquals("IRANSansMobile(FaNum)_Bold", shared.getFontB());
        Setting rebuilt = controller.get();
        assertNotSame(setting, rebuilt);
        assertEquals(setting.getString(R.string.iransans), text(rebuilt, R.id.font_name));

        // button3 stores the same name, Vazir-FD, for both faces.
        choose(rebuilt, R.id.fontLayout, R.id.button3);
        assertEquals("Vazir-FD", shared.getFontR());
        assertEquals("Vazir-FD", shared.getFontB());
        assertEquals(setting.getString(R.string.tanha), text(controller.get(), R.id.font_name));

        float density = setting.getResources().getDisplayMetrics().scaledDensity;
        // Each row holds the size button, the stored level, the label string and the expected size
        // in sp of R.id.font. getTextSize is in pixels, sp times scaledDensity, so level 3 must
        // give 20 × scaledDensity.
        int[][] levels = {{R.id.size1, 1, R.string.small, 13}, {R.id.size3, 3, R.string.large, 20}};
        for (int[] level : levels) {
            // controller.get() is called every time because the previous choice may have replaced
            // the activity.
            choose(controller.get(), R.id.sizeLayout, level[0]);
            assertEquals(level[1], shared.getSize());
            assertEquals(setting.getString(level[2]), text(controller.get(), R.id.size_numb));
            assertEquals(level[3] * density, ((TextView) controller.get().findViewById(R.id.font)).getTextSize(), 0.01);
        }

        // With level 3 stored, a newly started Favorites draws its navigation title at 28 sp, so
        // the size reaches other screens too.
        Favorites favorites = Host.start(Favorites.class, new Intent());
        assertEquals(28 * density, ((TextView) favorites.findViewById(R.id.title_navigation)).getTextSize(), 0.01);
    }

    @Test
    public void settingRowsRateAndPrivacyOpenWhatTheDrawerDoes() {
        Setting setting = Host.start(Setting.class, new Intent());
        // Rate opens R.string.app_link followed by the package name, and privacy opens
        // R.string.ppg; the drawer test below expects the same targets from the drawer rows.
        setting.findViewById(R.id.rateLayout).performClick();
        assertEquals(Uri.parse(setting.getString(R.string.app_link) + setting.getPackageName()), next(setting).getData());
        setting.findViewById(R.id.privacyLayout).performClick();
        assertEquals(Uri.parse(setting.getString(R.string.ppg)), next(setting).getData());
    }

    @Test
    public void languageSwitchChangesStringsDirectionDatabaseAndFlag() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // getCreatedFromResId tells which resource the drawable came from, so the flag shown is
        // checked, not just its presence.
        assertEquals(R.drawable.flag_en, shadowOf(((ImageView) home.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.select_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.mRadio_en)).isChecked());
        assertFalse(((RadioButton) dialog.findViewById(R.id.mRadio_fa)).isChecked());
        // Saving with English still chosen closes the dialog and keeps the same activity: nothing
        // is rebuilt when the language does not change.
        dialog.findViewById(R.id.save_button).performClick();
        assertFalse(dialog.isShowing());
        assertSame(home, controller.get());

        home.findViewById(R.id.select_language).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the fa row, not its radio button, is enough to select Persian.
        dialog.findViewById(R.id.mLayout_fa).performClick();
        dialog.findViewById(R.id.save_button).performClick();
        Host.idleFor(100);

        // The choice is stored as "fa", and MainActivity is rebuilt with Persian strings,
        // right-to-left layout, Persian category names and the fa flag.
        assertEquals("fa", PreferenceManager.getInstance(home).getCurrentLanguage());
        MainActivity persian = controller.get();
        assertNotSame(home, persian);
        assertEquals("کتاب قانون", text(persian, R.id.title_Toolbar_Main));
        assertEquals(View.LAYOUT_DIRECTION_RTL, persian.getResources().getConfiguration().getLayoutDirection());
        RecyclerView categories = persian.findViewById(R.id.recyclerCat);
        assertEquals("حقوق مدنی", ((TextView) Host.row(categories, 0).findViewById(R.id.topicOfCat)).getText().toString());
        assertEquals(R.drawable.flag_fa, shadowOf(((ImageView) persian.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());

        // The other four screens, started after the switch with id 1, must all show the stored
        // language, including category 1's title and entry 1's title.
        Intent entry = new Intent().putExtra("id", 1);
        Activity[] screens = {Host.start(Second_Activity.class, entry), Host.start(ThirdActivity.class, entry),
                Host.start(Favorites.class, new Intent()), Host.start(Setting.class, new Intent())};
        assertEquals("حقوق مدنی", text(screens[0], R.id.toolbar_title));
        assertEquals("اهلیت", text(screens[1], R.id.title_content));
        for (Activity screen : screens) {
            assertEquals("کتاب قانون", text(screen, R.id.title_navigation));
            assertEquals(R.drawable.flag_fa, shadowOf(((ImageView) screen.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
            // In right-to-left layout the back button's label must still fall within the button.
            assertLabelInside(screen.findViewById(R.id.back));
        }
        // Setting's AD1 button is checked the same way.
        assertLabelInside(screens[3].findViewById(R.id.AD1));
    }

    /** Once laid out, the button's word lies within the button, where it is drawn. */
    private static void assertLabelInside(ViewGroup button) {
        // The label is taken to be the button's first child.
        View label = button.getChildAt(0);
        // A view never laid out has width 0 and all bounds 0, which would pass the range check
        // below, so a positive width is required first.
        assertTrue(button.getWidth() > 0);
        assertTrue("label at " + label.getLeft() + ".." + label.getRight() + " in width " + button.getWidth(),
                label.getLeft() >= 0 && label.getRight() <= button.getWidth());
    }

    @Test
    public void drawerOfEveryScreenOpensSettingsHomeFavouritesRateAndPrivacy() {
        Intent entry = new Intent().putExtra("id", 1);
        // Screens and drawer ids line up by index: screens[s] uses drawers[s].
        Activity[] screens = {Host.start(MainActivity.class, new Intent()), Host.start(Second_Activity.class, entry),
                Host.start(ThirdActivity.class, entry), Host.start(Favorites.class, new Intent()), Host.start(Setting.class, new Intent())};
        int[] drawers = {R.id.drawer_main, R.id.drawer_second, R.id.drawer_third, R.id.drawer_favorite, R.id.drawer_setting};
        // rows and rowIds are parallel: the setting, homee and favorite rows must start Setting,
        // MainActivity and Favorites, in that order.
        Class<?>[] rows = {Setting.class, MainActivity.class, Favorites.class};
        int[] rowIds = {R.id.setting, R.id.homee, R.id.favorite};
        Uri web = Uri.parse(Host.app().getString(R.string.app_link) + Host.app().getPackageName());
        for (int s = 0; s < screens.length; s++) {
            Activity screen = screens[s];
            // AD1 toggles the drawer on the right side; this tap opens it, the tap at the end
            // closes it, and each tap is followed by slide.
            screen.findViewById(R.id.AD1).performClick();
            DrawerLayout drawer = screen.findViewById(drawers[s]);
            slide(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
            for (int r = 0; r < rows.length; r++) {
                screen.findViewById(rowIds[r]).performClick();
                assertEquals(rows[r].getName(), next(screen).getComponent().getClassName());
            }
            // The drawer's language row opens the same dialog with English still checked; it is
            // dismissed without saving, so nothing is rebuilt.
            screen.findViewById(R.id.select_language).performClick();
            AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(((RadioButton) languages.findViewById(R.id.mRadio_en)).isChecked());
            languages.dismiss();
            // While no app is registered for the market intent, rank opens the web link built from
            // app_link and the package name.
            screen.findViewById(R.id.rank).performClick();
            assertEquals(web, next(screen).getData());
            screen.findViewById(R.id.privacy).performClick();
            assertEquals(Uri.parse(screen.getString(R.string.ppg)), next(screen).getData());
            screen.findViewById(R.id.AD1).performClick();
            slide(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        }

        // Registers an activity in package com.android.vending for the market details intent of
        // this package, so rank on a screen started afterwards resolves to that package instead of
        // the web link.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Host.app().getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(market, store);
        // Host.storeConfig supplies a privacy_google address, and the privacy row of the Favorites
        // screen started next must open it instead of R.string.ppg.
        Host.storeConfig("{privacy_google: 'https://privacy.example.com/law'}");
        Favorites favorites = Host.start(Favorites.class, new Intent());
        favorites.findViewById(R.id.rank).performClick();
        assertEquals("com.android.vending", next(favorites).getComponent().getPackageName());
        favorites.findViewById(R.id.privacy).performClick();
        assertEquals(Uri.parse("https://privacy.example.com/law"), next(favorites).getData());
    }
}
