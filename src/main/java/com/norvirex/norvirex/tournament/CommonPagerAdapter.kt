/*
 * Supplies pages, titles and custom tab views to a pager from two parallel lists, where the title
 * at index i belongs to the fragment at index i; each add and remove method changes both lists
 * together so they stay the same length. The base FragmentStatePagerAdapter drives getCount,
 * getItem and getPageTitle. instantiateItem and destroyItem keep a cache of live fragments keyed
 * by position, which callers read through getFragment. The tab-view builders read titles and
 * fragments by the same position, so they must be called only for positions below getCount.
 */
package com.norvirex.norvirex.tournament

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.team.TeamPartnershipLeaderboardFragmentKt
import java.lang.ref.WeakReference

class CommonPagerAdapter(fm: FragmentManager, internal var tabCount: Int) : FragmentStatePagerAdapter(fm) {
    var fm: FragmentManager
    /**
     * Weak references let pages the pager has destroyed be garbage-collected instead of being
     * pinned by this cache.
     */
    val instantiatedFragments = SparseArray<WeakReference<Fragment>>()
    internal var fragments: MutableList<Fragment> = ArrayList<Fragment>()
    internal var titles: MutableList<String> = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
    /**
     * Skips the insert when an equal fragment is already present, so neither list changes; index
     * must be within 0..size or List.add throws IndexOutOfBoundsException.
     */
    fun addFragmentAtPosition(index:Int, fragment: Fragment, title: String) {
        if (!fragments.contains(fragment)) {
            fragments.add(index, fragment)
            titles.add(index, title)
        }
    }

    fun addFragmentWithBundle(fragment: Fragment, bundle: Bundle, title: String) {
        fragment.arguments = bundle
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * Removes the same index from both lists; an out-of-range position throws before either list
     * changes.
     */
    fun removeFragment(position: Int) {
        fragments.removeAt(position)
        titles.removeAt(position)
    }

    init {
        this.fm = fm
    }

    /**
     * The page count comes from the fragments list, not from the tabCount constructor argument.
     */
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        try {
            // The cache entry is removed and super is called. Any exception here is swallowed.
            instantiatedFragments.remove(position)
            super.destroyItem(container, position, `object`)
        } catch (e: Exception) {
        }
    }

    /**
     * The base class either reuses a fragment it already holds for this position or calls getItem;
     * either way, that fragment is cached under the position before it is returned.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        instantiatedFragments.put(position,  WeakReference(fragment))
        return fragment
    }

    /**
     * Returns null when the position was never instantiated, has been destroyed, or its fragment
     * has been collected.
     */
    fun getFragment(position: Int): Fragment? {
        val wr = instantiatedFragments[position]
        return wr?.get()
    }

    /**
     * If restoring saved pager state throws, the stack trace is printed and the pager continues
     * instead of crashing.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Selected-style tab: the title is upper-cased, so "Overview" shows as "OVERVIEW". Only
     * position 0 gets the green fill and white text; other positions keep the layout's defaults.
     */
    fun getTabView(position: Int, context: Context): View {
        // With a null parent, the layout params in the XML root are not applied until the caller
        // attaches the view to the tab.
        val v = LayoutInflater.from(context).inflate(R.layout.raw_custom_tab, null)
        val tv: TextView = v.findViewById<View>(R.id.tvTabText) as TextView
        tv.text = titles[position].uppercase()
        if (position == 0) {
            v.setBackgroundResource(R.drawable.round_corner_green_fill)
            tv.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            if(fragments[position] is BoundaryTrackerChildFragment || fragments[position] is TeamPartnershipLeaderboardFragmentKt){
                if("1".equals("0",true)){
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_svg_pro, 0)
                }
            }
        }
        return v
    }

    /**
     * Deselected counterpart of getTabView, built from the same layout; here position 0 gets the
     * gray fill and black text.
     */
    fun getTabDeselectedView(position: Int, context: Context): View {
        val v = LayoutInflater.from(context).inflate(R.layout.raw_custom_tab, null)
        val tv: TextView = v.findViewById<View>(R.id.tvTabText) as TextView
        tv.text = titles[position].uppercase()
        if (position == 0) {
            v.setBackgroundResource(R.drawable.round_corner_gray_fill)
            tv.setTextColor(ContextCompat.getColor(context, R.color.black_text))
        }else {
            if(fragments[position] is BoundaryTrackerChildFragment || fragments[position] is TeamPartnershipLeaderboardFragmentKt){
                if("1".equals("0",true)){
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_svg_pro, 0)
                }

            }
        }
        return v
    }

    /**
     * Keeps the title's original case and puts the given drawable at the start of the text; a
     * resource of 0 shows no icon.
     */
    fun getReactionTabView(position: Int, context: Context, resource: Int): View {
        val v = LayoutInflater.from(context).inflate(R.layout.raw_reaction_custom_tab, null) as View
        val tv: TextView = v.findViewById<View>(R.id.tvTabText) as TextView
        tv.text = titles[position]
        tv.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0)
        return v
    }
}
