/*
 * Constant view ids of the preview layout, copied from R.id so preview code refers to them through
 * one class. The private constructor stops instantiation.
 */
package app.preview;

import com.torrolin.lensflare.R;

/**
 * The views of previewimageeffect_layout.
 */
public final class Ids {

    public static final int previewimageeffect_fl_main = R.id.previewimageeffect_fl_main;
    public static final int previewimageeffect_fl_base_image = R.id.previewimageeffect_fl_base_image;
    public static final int watermark_rel = R.id.watermark_rel;
    public static final int watermark_image = R.id.watermark_image;
    public static final int watermark_text = R.id.watermark_text;

    private Ids() {
    }
}
