// Stand-in for the preview module's auto-resizing text view (not available here): a TextView that
// shrinks its text until it fits its box.
package com.msl.previewimageeffect;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {

    /** What tests a text size against the space. */
    public interface TextSizeTester {
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getPaddingLeft() - getPaddingRight();
        while (width > 0 && getTextSize() > 4 && getPaint().measureText(getText().toString()) > width) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
        }
    }
}
