/*
 * Pages a fixed list of fragments supplied by the caller: the page count is the list size, and
 * each position returns the fragment at that index.
 */
package com.qualedex.application.ui.photography

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

final class PhotographyPagerAdapter(
    private val fragments: List<androidx.fragment.app.Fragment>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
