/*
 * Serves a ViewPager from a list of fragment instances built ahead of time: the page count is the
 * list size, and each position returns its stored fragment.
 */
package com.ixvevio.studymedicine.home.events;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter serving a fixed list of event fragments.
 */
public final class EventsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;


    public EventsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built instance, not a new one; a position outside 0 to size-1 makes
        // ArrayList.get throw IndexOutOfBoundsException.
        Fragment fragment = fragments.get(position);
        return fragment;
    }
}
