/*
 * Runnable that smooth-scrolls the owner's list to a stored adapter position; scrollTo and addItem
 * post it so the scroll happens later.
 */
package app.image.list;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollToPositionTask implements Runnable {

    private final ImageTextRecycler owner;
    private final int position;

    public ScrollToPositionTask(ImageTextRecycler owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        ((RecyclerView) owner.recycler).smoothScrollToPosition(position);
    }
}
