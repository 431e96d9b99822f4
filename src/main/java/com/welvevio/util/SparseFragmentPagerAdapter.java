/*
 * A state-saving pager adapter that also records which fragment currently sits at each position,
 * so callers can reach live pages. instantiateItem stores each fragment it returns and destroyItem
 * removes it, so the map holds only pages that currently exist.
 */
package com.welvevio.util;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SparseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The map is public and keyed by adapter position. Writing to it from outside bypasses the add
     * and remove steps above.
     */
    public SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public SparseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
        fragments.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int position) {
        // Returns null for a position that is not currently instantiated.
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super runs, so the map never points at a fragment being torn
        // down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
