/*
 * Animator resource ids for the watermark fades, gathered so the preview code names them in one
 * place.
 */
package app.preview;

import com.torrolin.lensflare.R;

/**
 * The watermark's fade animators: out_animation shows a view, in_animation hides the other.
 */
public final class Anims {

    public static final int in_animation = R.animator.in_animation;
    public static final int out_animation = R.animator.out_animation;

    private Anims() {
    }
}
