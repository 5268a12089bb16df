/*
 * Adapts a mutable list of fragments to a ViewPager, with an optional endless mode. When a
 * subclass makes isLoop true, the count becomes Integer.MAX_VALUE, positions wrap modulo the list
 * size, and pages are detached and reattached by tag instead of saved as state. Any add or
 * removeAll sets modify, which makes every page report POSITION_NONE and makes instantiateItem and
 * destroyItem add and remove fragments directly until notifyDataSetChanged. Both methods share one
 * transaction that finishUpdate commits.
 */
package vector.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.app.FragmentTransaction
import android.view.ViewGroup

abstract class FragStatePagerAdapter<TITLE : PagerTitle>(private val manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    val tag: String?
        get() = this::class.simpleName
    /**
     * setFrags, and addAll on a null list, keep the caller's list itself, so later changes here
     * reach that list.
     */
    private var frags: MutableList<Fragment>? = null
    private var titles: List<TITLE>? = null
    /**
     * Set by mutations and cleared by notifyDataSetChanged; setFrags leaves it alone.
     */
    private var modify = false
    fun setFrags(frags: MutableList<Fragment>?) {
        this.frags = frags
    }
    fun getFrags(): List<Fragment>? {
        return frags
    }
    private val realCount: Int
        get() = frags?.size ?: 0
    /**
     * In loop mode this is false, or count throws.
     */
    val isEmpty: Boolean
        get() = count == 0
    /**
     * Loop example: with 4 fragments, position 10 maps to index 2; a null list throws.
     */
    override fun getItem(position: Int): Fragment {
        return (if (isLoop()) {
            val p = position % realCount
            frags?.get(p)
        } else frags?.get(position))
            ?: throw IllegalArgumentException("Required value was null.")

    }

    override fun getCount(): Int {
        var c = realCount
        if (isLoop()) {
            // Loop mode needs at least three fragments; a null list counts as 0.
            if (c < 3) {
                throw IllegalStateException("need at least 3 count")
            }
            c = Integer.MAX_VALUE
        }
        return c
    }

    private fun getOrCreateFrags(): MutableList<Fragment>? {
        if (frags == null) {
            frags = mutableListOf()
        }
        return frags
    }

    fun add(frag: Fragment?) {
        if (frag != null) {
            getOrCreateFrags()!!.add(frag)
            modify = true
        }
    }

    fun add(index: Int, frag: Fragment?) {
        if (frag != null) {
            getOrCreateFrags()!!.add(index, frag)
            modify = true
        }
    }

    fun addAll(frags: MutableList<Fragment>?) {
        if (frags != null) {
            if (this.frags == null) this.frags = frags else this.frags?.addAll(frags)
            modify = true
        }
    }

    fun addAll(index: Int, frags: List<Fragment>?) {
        if (frags != null) {
            getOrCreateFrags()!!.addAll(index, frags)
            modify = true
        }
    }

    /**
     * While modify is set, every page reports POSITION_NONE, so the pager drops and recreates all
     * pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return if (modify) POSITION_NONE else POSITION_UNCHANGED
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles?.get(position)?.title ?: ""
    }

    /**
     * Clears in place, so a list given to setFrags or addAll is emptied too.
     */
    fun removeAll() {
        if (frags != null) {
            frags!!.clear()
            modify = true
        }
    }

    /**
     * Opened on demand by instantiateItem or destroyItem, then committed and reset in
     * finishUpdate.
     */
    private var currTransaction: FragmentTransaction? = null
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // After a mutation, each page is added fresh under a tag built from its unwrapped
        // position.
        if (modify) {
            if (currTransaction == null)
                currTransaction = manager.beginTransaction()
            val f = getItem(position)
            val id = container.id
            currTransaction?.add(id, f, makeFragmentName(id, position.toLong()))
            if (f != currPrimaryItem) {
                f.setMenuVisibility(false)
                f.setUserVisibleHint(false)
            }
            return f
        } else {
            if (isLoop()) {
                if (currTransaction == null) {
                    currTransaction = manager.beginTransaction()
                }
                // The tag uses the wrapped position, e.g. position 9 with 4 fragments gives suffix
                // 1.
                val name = makeFragmentName(container.id, (position % realCount).toLong())
                // A fragment already tagged for this page of the list is reattached rather than
                // recreated.
                var f = manager.findFragmentByTag(name)
                if (f != null) {
                    currTransaction?.attach(f)
                } else {
                    f = getItem(position)
                    currTransaction?.add(container.id, f, name)
                }
                if (f !== currPrimaryItem) {
                    f.setMenuVisibility(false)
                    f.setUserVisibleHint(false)
                }
                return f
            } else return super.instantiateItem(container, position)
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        if (currTransaction != null) {
            // Commits synchronously after super has handled its own transaction, allowing state
            // loss, and resets for the next cycle.
            currTransaction!!.commitNowAllowingStateLoss()
            currTransaction = null
        }
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }

    private var currPrimaryItem: Fragment? = null
    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        // Recorded so that instantiateItem does not hide the current page; an object that is not a
        // Fragment fails the cast.
        currPrimaryItem = any as Fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (modify) {
            if (currTransaction == null) {
                currTransaction = manager.beginTransaction()
            }
            currTransaction!!.remove(any as Fragment)
        } else if (isLoop()) {
            if (currTransaction == null) {
                currTransaction = manager.beginTransaction()
            }
            // Loop pages are detached so instantiateItem can reattach them by tag.
            currTransaction!!.detach(any as Fragment)
        } else super.destroyItem(container, position, any)
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        // Cleared only after super returns, so getItemPosition still reports POSITION_NONE during
        // that call.
        modify = false
    }

    open fun isLoop():Boolean{
       return false
    }
}
