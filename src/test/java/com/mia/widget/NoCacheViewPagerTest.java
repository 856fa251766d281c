/*
 * Checks that NoCacheViewPager with an offscreen limit of zero keeps only the shown page alive.
 * Each fragment writes its view creation and destruction into the static log, and the test
 * compares that log before and after a swipe built from raw touch events. Being static, the log is
 * shared by every fragment instance and kept between tests, so the test clears it first. A
 * separate listener records each page the pager reports as selected.
 */
package com.mia.widget;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoCacheViewPagerTest {

    static final List<String> sLog = new ArrayList<String>();

    /**
     * Public and static with the implicit no-argument constructor, as the framework needs to
     * recreate a fragment; the page number arrives only through the arguments Bundle.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            sLog.add("create " + getArguments().getInt("page"));
            TextView text = new TextView(getActivity());
            text.setText("page " + getArguments().getInt("page"));
            return text;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            sLog.add("destroy " + getArguments().getInt("page"));
        }
    }

    @Test
    public void onlyTheShownPageIsCreatedAndASwipeMovesToTheNext() {
        sLog.clear();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        NoCacheViewPager pager = new NoCacheViewPager(activity, null);
        // FragmentPagerAdapter adds its fragments into the container with the pager's id, so the
        // pager needs one before the adapter runs.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        final List<Integer> selected = new ArrayList<Integer>();
        pager.setOnPageChangeListener(new NoCacheViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                selected.add(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // As TabEventFragment does: adapter first, then the limit.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("page", position);
                Fragment fragment = new PageFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // With a limit of zero only page 0 is expected to be created, not its neighbour as well.
        pager.setOffscreenPageLimit(0);
        // A fixed 480 by 800 layout gives the pager a size, so it can create and place its page.
        layout(pager);
        assertEquals("[create 0]", sLog.toString());
        assertEquals(1, pager.getChildCount());

        // One gesture: down at x 400, moves to 300 and then 100, up at 100, all at y 300 over 300
        // ms; this 300-pixel leftward drag is expected to settle on page 1.
        long down = SystemClock.uptimeMillis();
        send(pager, down, down, MotionEvent.ACTION_DOWN, 400);
        send(pager, down, down + 100, MotionEvent.ACTION_MOVE, 300);
        send(pager, down, down + 200, MotionEvent.ACTION_MOVE, 100);
        send(pager, down, down + 300, MotionEvent.ACTION_UP, 100);
        layout(pager);

        // The selected log must hold a single 1, so the swipe fires onPageSelected once.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[1]", selected.toString());
        // Page 0's view is destroyed before page 1's is created, leaving one child.
        assertEquals("[create 0, destroy 0, create 1]", sLog.toString());
        assertEquals(1, pager.getChildCount());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Every event of a gesture shares the same downTime, and each event is recycled back to the
     * pool once dispatched.
     */
    private static void send(View view, long downTime, long time, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 300, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
