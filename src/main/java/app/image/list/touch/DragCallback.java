/*
 * Wires drag reordering into ItemTouchHelper. getMovementFlags allows dragging in all four
 * directions and no swiping, and onMove forwards each step to the adapter's MediaCallback, which
 * does the actual swap.
 */
package app.image.list.touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.image.list.MediaAdapter;
import app.image.list.MediaCallback;

/**
 * Reorders a list by long-press dragging: each step of the drag swaps the item with its
 * neighbour through the adapter's callback. Nothing is swiped away.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    public final MediaAdapter adapter;

    public DragCallback(MediaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        // The callback is fetched again on every move; when it is gone, returning false tells
        // ItemTouchHelper that no move took place.
        MediaCallback callback = adapter.callback.get();
        if (callback == null) return false;
        callback.swapItems(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
