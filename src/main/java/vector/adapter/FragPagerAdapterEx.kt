/*
 * Backs a ViewPager with a mutable list of fragments and an optional looping mode. Mutators change
 * the list and set a modify flag. While the flag is set, getItemPosition reports every page as
 * gone, and instantiateItem and destroyItem add and remove fragments through a shared pending
 * transaction that finishUpdate commits. notifyDataSetChanged clears the flag once the pager has
 * re-queried. In loop mode the pager sees Integer.MAX_VALUE pages, and each position is folded
 * onto the real list modulo its size.
 */
package vector.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.FragmentTransaction
import android.view.ViewGroup

abstract class FragPagerAdapterEx<TITLE : PagerTitle>(private val manager: FragmentManager) : FragmentPagerAdapter(manager) {
    var frags: MutableList<Fragment>? = null
    private var titles: List<TITLE>? = null
    /**
     * 是否有内容变动过
     */
    private var modify = false
    /**
     * Pending transaction shared by instantiateItem and destroyItem during one update pass;
     * finishUpdate commits it and sets it back to null.
     */
    private var currTransaction: FragmentTransaction? = null
    /**
     * Last page given to setPrimaryItem; any other fragment attached here gets its menu and
     * user-visible hint turned off.
     */
    private var currPrimaryItem: Fragment? = null

    val tag: String?
        get() = this::class.simpleName

    /**
     * Zero while frags is null, so counts work before anything is added.
     */
    private val realCount: Int
        get() = if (frags == null) {
            0
        } else frags!!.size

    private val orCreateFrags: MutableList<Fragment>
        get() {
            if (frags == null) {
                frags = ArrayList()
            }
            return frags!!
        }

    val isEmpty: Boolean
        get() = count == 0

    open val isLoop: Boolean
        get() = false

    /**
     * In loop mode the position is folded onto the real list, e.g. 4 fragments and position 10
     * give index 2; a null list makes requireNotNull throw.
     */
    override fun getItem(position: Int): Fragment {
        return requireNotNull(if (isLoop) {
            val index = position % realCount
            frags?.get(index)
        } else {
            frags?.get(position)
        })
    }

    override fun getCount(): Int {
        var count = realCount
        if (isLoop) {
            // Loop mode needs at least 3 fragments and throws otherwise.
            if (count < 3) {
                throw IllegalStateException("need at least 3 count")
            }
            // Reports a huge count so the pager can keep scrolling; positions are mapped back by
            // modulo elsewhere.
            count = Integer.MAX_VALUE
        }
        return count
    }

    fun add(fragment: Fragment?) {
        if (fragment != null) {
            orCreateFrags.add(fragment)
            modify = true
        }
    }

    fun add(position: Int, fragment: Fragment?) {
        if (fragment != null) {
            orCreateFrags.add(position, fragment)
            modify = true
        }
    }

    fun addAll(data: MutableList<Fragment>?) {
        if (data != null) {
            if (data.isEmpty()) return
            if (frags == null) {
                // Adopts the caller's list itself rather than copying it, so later changes through
                // either reference affect both.
                frags = data
            } else {
                frags?.addAll(data)
            }
            modify = true
        }
    }

    fun addAll(position: Int, data: List<Fragment>?) {
        if (data != null) {
            orCreateFrags.addAll(position, data)
            modify = true
        }
    }

    /**
     * While modify is set, every existing page reports POSITION_NONE, so the pager destroys it and
     * rebuilds it from the changed list.
     */
    override fun getItemPosition(`object`: Any): Int {
        return if (modify) {
            POSITION_NONE
        } else {
            POSITION_UNCHANGED
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Falls back to an empty string when titles or its entry is null.
        return titles?.get(position)?.title ?: ""
    }

    fun removeAll() {
        if (frags != null) {
            frags!!.clear()
            modify = true
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // After a change, fragments are always added fresh rather than reattached by tag, because
        // an old tag may now match a different list entry.
        if (modify) {
            if (currTransaction == null) {
                currTransaction = manager.beginTransaction()
            }
            val fragment = getItem(position)
            val id = container.id
            currTransaction?.add(id, fragment, makeFragmentName(id, getItemId(position)))
            if (fragment != currPrimaryItem) {
                fragment.setMenuVisibility(false)
                fragment.setUserVisibleHint(false)
            }
            return fragment
        } else {
            if (isLoop) {
                if (currTransaction == null) {
                    currTransaction = manager.beginTransaction()
                }

                // Folded item ids give positions with the same index the same tag, so an existing
                // fragment is reattached instead of added twice.
                val name = makeFragmentName(container.id, getItemId(position))
                val fragment: Fragment
                val tmpFragment = manager.findFragmentByTag(name)
                fragment = if (tmpFragment != null) {
                    currTransaction?.attach(tmpFragment)
                    tmpFragment
                } else {
                    val bindFragment = getItem(position)
                    currTransaction?.add(container.id, bindFragment, name)
                    bindFragment
                }
                if (fragment !== currPrimaryItem) {
                    fragment.setMenuVisibility(false)
                    fragment.setUserVisibleHint(false)
                }
                return fragment
            } else {
                return super.instantiateItem(container, position)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // With 5 fragments, positions 2 and 7 both map to id 2.
        return if (isLoop) {
            (position % realCount).toLong()
        } else {
            position.toLong()
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        if (currTransaction != null) {
            // Commits this adapter's own transaction synchronously after super has finished its
            // work.
            currTransaction!!.commitNowAllowingStateLoss()
            currTransaction = null
        }
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        // Uses the same tag format that FragmentPagerAdapter builds, so super.instantiateItem can
        // find fragments added here.
        return "android:switcher:" + viewId + ":" + id
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        // The cast throws ClassCastException if a page object is not a Fragment.
        currPrimaryItem = any as Fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (modify) {
            if (currTransaction == null) {
                currTransaction = manager.beginTransaction()
            }
            // After a change, pages are removed outright rather than detached, so their fragments
            // leave the manager.
            currTransaction!!.remove(any as Fragment)
        } else {
            super.destroyItem(container, position, any)
        }
    }

    override fun notifyDataSetChanged() {
        // The flag is cleared only after super returns, so getItemPosition calls made during that
        // notification still see the change.
        super.notifyDataSetChanged()
        modify = false
    }
}
