/*
 * Supplies FragmentSubCats pages to a FragmentPagerAdapter. Three parallel lists keep each page's
 * fragment, title and category id at the same index, so getItem, getPageTitle and getCatIdByIndex
 * share one page position.
 */
package com.zenromex.lawbookapp.Adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenromex.lawbookapp.FragmentSubCats;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<FragmentSubCats> fragments = new ArrayList<>();
    private final ArrayList<String> titleOfFragments = new ArrayList<>();
    private final ArrayList<Integer> ids = new ArrayList<>();

    public PagerAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
    }

    /**
     * Appends to all three lists together so their indexes stay aligned, and pages keep the order
     * of these calls.
     */
    public void addFragment(FragmentSubCats fragment , String title , int CatID){
        fragments.add(fragment);
        titleOfFragments.add(title);
        ids.add(CatID);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public String getPageTitle(int position) {
        return titleOfFragments.get(position);
    }


    /**
     * Returns the id given with the page at this index, and an index outside the list throws from
     * ArrayList.get.
     */
    public int getCatIdByIndex(int index) {
        return ids.get(index);
    }
}
