/*
 * Sets a view's layout width and height to fixed pixels, then requests a new layout and a redraw.
 * The presenter posts it so the main preview frame matches the image size. The view must already
 * have layout params.
 */
package app.preview;

import android.view.View;

/**
 * A Runnable which resizes the view to the specified size.
 */
public class ResizeRunnable implements Runnable {

    public final PreviewLayout layout;
    public final View view;
    public final int width;
    public final int height;

    public ResizeRunnable(PreviewLayout layout, View view, int width, int height) {
        this.layout = layout;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.requestLayout();
        view.postInvalidate();
    }
}
