/*
 * Linear layout manager with a fixed orientation and direction, whose smooth scrolls use
 * FastSmoothScroller.
 */
package app.image.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public final ImageTextRecycler owner;

    public SmoothLinearLayoutManager(ImageTextRecycler host, Context context, int orientation,
                                     boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
        this.owner = host;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {


        // Without a live owner context no scroller can be built, so the scroll request is dropped
        // silently.
        if (this.owner.context.get() != null) {

            RecyclerView.SmoothScroller smoothScroller = new FastSmoothScroller(
                    this.owner,
                    this.owner.context.get());
            // FastSmoothScroller snaps to start, so the target ends up at the leading edge.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
