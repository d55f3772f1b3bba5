/*
 * Holds the preview's layout resource id; not meant to be instantiated.
 */
package app.preview;

import com.torrolin.lensflare.R;

public final class Layouts {

    public static final int previewimageeffect_layout = R.layout.previewimageeffect_layout;

    private Layouts() {
    }
}
