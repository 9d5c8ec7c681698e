/*
 * Starts MainActivity under Robolectric, with the ad library replaced by stubs, and checks what
 * the user sees and does. It covers the banner, one generator button a page in the scrolling list,
 * the numbers each game button draws, the arrow buttons paging the list, and the interstitial
 * dialog. Every test begins after a second of frames. The arrow test runs another second after
 * each click so the list's scroll ends before its offset is read.
 */
package com.test.lotterynumbergenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.IntUnaryOperator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup leaves layout and animations pending; a second of frames gives views their sizes
        // before tests read widths.
        settle();
    }

    private void settle() {
        Frames.run(activity, 1000);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void startShowsTheBannerAndOneButtonAPage() {
        assertEquals("Ad", ((TextView) view(R.id.adView)).getText().toString());
        // 20 dp of button margins in pixels, rounded; at density 1 this is 20 px.
        int margins = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        int page = view(R.id.viewGeneratorList).getWidth();
        LinearLayout buttons = (LinearLayout) view(R.id.layoutGeneratorButtons);
        assertEquals(5, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each button fills one page of the scrolling list apart from its margins.
            assertEquals(page, buttons.getChildAt(i).getWidth() + margins);
        }
    }

    @Test
    public void eachGameButtonDrawsItsNumbers() {
        // All games draw into this same view, so each click must replace the previous game's
        // numbers and extras.
        WinNumbersView numbers = (WinNumbersView) ((LinearLayout) view(R.id.layoutWinNumbers)).getChildAt(0);
        // id, count, maximum, extra count, extra maximum; Lotto6 follows a game with extras.
        int[][] games = {
                {R.id.btnNanumLotto, 6, 45, 0, 0},
                {R.id.btnPowerBall, 5, 69, 1, 26},
                {R.id.btnLotto6, 6, 43, 0, 0},
                {R.id.btnEuroMillion, 6, 50, 2, 9},
                {R.id.btnOzLotto7, 7, 45, 0, 0},
        };
        for (int[] game : games) {
            view(game[0]).performClick();
            assertDrawn(numbers::getWinNumber, game[1], game[2]);
            assertDrawn(numbers::getExtraWinNumber, game[3], game[4]);
        }
    }

    /** Distinct, sorted numbers in 1..max at 0..count-1, and nothing past them. */
    private static void assertDrawn(IntUnaryOperator number, int count, int max) {
        // Starting at 0 makes the first number at least 1, and requiring each next one to exceed
        // the last proves them distinct and sorted.
        int previous = 0;
        for (int i = 0; i < count; i++) {
            int n = number.applyAsInt(i);
            assertTrue(n + " after " + previous, n > previous && n <= max);
            previous = n;
        }
        // With count 0 this checks the first slot, so a game without extras keeps none from the
        // game before.
        assertEquals(-1, number.applyAsInt(count));
    }

    @Test
    public void arrowsMoveTheListOnePage() {
        HorizontalScrollView list = (HorizontalScrollView) view(R.id.viewGeneratorList);
        View left = view(R.id.btnLeft);
        View right = view(R.id.btnRight);
        int page = list.getWidth();

        left.performClick();
        settle();
        // Left on the first page leaves the list at 0.
        assertEquals(0, list.getScrollX());
        right.performClick();
        settle();
        assertEquals(page, list.getScrollX());
        left.performClick();
        settle();
        assertEquals(0, list.getScrollX());

        for (int i = 0; i < 5; i++) {
            right.performClick();
            settle();
        }
        // Five right clicks from the start reach only the fifth and last page, so the list stops
        // there and the last click moves nothing.
        assertEquals(4 * page, list.getScrollX());
        left.performClick();
        settle();
        assertEquals(3 * page, list.getScrollX());
    }

    @Test
    public void adsButtonShowsALoadedInterstitial() {
        view(R.id.btnViewAds).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The stubbed interstitial puts its ad unit id in the dialog message, so this checks the
        // id the activity set.
        assertEquals(activity.getString(R.string.InterstitialID), shadowOf(dialog).getMessage().toString());
    }
}
