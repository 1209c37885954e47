/*
 * Serves the list's fragments as pager pages by position, and the page count is the list size.
 * Only the page on show is resumed.
 */
package com.app.quaner.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.quaner.BaseFragment;

import java.util.List;

/** One page per fragment, in the list's order. */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list itself is kept, so later changes to it show up in getItem and getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
