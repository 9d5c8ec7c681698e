/*
 * Drives the pager with Robolectric through finger gestures, page calls, and page add and remove,
 * running frames with Frames.run so scrolls and fades finish before checking. setUp builds three
 * pages in a FrameLayout and records each page the switch listener reports. drag turns one gesture
 * into a finger-down, ten moves and an optional lift, all sharing one downTime. assertOnPage
 * checks both the current index and that the scroll offset sits exactly on that page's left edge.
 */
package com.test.lotterynumbergenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LottoeryByCountryScrollViewTest {
    private Activity activity;
    private LottoeryByCountryScrollView pager;
    /**
     * Pages the switch listener reports, in the order it reports them.
     */
    private final List<Integer> switched = new ArrayList<>();
    /**
     * Every event of one gesture uses this as its down time, so together they form one stream;
     * drag resets it at each new finger-down, and the intercept test leaves it at 0.
     */
    private long downTime;

    /** Three pages in a 320 px wide screen, as a caller builds them. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        pager = new LottoeryByCountryScrollView(activity);
        for (int i = 0; i < 3; i++) {
            pager.addView(new TextView(activity));
        }
        pager.setOnScreenSwitchListener(switched::add);
        frame.addView(pager);
        activity.setContentView(frame);
        // Half a second of layout and drawing gives the pager its width and scroll position before
        // any test runs.
        Frames.run(activity, 500);
    }

    private void assertOnPage(int page) {
        assertEquals(page, pager.getCurrentScreen());
        // Checking the scroll offset as well fails a page that counts as current but is left
        // partway through its snap.
        assertEquals(pager.getChildAt(page).getLeft(), pager.getScrollX());
    }

    private MotionEvent event(int action, float x, float y, long time) {
        return MotionEvent.obtain(downTime, downTime + time, action, x, y, 0);
    }

    /** A finger moving from x 200 by dx in ten steps over millis. */
    private void drag(int dx, int millis, boolean lift) {
        downTime = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 10, 0));
        for (int step = 1; step <= 10; step++) {
            // Each step moves x by a tenth of dx and time by a tenth of millis; with dx -50 over
            // 500 ms, step 3 is at x 185 and 150 ms.
            pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200 + dx * step / 10f, 10, millis * step / 10));
        }
        if (lift) {
            pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200 + dx, 10, millis));
            // One second of frames lets the snap after the lift finish before any assertion.
            Frames.run(activity, 1000);
        }
    }

    @Test
    public void touchFollowsTheFingerAndSnapsToOnePage() {
        drag(-50, 500, false);
        // The content follows the finger one to one: moving left 50 px scrolls 50 px right while
        // the finger is still down.
        assertEquals(50, pager.getScrollX());
        // Same gesture, with the finger now 200 px right of where it went down, which would scroll
        // before the first page.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 400, 10, 600));
        assertEquals("stops at the first page", 0, pager.getScrollX());
        // A slow 70 px drag snaps back and a slow 90 px drag switches, so the switch distance lies
        // between them; the snap back is still reported.
        drag(-70, 1000, true);
        assertOnPage(0);
        drag(-90, 1000, true);
        assertOnPage(1);
        // Only 40 px, but in 40 ms, which is fast enough to switch.
        drag(-40, 40, true);
        assertOnPage(2);
        drag(-100, 1000, false);
        // With two 320 px pages to the left, scrolling stops at 640 even though the finger keeps
        // pulling left.
        assertEquals("stops at the last page", 640, pager.getScrollX());
        // Cancelling ends the gesture without adding a report.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 100, 10, 1000));
        assertEquals(Arrays.asList(0, 1, 2), switched);
    }

    @Test
    public void aTapDuringASnapStillSettlesOnAPage() {
        pager.goNextScreen();
        // Only 100 ms of the snap run, so the tap lands while the pager is still scrolling.
        Frames.run(activity, 100);
        drag(0, 50, true);
        assertOnPage(1);
    }

    @Test
    public void callsMoveToTheAskedPageWithinThePages() {
        pager.goPrevScreen();
        Frames.run(activity, 1000);
        assertOnPage(0);
        pager.goNextScreen();
        Frames.run(activity, 1000);
        assertOnPage(1);
        // Past the last index the call lands on page 2 at once, so no frames are run.
        pager.setCurrentScreen(9, false);
        assertOnPage(2);
        pager.goNextScreen();
        Frames.run(activity, 1000);
        assertOnPage(2);
        pager.setCurrentScreen(0, true);
        Frames.run(activity, 1000);
        assertOnPage(0);
        // Only the two animated moves that changed page are reported; calls that could not move
        // and the unanimated jump add nothing.
        assertEquals(Arrays.asList(1, 0), switched);
    }

    @Test
    public void addedAndRemovedPagesAnimateAndAreReported() {
        List<Integer> pageCounts = new ArrayList<>();
        List<Boolean> removals = new ArrayList<>();
        pager.setOnChangedLayoutListener(new LottoeryByCountryScrollView.onChangeLayoutListener() {
            @Override
            public void onCompleteRemoveView() {
                removals.add(true);
            }

            @Override
            public void onChangedLayout(int pageCount) {
                pageCounts.add(pageCount);
            }
        });
        TextView page = new TextView(activity);
        pager.addView(page);
        // A new page starts transparent and fades in over the next frames.
        assertEquals(0f, page.getAlpha(), 0f);
        Frames.run(activity, 500);
        assertEquals(1f, page.getAlpha(), 0f);
        assertEquals(4, (int) pageCounts.get(pageCounts.size() - 1));

        pager.setCurrentScreen(3, false);
        // Page 3 is both current and last, so removing it must move the pager back to page 2.
        pager.removeView(page);
        // Removal is animated: the page stays a child until its animation ends.
        assertSame(pager, page.getParent());
        Frames.run(activity, 1000);
        assertEquals(null, page.getParent());
        // onCompleteRemoveView fires once, after the view has left the pager.
        assertEquals(Arrays.asList(true), removals);
        assertEquals(3, (int) pageCounts.get(pageCounts.size() - 1));
        assertOnPage(2);
    }

    @Test
    public void selectPageLeavesOnePageSelected() {
        pager.selectPage(pager.getChildAt(0));
        pager.selectPage(pager.getChildAt(2));
        assertFalse(pager.getChildAt(0).isSelected());
        assertFalse(pager.getChildAt(1).isSelected());
        assertTrue(pager.getChildAt(2).isSelected());
    }

    /** The first axis past the touch slop decides a gesture until it ends; vertical wins a tie. */
    @Test
    public void interceptTakesHorizontalGesturesOnly() {
        // Offsets of the first move from the finger-down point: horizontal, vertical, and equal on
        // both axes.
        float[][] gestures = {{60, 0}, {0, 60}, {60, 60}};
        boolean[] intercepted = {true, false, false};
        for (int i = 0; i < gestures.length; i++) {
            // A finger-down is never taken, so children still receive the tap.
            assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100, 0)));
            pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100 + gestures[i][0], 100 + gestures[i][1], 10));
            // The second move goes 200 px sideways in each case, yet only the gesture decided
            // horizontally is taken.
            assertEquals(intercepted[i], pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 300, 100, 20)));
            // Lifting ends the gesture, so the next one is decided afresh.
            pager.onInterceptTouchEvent(event(MotionEvent.ACTION_UP, 300, 100, 30));
        }
    }
}
