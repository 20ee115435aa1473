/*
 * Drives the reading screens under Robolectric against the data present when each test starts:
 * Home lists categories, the category screen pages through them with tabs, an entry screen shows
 * one text, and Favorites lists the marked entries. Each test starts an activity through Host and
 * taps its views. It then checks one of three things: the intent queued on the activity's shadow,
 * the favourite flag read straight from MyDBHandler, or what another still open screen shows. The
 * ids and titles asserted are facts of that data (category 1 is Civil Law, entry 2 is Ownership,
 * entries 1 and 5 start marked), so changing the data breaks them.
 */
package com.zenromex.lawbookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zenromex.lawbookapp.Activities.Favorites;
import com.zenromex.lawbookapp.Activities.MainActivity;
import com.zenromex.lawbookapp.Activities.Navigation;
import com.zenromex.lawbookapp.Activities.Second_Activity;
import com.zenromex.lawbookapp.Activities.ThirdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one sees the same starting state; the English titles
        // asserted below depend on the "en" passed to Host.language.
        Host.setUp();
        Host.offline();
        Host.language("en");
    }

    /**
     * Builds the intent the detail screens read: the target class plus an int "id" extra, the same
     * key that taps on rows send and that getIntExtra("id", 0) checks below.
     */
    private static Intent entry(Class<?> type, int id) {
        return new Intent(Host.app(), type).putExtra("id", id);
    }

    /**
     * Reads the stored favourite flag, 1 for marked and 0 for not, from the handler given by
     * MyDBHandler.getInstance rather than from the UI. The asserts therefore prove a tap was
     * written to the database and not only drawn. The handler is opened and closed around the
     * single read.
     */
    private static int favInDatabase(int id) {
        MyDBHandler db = MyDBHandler.getInstance(Host.app());
        db.onOpen();
        int fav = db.getContents(id).getFav();
        db.close();
        return fav;
    }

    /**
     * A ClassCastException here means the id names a view that is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsCategoriesAndOpensTheTappedOne() {
        MainActivity home = Host.start(MainActivity.class, new Intent());
        RecyclerView categories = home.findViewById(R.id.recyclerCat);
        // Three categories are in the data; row 1 is the second, Criminal Law, whose id 2 is what
        // the tap must send.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Criminal Law", text(Host.row(categories, 1), R.id.topicOfCat));
        assertEquals("Offences, punishments and their limits", text(Host.row(categories, 1), R.id.description));
        assertNotNull(((ImageView) Host.row(categories, 1).findViewById(R.id.imageCatRow)).getDrawable());

        Host.row(categories, 1).performClick();
        // The test host starts no real activity; the intent is queued on the shadow and taken back
        // here.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Second_Activity.class.getName(), opened.getComponent().getClassName());
        // The default 0 keeps a missing extra from passing, since every id asserted is at least 1.
        assertEquals(2, opened.getIntExtra("id", 0));
    }

    @Test
    public void categoryScreenHasReversedTabsListsEntriesTogglesAndOpensThem() {
        Second_Activity second = Host.start(Second_Activity.class, entry(Second_Activity.class, 1));
        TabLayout tabs = second.findViewById(R.id.tabs);
        ViewPager pager = second.findViewById(R.id.viewPager);
        TextView title = second.findViewById(R.id.toolbar_title);
        // Tabs run in reverse order of id: with three categories the tab index is 3 minus the id.
        // Category 1 (Civil Law) therefore opens on page 2, Criminal Law (id 2) sits at tab 1 and
        // Commercial Law at tab 0.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Commercial Law", tabs.getTabAt(0).getText().toString());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Civil Law", title.getText().toString());
        // Selecting a tab must move the toolbar title too, not only the page.
        tabs.getTabAt(1).select();
        assertEquals("Criminal Law", title.getText().toString());

        // Lets two seconds of posted work run so the pager's fragments and their lists exist
        // before they are searched.
        Host.idleFor(2000);
        Fragment civil = null;
        // Picks the fragment by its "id" argument, not by position, since the manager also holds
        // fragments of neighbouring pages; the loop keeps the last match.
        for (Fragment fragment : second.getSupportFragmentManager().getFragments())
            if (fragment.getArguments().getInt("id") == 1)
                civil = fragment;
        RecyclerView entries = civil.getView().findViewById(R.id.recyclerSubCat);
        assertEquals(View.VISIBLE, entries.getVisibility());
        assertEquals(3, entries.getAdapter().getItemCount());
        // The second entry of Civil Law is Ownership, entry id 2, which both the flag check and
        // the opened intent below use.
        View second_entry = Host.row(entries, 1);
        assertEquals("Ownership", text(second_entry, R.id.SubCatTitle));

        ImageView icon = second_entry.findViewById(R.id.subCat_fav);
        Drawable before = icon.getDrawable();
        // Two taps must flip the flag from 0 to 1 and back, and the first must replace the row's
        // icon drawable with another instance.
        second_entry.findViewById(R.id.fav).performClick();
        assertEquals(1, favInDatabase(2));
        assertNotSame(before, icon.getDrawable());
        second_entry.findViewById(R.id.fav).performClick();
        assertEquals(0, favInDatabase(2));

        // A tap on the row outside its fav control opens the entry itself.
        second_entry.performClick();
        Intent opened = shadowOf(second).getNextStartedActivity();
        assertEquals(ThirdActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id", 0));
    }

    @Test
    public void entryShowsItselfTogglesFavouriteAndListsItsSiblings() {
        // Favorites is started first and kept open, with its two marked rows, so its list can be
        // checked after the entry screen changes a flag.
        Favorites favorites = Host.start(Favorites.class, new Intent());
        RecyclerView favs = favorites.findViewById(R.id.recyclerFav);
        assertEquals(2, favs.getAdapter().getItemCount());

        // Entry 4 shows its title both in the content and in the toolbar.
        ThirdActivity third = Host.start(ThirdActivity.class, entry(ThirdActivity.class, 4));
        assertEquals("No punishment without law", text(third.getWindow().getDecorView(), R.id.title_content));
        assertEquals("No punishment without law", text(third.getWindow().getDecorView(), R.id.title_third_toolbar));
        assertEquals("No act is an offence, and no punishment is imposed, unless a law made before the act says so.",
                text(third.getWindow().getDecorView(), R.id.content));
        assertNotNull(((ImageView) third.findViewById(R.id.image_top)).getDrawable());

        FloatingActionButton fav = third.findViewById(R.id.content_fav);
        Drawable before = fav.getDrawable();
        // Marking entry 4 here adds it to the already open Favorites list, 2 rows becoming 3,
        // without restarting that screen.
        fav.performClick();
        assertEquals(1, favInDatabase(4));
        assertNotSame(before, fav.getDrawable());
        assertEquals(3, favs.getAdapter().getItemCount());
        fav.performClick();
        assertEquals(0, favInDatabase(4));

        RecyclerView siblings = third.findViewById(R.id.recyclerContent);
        // Entry 4 lists two related entries; tapping the second, Self-defence, must open entry 6
        // in a new ThirdActivity.
        assertEquals(2, siblings.getAdapter().getItemCount());
        assertEquals("Criminal responsibility", text(Host.row(siblings, 0), R.id.title_relative));
        assertEquals("Self-defence", text(Host.row(siblings, 1), R.id.title_relative));
        Host.row(siblings, 1).performClick();
        Intent opened = shadowOf(third).getNextStartedActivity();
        assertEquals(ThirdActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(6, opened.getIntExtra("id", 0));
    }

    @Test
    public void favouritesListRemovesUnfavouritedRowsThenShowsTheEmptyMessage() throws Exception {
        Favorites favorites = Host.start(Favorites.class, new Intent());
        RecyclerView favs = favorites.findViewById(R.id.recyclerFav);
        TextView empty = favorites.findViewById(R.id.null2);
        // Row 0 is Legal capacity (id 1) and row 1 is id 5; the empty message stays GONE while any
        // row is left.
        assertEquals(2, favs.getAdapter().getItemCount());
        assertEquals("Legal capacity", text(Host.row(favs, 0), R.id.FavTitle));
        assertEquals(View.GONE, empty.getVisibility());

        Host.row(favs, 1).performClick();
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ThirdActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("id", 0));

        // An entry screen is opened and left open so the test can check that its own favourites
        // adapter also drops the removed row.
        ThirdActivity open = Host.start(ThirdActivity.class, entry(ThirdActivity.class, 4));
        // Keeps the row view of id 5 so it can be tapped again after its un-favourite tap.
        View removed = Host.row(favs, 1);
        removed.findViewById(R.id._fav).performClick();
        // Taps on the row while it slides out reach nothing.
        removed.performClick();
        removed.findViewById(R.id._fav).performClick();
        assertNull(shadowOf(favorites).getNextStartedActivity());
        // Neither later tap acts: nothing was started, the flag stays 0 rather than being set
        // again by the second fav tap, and exactly one row (id 1) is left.
        assertEquals(0, favInDatabase(5));
        assertEquals(1, favs.getAdapter().getItemCount());
        // The open entry's own copy of the favourites follows the change.
        Field openFavourites = ThirdActivity.class.getDeclaredField("favoriteAdapter");
        openFavourites.setAccessible(true);
        assertEquals(1, ((RecyclerView.Adapter<?>) openFavourites.get(open)).getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        // Removing the last row, id 1, empties the list and shows the R.string.empty_favourite
        // message.
        Host.row(favs, 0).findViewById(R.id._fav).performClick();
        assertEquals(0, favInDatabase(1));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(favorites.getString(R.string.empty_favourite), empty.getText().toString());

        // A Favorites started with nothing marked shows the message at once; marking entry 2 from
        // an entry screen then brings the list back with Ownership first.
        Favorites none = Host.start(Favorites.class, new Intent());
        TextView noneMessage = none.findViewById(R.id.null2);
        assertEquals(View.VISIBLE, noneMessage.getVisibility());
        Host.start(ThirdActivity.class, entry(ThirdActivity.class, 2)).findViewById(R.id.content_fav).performClick();
        RecyclerView noneList = none.findViewById(R.id.recyclerFav);
        assertEquals(View.VISIBLE, noneList.getVisibility());
        assertEquals(View.GONE, noneMessage.getVisibility());
        assertEquals("Ownership", text(Host.row(noneList, 0), R.id.FavTitle));
    }

    @Test
    public void navigationOpensFavouritesForItemsZeroToTwoOnly() {
        // For items 0, 1 and 2, Navigation must forward at once to Favorites with the same "item"
        // extra; the default -1 below keeps item 0 from passing when the extra is missing.
        for (int item = 0; item <= 2; item++) {
            ActivityController<Navigation> navigation = Robolectric.buildActivity(Navigation.class, new Intent().putExtra("item", item)).setup();
            Intent opened = shadowOf(navigation.get()).getNextStartedActivity();
            assertEquals(Favorites.class.getName(), opened.getComponent().getClassName());
            assertEquals(item, opened.getIntExtra("item", -1));
            // Rebuilt (a new font, a rotation), it does not send the user on a second time.
            navigation.recreate();
            assertNull(shadowOf(navigation.get()).getNextStartedActivity());
        }
        // Item 3 is outside that range and starts nothing.
        Navigation other = Host.start(Navigation.class, new Intent().putExtra("item", 3));
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
