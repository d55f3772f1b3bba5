/*
 * Pairs an AutoResizeTextView with a RectF created once in the constructor, as that view's
 * TextSizeTester.
 */
package app.preview;

import android.graphics.RectF;

import com.msl.previewimageeffect.AutoResizeTextView;

public class AutoResizeTextHolder implements AutoResizeTextView.TextSizeTester {
    public final RectF bounds;
    public final AutoResizeTextView view;

    public AutoResizeTextHolder(AutoResizeTextView view) {
        this.view = view;
        bounds = new RectF();
    }
}
