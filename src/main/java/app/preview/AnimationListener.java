/*
 * Chains the watermark's fades. When one animator ends it waits PAUSE milliseconds and restarts
 * the presenter's animations, and it checks the presenter's state both before scheduling and
 * before restarting.
 */
package app.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When one fade ends, the watermark's image and text swap and fade again after a pause, until the
 * watermark is hidden.
 */
public class AnimationListener extends AnimatorListenerAdapter {

    /** Milliseconds between two fades. */
    public static final long PAUSE = 2000;

    public final PreviewPresenterImpl presenter;

    public AnimationListener(PreviewPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // No view or a hidden watermark ends the chain here, so no further runnable is posted.
        if (!presenter.watermarkHidden && presenter.view != null) {
            // Posting through the watermark image view runs the restart on that view's UI thread
            // after the pause.
            presenter.view.getWaterMarkImageView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // State is checked again because the watermark may be hidden, or hideAnimator
                    // cleared, during the two-second wait. Without the check, animations would
                    // restart after teardown.
                    if (!presenter.watermarkHidden && presenter.hideAnimator != null) {
                        presenter.startAnimations();
                    }
                }
            }, PAUSE);
        }
    }
}
