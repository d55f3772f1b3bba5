/*
 * Helpers that drive Robolectric's main looper from a test. await repeatedly idles the main looper
 * until a condition holds, so results posted back from background threads get delivered. settle
 * forces repeated layout passes so lists place their item views.
 */
package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waiting for work that the app does on background threads and posts back to the main thread. */
public final class Loopers {

    private Loopers() {
    }

    /** Runs the main looper until done holds, for ten seconds at the most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds from the start. fail throws an AssertionError, which ends
        // the loop and the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post new work before the next
            // check.
            Thread.sleep(5);
        }
    }

    /** Lays the activity's window out again until its lists have placed their items. */
    public static void settle(Activity activity) {
        // Three passes of requestLayout followed by idle run layout several times, because one
        // pass may not place every list item.
        for (int pass = 0; pass < 3; pass++) {
            activity.getWindow().getDecorView().requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
