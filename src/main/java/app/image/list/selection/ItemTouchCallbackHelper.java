/*
 * Consumes the positions a SwipeTouchListener reports and turns them into ranges for the
 * SelectionRangeListener. start and end keep the gesture's state between calls, with -1 meaning no
 * gesture. onSwipe compares the range from start to the finger with the previous range and sends
 * at most three updates. onSwipeEnd clears the state. The disabled flag sent is always false.
 */
package app.image.list.selection;

import app.image.list.touch.SwipeTouchListener;

/**
 * Drag-to-select: the first position it is told of is where the range starts, each later one is
 * where it ends now. Positions that enter the range are selected, those that leave it are
 * deselected again, until the gesture ends.
 */
public class ItemTouchCallbackHelper implements SwipeTouchListener.SwipeListener {

    public enum DragMode {
        /** The range runs from the start to the finger. */
        Simple
    }

    /** Receives each change of the range, both ends inclusive. */
    public interface SelectionRangeListener {
        void updateSelection(int firstPosition, int lastPosition, boolean selection, boolean disabled);
    }

    /** Told of the drag-selection by whoever wants to know. */
    public interface SelectionListener {
    }

    public final SelectionRangeListener rangeListener;
    public SelectionListener selectionListener;
    public DragMode dragMode = DragMode.Simple;
    public int start = -1;
    public int end = -1;

    public ItemTouchCallbackHelper(SelectionRangeListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    @Override
    public void onSwipe(int position) {
        // The first position of a gesture becomes both ends, and that one tile is selected.
        if (start == -1) {
            start = end = position;
            rangeListener.updateSelection(position, position, true, false);
            return;
        }
        // Staying on the current end changes nothing, so no update is sent.
        if (position == end) return;
        int oldFirst = Math.min(start, end), oldLast = Math.max(start, end);
        // Example: start 5, end 8, finger now at 6 gives an old range of 5..8 and a new one of
        // 5..6, so 5..6 is selected and 7..8 deselected below. If the finger crosses to 3 instead,
        // 3..5 is selected and 6..8 deselected.
        int first = Math.min(start, position), last = Math.max(start, position);
        // The whole new range is sent each time, including positions that are already selected.
        rangeListener.updateSelection(first, last, true, false);
        if (oldFirst < first) rangeListener.updateSelection(oldFirst, first - 1, false, false);
        if (oldLast > last) rangeListener.updateSelection(last + 1, oldLast, false, false);
        end = position;
    }

    @Override
    public void onSwipeEnd() {
        start = end = -1;
    }
}
