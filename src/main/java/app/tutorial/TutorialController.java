package app.tutorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.editor.controls.MainPresenter;
import app.tutorial.model.Step;
import app.tutorial.model.TutorialStyle;
import app.tutorial.view.OverlayCallback;
import app.tutorial.view.TutorialOverlayView;

/**
 * Controls and builds the tutorial.
 * The style values (overlay color, text color, text size, font path, animation,
 * button background drawable and color, button text color and size, line color,
 * line height and text background drawable) are taken from the {@link Builder}.
 */

public class TutorialController implements OverlayCallback {

    public Context context;
    public TutorialListener listener = null;
    public TutorialAdapter adapter = null;

    public TutorialStyle style;



    public TutorialOverlayView overlay;

    public int currentIndex = -1;
    public ArrayList<Step> steps;
    public Step finalStep;
    public ViewGroup parent;

    /**
     * Builder defaults repeat those in TutorialStyle. The controller copies each field into a new
     * style one by one, so a new style field has to be added in the Builder, in TutorialStyle and
     * in that copy.
     */
    public static class Builder {
        public Context context;
        public TutorialListener listener = null;
        public TutorialAdapter adapter = null;

        public int overlayColor = Color.BLACK; // default overlay background color
        public int textColor = Color.WHITE; // default text color
        public int borderColor = Color.WHITE; // default border color
        public int textSize = 26; // default text size in dp
        public String fontPath = null; // default fontpath
        public Animation animation = null; // default animation for highlighting a view
        public int buttonBackgroundColor = Color.TRANSPARENT;
        public String backgroundDrawable = ""; // custom drawable for button backgrounds
        public int buttonTextColor = Color.WHITE; // default color for button text
        public int buttonTextSize = 22; // default text size in dp
        public int lineColor = Color.WHITE;
        public float lineHeight = 1.5f; //dp
        public String textLayoutBackgroundDrawable = "";
        public ViewGroup parent;

        /**
         * Build a tutorial
         * @param context {@link Context}
         * @param listener {@link TutorialListener}
         * @param adapter {@link TutorialAdapter}
         */
        public Builder(Context context, TutorialListener listener, TutorialAdapter adapter) {
            this.context = context;
            this.listener = listener;
            this.adapter = adapter;
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here. Because the overlay goes into the decor view, it covers the
            // whole window.
            this.parent = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            // This replaces the Color.BLACK field default, so the plain black default never takes
            // effect through this Builder.
            this.overlayColor = ContextCompat.getColor(context, ColorResources.ColorBlackTransparent);
        }
    }

    /**
     * Controls and build the tutorial,
     * @param builder {@link Builder}
     */
    public TutorialController(Builder builder) {

        // Only these three are checked; parent is copied without a null check.
        if(builder.context == null)
            throw new RuntimeException("Context cannot be null");
        if(builder.listener == null)
            throw new RuntimeException("Tutorial Listener Cannot be null !!");
        if(builder.adapter == null)
            throw new RuntimeException("Tutorial Adapter Cannot be null !!");

        this.context = builder.context;
        this.listener = builder.listener;
        this.adapter = builder.adapter;
        // The style is rebuilt from the Builder's values, so changing the Builder after
        // construction has no effect on this controller.
        this.parent = builder.parent;
        style = new TutorialStyle();
        style.overlayColor = builder.overlayColor;
        style.textColor = builder.textColor;
        style.borderColor = builder.borderColor;
        style.textSize = builder.textSize;
        style.fontPath = builder.fontPath;
        style.animation = builder.animation;
        style.buttonBackgroundColor = builder.buttonBackgroundColor;
        style.backgroundDrawable = builder.backgroundDrawable;
        style.buttonTextColor = builder.buttonTextColor;
        style.buttonTextSize = builder.buttonTextSize;
        style.lineColor = builder.lineColor;
        style.lineHeight = builder.lineHeight;
        style.textLayoutBackgroundDrawable = builder.textLayoutBackgroundDrawable;

    }


    /**
     * An index below steps.size() shows that step. Any index at or past the end shows finalStep if
     * it is set; otherwise it removes the overlay and notifies the listener. A negative index
     * throws from steps.get. overlay must be assigned before this is called.
     */
    public final void showStep(int index) {
        if (steps != null) {
            if ((index + 1) <= steps.size()) {
                Step step = steps.get(index);
                int[] retryCount = {0};
                TutorialShowTask task = new TutorialShowTask(this, step, retryCount);
                // A zero delay still queues the task on the overlay's message queue, so the step
                // appears after this method returns.
                overlay.postDelayed(task, 0);
            }else {
                if (finalStep != null) {
                    int[] retryCount = {0};
                    TutorialShowTask task = new TutorialShowTask(this, finalStep, retryCount);
                    overlay.postDelayed(task, 0);
                } else {
                    // ready is cleared first so a redraw before removal draws no highlight. The
                    // cast means the listener must be a MainPresenter or this throws.
                    overlay.ready = false;
                    overlay.textLayout.setVisibility(View.INVISIBLE);
                    overlay.invalidate();
                    parent.removeView(overlay);
                    if (listener != null)
                        ((MainPresenter) listener).markTutorialShown();
                }
            }
        }
    }

    /**
     * Adds the overlay and shows the first step, if there are any steps.
     */
    public void start() {
        // When steps is null or empty, nothing happens: the overlay is not added and the listener
        // is never notified. The reset to -1 followed by the increment always starts at index 0.
        if (steps != null && steps.size() > 0){
            currentIndex = -1;
            parent.addView(overlay);
            currentIndex++;
            showStep(currentIndex);
        }
    }

}
