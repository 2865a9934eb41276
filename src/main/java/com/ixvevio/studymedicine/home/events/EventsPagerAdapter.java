package com.ixvevio.studymedicine.home.events;

import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.s;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter serving a fixed list of event fragments.
 */
public final class EventsPagerAdapter extends s {

    /**
     * Keeps the caller's list itself rather than a copy; its order is the page order.
     */
    private ArrayList<i> fragments;


    public EventsPagerAdapter(n fm, ArrayList<i> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    @Override
    public i a(int position) {
        // A position outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
        i fragment = fragments.get(position);
        return fragment;
    }
}
