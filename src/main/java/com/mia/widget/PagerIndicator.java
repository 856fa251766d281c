/*
 * Contract for an indicator view bound to a NoCacheViewPager; it is itself a page-change listener
 * and can also take another listener.
 */
package com.mia.widget;

public interface PagerIndicator extends NoCacheViewPager.OnPageChangeListener {

    public void setViewPager(NoCacheViewPager view);

    public void setViewPager(NoCacheViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(NoCacheViewPager.OnPageChangeListener listener);
    
    public void notifyDataSetChanged();
}
