/*
 * Extension helpers that each run one fragment transaction on the activity's support fragment
 * manager, plus a pager adapter over a fixed list. Every transaction is committed with
 * commitAllowingStateLoss. A call made after the state is saved still goes through, but the change
 * can be lost when the activity is restored.
 */
package vector.design.ui.activity

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

/**
 * Adds fragment to the container (the whole content by default); a fragment already added is left
 * as it is.
 */
fun FragmentActivity.addFragment(fragment: Fragment, @IdRes containerId: Int = android.R.id.content) {
    // Adding a fragment that is already added makes the fragment manager throw, so an added
    // fragment is skipped here.
    if (fragment.isAdded) return
    supportFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
}

fun FragmentActivity.removeFragment(fragment: Fragment) {
    if (!fragment.isAdded) return
    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
}

/**
 * Puts fragment in place of whatever the container held.
 */
fun FragmentActivity.replace(fragment: Fragment, @IdRes containerId: Int = android.R.id.content) {
    supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
}

/**
 * Shows fragment and hides the other fragments of the same container, so one added fragment at a
 * time is the visible page.
 */
fun FragmentActivity.selectPage(fragment: Fragment) {
    if (!fragment.isAdded) return
    val transaction = supportFragmentManager.beginTransaction()
    // A fragment's id is its container id, so equal ids mark fragments of the same container. For
    // example, with pages A and B in one container, selecting B hides A and shows B.
    for (other in supportFragmentManager.fragments) {
        if (other !== fragment && other.id == fragment.id) transaction.hide(other)
    }
    transaction.show(fragment).commitAllowingStateLoss()
}

/**
 * Shows fragments as the pages of pager.
 */
fun FragmentActivity.setAdapter(pager: ViewPager, fragments: List<Fragment>) {
    pager.adapter = PagesAdapter(supportFragmentManager, fragments)
}

/**
 * Pages come straight from the list by position, and the page count is the list's size.
 */
private class PagesAdapter(manager: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(manager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
