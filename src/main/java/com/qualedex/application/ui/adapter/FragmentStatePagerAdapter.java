/*
 * Serves the pager's fragments and tab titles by index from the list and array given at
 * construction.
 */
package com.qualedex.application.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager of fixed fragments with their tab titles; the screen reports the selected page through
 * {@link #onPageSelected(int)}, which is handed to the extra page listener.
 */
public class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public interface OnExtraPageChangeListener {
        void onPageChanged(int position);
    }

    private final List<Fragment> fragments;
    private final String[] titles;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public FragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown fragment reaches the resumed
        // state; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference, so adding to it later changes getCount, which the pager
        // rereads only after notifyDataSetChanged.
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        this.onExtraPageChangeListener = listener;
    }

    /**
     * A later setOnExtraPageChangeListener replaces the earlier listener; with none set the call
     * does nothing.
     */
    public void onPageSelected(int position) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onPageChanged(position);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles may be null or shorter than the fragment list: with three fragments and two
        // titles, page 2 gets null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
