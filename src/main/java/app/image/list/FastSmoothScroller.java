/*
 * Smooth scroller that both smooth layout managers start when asked to scroll to a position. It
 * moves faster per pixel than a fixed-time scroll and lines the target item up with the start edge
 * on either axis.
 */
package app.image.list;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class FastSmoothScroller extends LinearSmoothScroller {

    public FastSmoothScroller(ImageTextRecycler owner, Context context)
    {
        super(context);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds spent per pixel of travel: at 480 dpi this is 10/480, about 0.021 ms, so
        // 1000 px of travel takes roughly 21 ms.
        return 10f / displayMetrics.densityDpi;
    }

    @Override
    public int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }

}
