/*
 * Root preview view: inflates the preview layout into itself, sends touch gestures from
 * PreviewTouchListener and watermark clicks to the presenter, and gives the presenter the
 * watermark subviews and background. The presenter is held through a weak reference, so each
 * callback first checks that it is still reachable and does nothing if it is not.
 */
package app.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class PreviewLayout extends RelativeLayout implements WatermarkView, PreviewTouchListener.Callback {

    public WeakReference<PreviewPresenter> presenterRef;

    public PreviewLayout(Context context, int width, int height, PreviewPresenter presenter) {
        super(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(Layouts.previewimageeffect_layout, this, true);

        setOnTouchListener(new PreviewTouchListener(this));
        // Clicks on the watermark frame reach the presenter's onWatermarkClicked through
        // WatermarkClickListener.
        findViewById(Ids.watermark_rel).setOnClickListener(new WatermarkClickListener(this));
        // The presenter passes itself in here and keeps this layout in its own view field.
        presenterRef = new WeakReference<>(presenter);

        // The width and height come straight from the options, so their default of -1 equals
        // MATCH_PARENT.
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        requestLayout();
        postInvalidate();
    }

    @Override
    public void move(float dx, float dy) {
        if (presenterRef.get() != null) {
            presenterRef.get().move(dx, dy);
        }
    }

    @Override
    public void saveLocation() {
        if (presenterRef.get() != null) {
            presenterRef.get().saveLocation();
        }
    }

    @Override
    public void onStart() {
        if (presenterRef.get() != null) {
            presenterRef.get().onStart();
        }
    }

    @Override
    public void onTap() {
        // A tap only records the current position as the new drag base, so the next move offsets
        // from where the layer now sits.
        if (presenterRef.get() != null) {
            presenterRef.get().saveLocation();
        }
    }

    @Override
    public void transform(float scale, float rotation, float xPos, float yPos) {
        if (presenterRef.get() != null) {
            presenterRef.get().transform(scale, rotation, xPos, yPos);
        }
    }

    @Override
    public void onStop() {
        if (presenterRef.get() != null) {
            presenterRef.get().onStop();
        }
    }

    @Override
    public void saveState() {
        if (presenterRef.get() != null) {
            presenterRef.get().saveState();
        }
    }

    @Override
    public View getWaterMarkImageView() {
        return this.findViewById(Ids.watermark_image);
    }

    @Override
    public View getWaterMarkTextView() {
        return this.findViewById(Ids.watermark_text);
    }

    @Override
    public void setRootLayoutBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setWaterMarkLayoutVisibility(int visibility) {
        // The visibility argument is a View constant such as View.GONE, which hideWatermark
        // passes.
        findViewById(Ids.watermark_rel).setVisibility(visibility);
    }
}
