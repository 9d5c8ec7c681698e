/*
 * Checks the slot rules of WinNumbersView and that drawing again stops a reveal in progress. Each
 * test starts from a view with three main and two extra slots. Setting a count resets the slots,
 * and indices outside a count are ignored. A second drawWinNumbers call must end the timer thread
 * that the first call started.
 */
package com.test.lotterynumbergenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WinNumbersViewTest {
    private WinNumbersView view;

    @Before
    public void setUp() {
        view = new WinNumbersView(RuntimeEnvironment.getApplication());
        view.setNumberCount(3);
        view.setExtraNumberCount(2);
    }

    @Test
    public void aNewCountClearsEarlierNumbers() {
        view.setWinNumber(0, 7);
        view.setExtraWinNumber(1, 4);
        // Setting a count, even the same one, empties every slot to 0.
        view.setNumberCount(3);
        view.setExtraNumberCount(2);
        assertEquals(0, view.getWinNumber(0));
        assertEquals(0, view.getExtraWinNumber(1));
    }

    @Test
    public void indicesOutsideTheCountAreIgnoredAndReadAsMinusOne() {
        view.setWinNumber(3, 7);
        view.setWinNumber(-1, 7);
        view.setExtraWinNumber(2, 4);
        // Writes outside 0..count-1 are dropped, and reads there give -1 at either end.
        assertEquals(-1, view.getWinNumber(3));
        assertEquals(-1, view.getWinNumber(-1));
        assertEquals(-1, view.getExtraWinNumber(2));
    }

    @Test
    public void aGameWithoutExtrasAfterOneWithThem() {
        view.setExtraWinNumber(0, 4);
        view.setExtraNumberCount(0);
        view.setExtraWinNumber(0, 5);
        // With no extra slots, the write has nowhere to go and index 0 reads -1.
        assertEquals(-1, view.getExtraWinNumber(0));
        // Back to extras, the old ones are gone.
        view.setExtraNumberCount(2);
        assertEquals(0, view.getExtraWinNumber(0));
    }

    /** The first reveal would run for 1.5 s on its own timer thread. */
    @Test
    public void aNewRevealStopsTheOneStillRunning() throws InterruptedException {
        view.setMaxNumber(45);
        view.setExtraMaxNumber(9);
        // Threads alive before the reveal, so that only the ones it starts remain after the
        // removal below.
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        view.drawWinNumbers();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(earlier);
        // java.util.Timer names its threads Timer- followed by a number, so this keeps only the
        // reveal's timer thread.
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        // The set was collected before this second call, so this call's own timer is not in it.
        view.drawWinNumbers();
        assertEquals(1, timers.size());
        for (Thread timer : timers) {
            // Waiting 1 s, less than the reveal's run, means a dead thread shows the reveal was
            // stopped, not finished.
            timer.join(1000);
            assertFalse(timer.isAlive());
        }
    }
}
