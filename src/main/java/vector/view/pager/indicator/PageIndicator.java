/*
 * Contract for views that follow a ViewPager. Because it extends OnPageChangeListener, the
 * indicator itself is what setViewPager registers on the pager, and setCurrentItem moves both the
 * pager and the indicator.
 */
package vector.view.pager.indicator;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current and follows its scrolling.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    /**
     * The indicator listens to the pager itself; page changes are passed on to this listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
