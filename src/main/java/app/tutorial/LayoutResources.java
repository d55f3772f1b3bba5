/*
 * Re-exports the tutorial overlay's layout id from R.layout; not instantiable.
 */
package app.tutorial;

import com.torrolin.lensflare.R;

public final class LayoutResources {

    public static final int tutorial_overlay_layout_new = R.layout.tutorial_overlay_layout_new;

    private LayoutResources() {
    }
}
