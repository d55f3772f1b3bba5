/*
 * Grid layout manager whose smooth scrolling uses FastSmoothScroller, built from its owner's
 * context.
 */
package app.image.list;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothGridLayoutManager extends GridLayoutManager {

    public final ImageTextRecycler owner;

    public SmoothGridLayoutManager(ImageTextRecycler host, Context context, int columns) {
        // The columns value is the span count.
        super(context, columns);
        this.owner = host;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {

        Log.i("MultiSelect", "In Smooth Scrolling");

        // If the owner's weak context has been collected, the request is dropped and no scroll
        // happens.
        if (this.owner.context.get() != null) {
            RecyclerView.SmoothScroller smoothScroller = new FastSmoothScroller(
                    this.owner,
                    this.owner.context.get());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
