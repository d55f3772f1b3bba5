/*
 * Re-exports the tutorial overlay's view ids from R.id as constants, so tutorial code can reach
 * the text, the controls and the skip, next and done buttons without R; the private constructor
 * blocks instances.
 */
package app.tutorial;

import com.torrolin.lensflare.R;

/**
 * The views of tutorial_overlay_layout_new.
 */
public final class IdResources {

    public static final int tutorialText = R.id.tutorialText;
    public static final int tutorialControls = R.id.tutorialControls;
    public static final int tutorialTextLayout = R.id.tutorialTextLayout;
    public static final int layout_skip = R.id.layout_skip;
    public static final int layout_next = R.id.layout_next;
    public static final int layout_done = R.id.layout_done;
    public static final int txt_skip = R.id.txt_skip;
    public static final int txt_next = R.id.txt_next;
    public static final int txt_done = R.id.txt_done;
    public static final int line_skip = R.id.line_skip;

    private IdResources() {
    }
}
