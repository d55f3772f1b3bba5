/*
 * Reads each touch stream on the preview and reports it to the Callback. DOWN records the start
 * and saves state. A second finger switches to pinch and twist, measured from the two fingers'
 * midpoint, span and angle. Single-finger moves are reported only after passing the touch slop. UP
 * reports a tap if nothing moved, and both UP and CANCEL end with onStop.
 */
package app.preview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches on the preview into the callback's gestures: one finger drags, two fingers pinch
 * and twist, and a touch that does not move is a tap.
 */
public class PreviewTouchListener implements View.OnTouchListener {

    /** Gesture offsets are in pixels from where the gesture started; rotation is in degrees. */
    public interface Callback {
        void move(float dx, float dy);

        void saveLocation();

        void onStart();

        void onTap();

        void transform(float scale, float rotation, float xPos, float yPos);

        void onStop();

        void saveState();
    }

    public final Callback callback;
    /**
     * Start values are reset at each DOWN and reset again when the second finger lands, so offsets
     * are always measured from the latest gesture start.
     */
    public float startX, startY, startSpan, startAngle;
    public boolean moved, twoFingers;

    public PreviewTouchListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getActionMasked strips the pointer index, so a second finger arrives as
        // ACTION_POINTER_DOWN whichever slot it takes.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                moved = false;
                twoFingers = false;
                callback.onStart();
                // onStart comes before saveLocation, so the callback saves its position after it
                // has been told a gesture began.
                callback.saveLocation();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a transform. A third finger leaves the gesture as
                // it is.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    // Setting moved here means lifting both fingers never counts as a tap.
                    moved = true;
                    startX = (event.getX(0) + event.getX(1)) / 2;
                    startY = (event.getY(0) + event.getY(1)) / 2;
                    startSpan = span(event);
                    startAngle = angle(event);
                    callback.saveState();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float x = (event.getX(0) + event.getX(1)) / 2;
                    float y = (event.getY(0) + event.getY(1)) / 2;
                    // A zero start span, with both fingers on one point, keeps the scale at 1
                    // instead of dividing by zero. A start span of 100 px that grows to 150 px
                    // gives 1.5.
                    float scale = startSpan > 0 ? span(event) / startSpan : 1f;
                    // Rotation is the angle change in degrees, so fingers turning from 10 to 40
                    // degrees report 30. The offsets are those of the midpoint since the second
                    // finger landed.
                    callback.transform(scale, angle(event) - startAngle, x - startX, y - startY);
                } else if (!twoFingers) {
                    float dx = event.getX() - startX;
                    float dy = event.getY() - startY;
                    // The slop is per device. With a slop of 8 px, a 5 px move reports nothing,
                    // while a 10 px move starts the drag.
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // Once moved is set, every later move is reported, even a tiny one. dx and dy
                    // are offsets from the start, not from the last event.
                    if (moved || Math.hypot(dx, dy) > slop) {
                        moved = true;
                        callback.move(dx, dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop and never used two fingers becomes a tap.
                if (!moved) callback.onTap();
                callback.onStop();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel stops the gesture without a tap.
                callback.onStop();
                break;
        }
        // Always consuming the event keeps MOVE and UP coming to this listener.
        return true;
    }

    /**
     * Uses pointers 0 and 1 only, so any further fingers do not affect span or angle.
     */
    static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    static float angle(MotionEvent event) {
        // atan2 gives the angle of the line from pointer 0 to pointer 1, in the range -180 to 180
        // degrees.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
