/*
 * Works as a RecyclerView item touch listener. When both enabled and swipeEnabled are true,
 * onInterceptTouchEvent claims move events. onTouchEvent then maps the finger to the adapter
 * position of the tile beneath it and reports each new position to touchCallback. An up or cancel
 * calls finish, which also clears enabled, so the owner must set enabled again before each
 * gesture. selectedPosition, set from outside, is combined with the finger into startPosition and
 * endPosition.
 */
package app.image.list.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Once a selection has started (enabled), a finger moved over the list takes the gesture from the
 * tiles and reports each position it passes to the SwipeListener, until it is lifted. A plain tap
 * still reaches the tiles.
 */
public class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

    public interface SwipeListener {
        /** The finger is over this adapter position. */
        void onSwipe(int position);

        /** The finger was lifted. */
        void onSwipeEnd();
    }

    public boolean enabled = false;
    public boolean swipeEnabled = true;
    public int selectedPosition = RecyclerView.NO_POSITION;
    public int startPosition = RecyclerView.NO_POSITION;
    public int endPosition = RecyclerView.NO_POSITION;
    public int currentPosition = RecyclerView.NO_POSITION;
    /** 0 for a horizontal list, 1 otherwise. */
    public int orientation;
    public SwipeListener touchCallback;

    public void enableSwipe() {
        swipeEnabled = true;
    }

    public void disableSwipe() {
        swipeEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // With either flag off, every event passes through to the tiles untouched.
        if (!enabled || !swipeEnabled) return false;
        int action = e.getActionMasked();
        // An up or cancel ends the gesture even when no move was claimed, so the listener always
        // hears the end.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            finish();
            return false;
        }
        // Down events are never intercepted, so a tap without a move still reaches the tiles.
        if (action != MotionEvent.ACTION_MOVE) return false;
        // The move that starts the take-over counts too.
        onTouchEvent(rv, e);
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // findChildViewUnder returns null over a gap between tiles; such moves, and repeats of
            // the current position, report nothing.
            int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                currentPosition = position;
                // These order selectedPosition and the finger: with selectedPosition 7 and the
                // finger at 3 they become 3 and 7. While selectedPosition is still NO_POSITION
                // (-1), startPosition is -1.
                startPosition = Math.min(selectedPosition, position);
                endPosition = Math.max(selectedPosition, position);
                if (touchCallback != null) touchCallback.onSwipe(position);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            finish();
        }
    }

    public void finish() {
        enabled = false;
        if (touchCallback != null) touchCallback.onSwipeEnd();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
