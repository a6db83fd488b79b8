package com.caldedex.android.daliandong.functions.patrol.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.caldedex.android.daliandong.functions.patrol.record.PatrolRecordItemsTileFragment;

/**
 * 巡查登记页面适配器: one page, the patrol item list.
 * getItem(0) always returns the fragment that is (or will be) shown, also when the pager restored
 * it from the FragmentManager, so the activity can talk to it.
 */
public class PatrolRecordPageAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"巡查项"};

    private PatrolRecordItemsTileFragment itemsFragment;

    public PatrolRecordPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (itemsFragment == null) {
            itemsFragment = new PatrolRecordItemsTileFragment();
        }
        return itemsFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager may hand back a restored fragment instead of calling getItem; keep that one.
        itemsFragment = (PatrolRecordItemsTileFragment) super.instantiateItem(container, position);
        return itemsFragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
