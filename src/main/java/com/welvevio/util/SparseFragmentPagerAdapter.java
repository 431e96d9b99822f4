package com.welvevio.util;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.fragment.app.s;

/**
 * Maps positions to the fragments currently instantiated; getFragment returns null for pages not
 * created or already destroyed.
 */
public abstract class SparseFragmentPagerAdapter extends s {
    public SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public SparseFragmentPagerAdapter(m fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object a(ViewGroup viewGroup, int position) {
        Fragment fragment = (Fragment) super.a(viewGroup, position);
        // Stored only after the superclass returns the fragment for this position.
        fragments.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Dropped before the superclass call so the map never holds a destroyed page.
        fragments.remove(position);
        super.a(container, position, object);
    }
}
