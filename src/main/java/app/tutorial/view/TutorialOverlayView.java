/*
 * Full-window overlay that dims the screen, cuts a transparent rectangle over a target view,
 * outlines it, and draws a curved arrow from the target to a tooltip holding the step text and
 * Skip, Next and Done buttons. The constructor inflates the layout, applies a TutorialStyle
 * through setUpView and wires the buttons, which cast the callback to TutorialController and
 * change its currentIndex before calling showStep. show() stores the step and target and, after a
 * 200 ms delay, places the tooltip in the larger free region above or below the target, sets ready
 * and redraws. onDraw paints the highlight and arrow only while ready, and onTouch advances CLICK
 * steps when a release lands inside the target.
 */
package app.tutorial.view;

import a.a.b.b.g.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.editor.controls.MainPresenter;
import app.tutorial.IdResources;
import app.tutorial.LayoutResources;
import app.tutorial.TutorialController;
import app.tutorial.model.Step;
import app.tutorial.model.StepAction;
import app.tutorial.model.TutorialStyle;

public class TutorialOverlayView extends FrameLayout implements View.OnTouchListener {

    /* Path and Points of the bezier curve */
    public Path curvePath;
    /**
     * Chevron whose tip sits at startPoint so it points at the target edge.
     */
    public Path arrowPath;
    /**
     * Arm length of the chevron in pixels; the constructor replaces this 20 with 10 dp converted
     * to pixels.
     */
    public float arrowSize;
    /**
     * Curve endpoints and control points are recomputed on every draw, so their values between
     * draws carry no meaning.
     */
    public PointF startPoint;
    public PointF endPoint;
    public PointF controlPoint1;
    public PointF controlPoint2;

    public LinearLayout textLayout, controls, skipLayout,nextLayout,doneLayout;
    public TextView textView,skipText,nextText,doneText;
    public View divider;

    /**
     * Height in pixels of the free region picked for the tooltip; set in show's delayed task and
     * read by onDraw to find where the curve ends.
     */
    public float tooltipSpace = 300;
    /**
     * Uses CLEAR mode to punch the transparent hole over the target.
     */
    public Paint clearPaint;
    public Paint strokePaint;

    /**
     * Target center in window coordinates, refreshed on each draw.
     */
    public PointF targetCenter;

    public Placement placement = Placement.ABOVE;

    /**
     * Stays 0 until setUpView copies the style's overlay color.
     */
    public int overlayColor = 0;
    public int textSize = 16;
    public String fontPath = null;
    public Animation animation = null;

    public Context context;
    public View target;
    public Step step;
    public OverlayCallback listener;
    /**
     * Gates drawing of the highlight; show() clears it so no outline is drawn for the new target
     * before its tooltip position is computed.
     */
    public boolean ready = Boolean.FALSE;

    /**
     * The order matters: the layout must be inflated before findViewById, and setUpView runs only
     * after every child view is found because it styles them.
     */
    public TutorialOverlayView(@NonNull Context context, OverlayCallback listener, TutorialStyle style) {
        super(context);
        this.context = context;
        this.listener = listener;
        LayoutInflater.from(context).inflate( LayoutResources.tutorial_overlay_layout_new, this);

        textView = findViewById(IdResources.tutorialText);
        controls = findViewById(IdResources.tutorialControls);
        textLayout = findViewById(IdResources.tutorialTextLayout);
        skipLayout = findViewById(IdResources.layout_skip);
        nextLayout = findViewById(IdResources.layout_next);
        doneLayout = findViewById(IdResources.layout_done);
        skipText = findViewById(IdResources.txt_skip);
        nextText = findViewById(IdResources.txt_next);
        doneText = findViewById(IdResources.txt_done);
        divider = findViewById(IdResources.line_skip);

        this.curvePath = new Path();
        this.arrowPath = new Path();
        this.arrowSize = 20;
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        this.controlPoint1 = new PointF();
        this.controlPoint2 = new PointF();

        // Overrides the 20 set above with 10 dp in pixels.
        arrowSize = AppUtils.dpToPx(context, 10);
        setUpView(style);
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(AppUtils.dpToPx(context,2f));
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setColor(Color.WHITE);

        // FrameLayout skips onDraw by default; this enables the overlay painting.
        setWillNotDraw(false);
        // A hardware layer gives the view its own buffer, so CLEAR leaves transparent pixels that
        // show the window beneath instead of black.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setOnTouchListener(this);

        // Next moves one step forward; showStep handles running past the end by showing finalStep
        // or tearing the overlay down.
        nextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    TutorialController tutorialController = (TutorialController) listener;
                    tutorialController.currentIndex++;
                    tutorialController.showStep(tutorialController.currentIndex);
                }
            }
        });

        // With a finalStep, jumping to steps.size() makes showStep fail its bounds check and show
        // finalStep, e.g. 5 steps gives index 5, and 5+1 <= 5 is false; without one, Skip advances
        // one step like Next.
        skipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    TutorialController tutorialController = (TutorialController) listener;
                    if(tutorialController.finalStep != null){
                        tutorialController.currentIndex = tutorialController.steps.size() ;
                        tutorialController.showStep(tutorialController.currentIndex);
                    }else{
                        tutorialController.currentIndex++;
                        tutorialController.showStep(tutorialController.currentIndex);
                    }
                }
            }
        });

        // Done ends the tutorial at once: it resets the index to -1, hides the tooltip, removes
        // the overlay from its parent and marks the tutorial shown.
        doneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    final TutorialController tutorialController = (TutorialController) listener;
                    tutorialController.currentIndex = -1;

                    tutorialController.overlay.ready = false;
                    tutorialController.overlay.textLayout.setVisibility(INVISIBLE);
                    tutorialController.overlay.invalidate();
                    tutorialController.parent.removeView(tutorialController.overlay);
                    if (tutorialController.listener != null)

                        ((MainPresenter) tutorialController.listener).markTutorialShown();
                }
            }
        });

    }

    /**
     * CLICK shows only Skip, since tapping the target advances; NEXT shows Next and Skip; DONE
     * shows only Done. Any other value leaves visibility unchanged.
     */
    private void setupControlButtons(StepAction stepAction) {

        if (stepAction == StepAction.CLICK) {
            doneLayout.setVisibility(GONE);
            nextLayout.setVisibility(GONE);
            skipLayout.setVisibility(VISIBLE);
        } else if (stepAction == StepAction.NEXT) {
            doneLayout.setVisibility(GONE);
            nextLayout.setVisibility(VISIBLE);
            skipLayout.setVisibility(VISIBLE);
        } else if (stepAction == StepAction.DONE) {
            doneLayout.setVisibility(VISIBLE);
            nextLayout.setVisibility(GONE);
            skipLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns the center in window coordinates, e.g. a 200x80 view at (100,400) gives (200,440).
     */
    public final PointF centerOf(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new PointF(loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f);
    }

    /**
     * Resolves the drawable by resource name in the app's package; a null or blank name, or a
     * lookup returning 0 for an unknown name, falls back to defaultColor.
     */
    public final void applyBackground(View preview, String backgroundDraw, int defaultColor) {
        if (backgroundDraw != null && !backgroundDraw.trim().isEmpty()) {
            int rId = context.getResources().getIdentifier(backgroundDraw, "drawable", context.getPackageName());
            if (rId != 0) {
                preview.setBackgroundResource(rId);
            }else {
                preview.setBackgroundColor(defaultColor);
            }

        } else {
            preview.setBackgroundColor(defaultColor);
        }
    }

    /**
     * Hides the tooltip and clears ready so nothing is drawn at the old position; measuring is
     * deferred 200 ms so the tooltip height read later reflects the new text after layout.
     */
    public void show(Step step, View target) {
        ready = false;
        this.step = step;
        this.target = target;

        setupControlButtons(step.type);

        textLayout.setVisibility(View.INVISIBLE);
        textView.setText(step.text);
        this.target.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
                final float w = getWidth();
                final float h = getHeight();
                PointF targetCenter = centerOf(TutorialOverlayView.this.target);
                float tHeight = TutorialOverlayView.this.target.getHeight() / 2f;
                float targetCenterY = targetCenter.y;
                // Top and bottom edges of the target in window coordinates.
                float top = targetCenterY - tHeight ;
                float bottom = targetCenterY + tHeight;
                float layoutHeight = textLayout.getHeight();

                /* If the visible part at the top of the target
                 * is greater than what's below, then position the tooltip above the target*/
                tooltipSpace = 800;
                // The tooltip goes where there is more room: with h=2000, top=1200 and
                // bottom=1300, the 1200 px above beats the 700 px below, so it is centered at
                // y=600 minus half its height.
                if (top > (h - bottom)) {
                    placement = Placement.ABOVE;
                    tooltipSpace = top;
                    float centerOfTooltipSpace =  tooltipSpace / 2f;
                    float layoutY = centerOfTooltipSpace - (layoutHeight / 2f);
                    textLayout.setY(layoutY);
                } else {
                    // Centered in the region below the target, e.g. h=2000 and bottom=400 give a
                    // space of 1600 and a tooltip center at 800+400=1200.
                    placement = Placement.BELLOW;
                    tooltipSpace = h - bottom;
                    float centerOfTooltipSpace = tooltipSpace / 2f;
                    float layoutY = (centerOfTooltipSpace - (layoutHeight / 2f)) + bottom;
                    textLayout.setY(layoutY);
                }


                // The tooltip becomes visible only after its Y is set, and invalidate triggers
                // onDraw now that ready is true.
                textLayout.setVisibility(View.VISIBLE);
                invalidate();
                if (animation != null) {
                    textView.startAnimation(animation);
                }
            }
        }, 200);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dims the whole view before the hole is cut.
        canvas.drawColor(overlayColor);

        if (ready && target != null) {
            targetCenter = centerOf(target);
            // Half the width and height, so the rectangle matches the target's bounds exactly.
            final float highlightRadiusHorizontal = ((target.getWidth()/ 2f) * 1f);
            final float highlightRadiusVertical = ((target.getHeight()/ 2f) * 1f);
            RectF rect = new RectF(targetCenter.x - highlightRadiusHorizontal,
                    targetCenter.y - highlightRadiusVertical,
                    targetCenter.x + highlightRadiusHorizontal,
                    targetCenter.y + highlightRadiusVertical);
            canvas.drawRoundRect(rect, 0, 0, clearPaint);

            // The white 5 px outline is drawn over the cleared rectangle, with a new Paint created
            // on each draw.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5f);
            paint.setStyle(Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, 0,0,paint);

            // The curve starts 5 dp above the target top and ends at the tooltip's bottom edge:
            // top - top/2 + layoutHeight/2, e.g. top=1200 and a 300 px tooltip end at y=750.
            if (placement == Placement.ABOVE) {
                startPoint.set(targetCenter.x, targetCenter.y - target.getHeight()/2f);
                endPoint.set(getWidth() / 2f,targetCenter.y - target.getHeight()/2f - tooltipSpace / 2f + (textLayout.getHeight()/2f));
                startPoint.y -= AppUtils.dpToPx(context,5);
                // Both control points sit at the mid-height between start and end, giving an
                // S-curve that leaves the target and meets the tooltip vertically.
                controlPoint1.set(startPoint.x, (startPoint.y - ((startPoint.y - endPoint.y) / 2f)));
                controlPoint2.set(endPoint.x, ((startPoint.y - endPoint.y) / 2f) + (endPoint.y));
                // draw arrow head
                arrowPath.reset();
                // The arms rise to the left and right of the tip, so the chevron points down at
                // the target.
                arrowPath.moveTo(startPoint.x - arrowSize, startPoint.y -  arrowSize);
                arrowPath.lineTo(startPoint.x, startPoint.y);
                arrowPath.lineTo(startPoint.x + arrowSize, startPoint.y - arrowSize);

            } else {
                // Mirror of the above case: start 5 dp below the target bottom and end at the
                // tooltip's top edge, bottom + space/2 - layoutHeight/2.
                startPoint.set(targetCenter.x, targetCenter.y + target.getHeight()/2f);
                endPoint.set(getWidth() / 2f, targetCenter.y + target.getHeight()/2f + tooltipSpace / 2f - (textLayout.getHeight()/2f));
                startPoint.y += AppUtils.dpToPx(context,5);
                controlPoint1.set(startPoint.x, startPoint.y + ((endPoint.y - startPoint.y) / 2f));
                controlPoint2.set(endPoint.x, endPoint.y - ((endPoint.y - startPoint.y) / 2f));
                // draw arrow head
                arrowPath.reset();
                // The arms hang below the tip, so the chevron points up at the target.
                arrowPath.moveTo(startPoint.x - arrowSize, startPoint.y + arrowSize);
                arrowPath.lineTo(startPoint.x, startPoint.y);
                arrowPath.lineTo(startPoint.x + arrowSize, startPoint.y + arrowSize);
            }

            // draw bezier curve
            curvePath.reset();
            curvePath.moveTo(startPoint.x, startPoint.y);
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endPoint.x, endPoint.y);

            canvas.drawPath(curvePath, strokePaint);
            canvas.drawPath(arrowPath, strokePaint);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a release is handled; raw coordinates are screen-based, so the window-based center
        // is offset by the overlay's screen position before comparing.
        if (event.getAction() == MotionEvent.ACTION_UP && target != null) {
            float x = event.getRawX();
            float y = event.getRawY();
            PointF center = centerOf(target);
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            center.offset(loc[0], loc[1]);
            RectF rect = new RectF(center.x - (target.getWidth() / 2f),
                    center.y - (target.getHeight() / 2f),
                    center.x + (target.getWidth() / 2f),
                    center.y + (target.getHeight() / 2f));
            if (rect.contains(x, y)) {
                if (listener != null) {

                    // The tap is forwarded to the real target, then the tutorial advances one
                    // step.
                    if (step.type == StepAction.CLICK) {
                        target.performClick();
                        TutorialController tutorialController = (TutorialController) listener;
                        tutorialController.currentIndex++;
                        tutorialController.showStep(tutorialController.currentIndex);

                    }
                    // For NEXT and DONE steps, tapping the target does not advance; it only
                    // animates the button to be pressed.
                    if (step.type == StepAction.NEXT) {
                        if (animation != null) {
                            nextLayout.startAnimation(animation);
                        }
                    }
                    if (step.type == StepAction.DONE) {
                        if (animation != null) {
                            doneLayout.startAnimation(animation);
                        }
                    }


                }
            }

        }
        // Every touch is consumed, so views under the overlay are reached only through
        // performClick.
        return true;
    }

    public enum Placement { ABOVE, BELLOW }

    /**
     * The text size is applied in dip units, so the default 26 means 26 dp, not pixels.
     */
    public void setUpView(TutorialStyle style) {
        overlayColor = style.overlayColor;
        textSize = style.textSize;
        fontPath = style.fontPath;
        animation = style.animation;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        textView.setTextColor(style.textColor);

        // The asset font is loaded once and shared by the step text and all three button labels.
        if(fontPath != null && fontPath.trim().length() > 0){
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), fontPath);
            textView.setTypeface(typeface);
            skipText.setTypeface(typeface);
            doneText.setTypeface(typeface);
            nextText.setTypeface(typeface);

        }

        String buttonBackgroundDrawable = style.backgroundDrawable;
        int defaultColor = style.buttonBackgroundColor;

        // Only Done and Next take the button background; Skip keeps the background from its
        // layout.
        applyBackground(this.doneLayout, buttonBackgroundDrawable, defaultColor);
        applyBackground(this.nextLayout, buttonBackgroundDrawable, defaultColor);


        skipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.buttonTextSize);
        doneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.buttonTextSize);
        nextText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.buttonTextSize);
        skipText.setTextColor(style.buttonTextColor);
        doneText.setTextColor(style.buttonTextColor);
        nextText.setTextColor(style.buttonTextColor);
        divider.setBackgroundColor(style.lineColor);
        float height = style.lineHeight;
        // Converts the line height from dp to pixels for the divider's height.
        divider.getLayoutParams().height = AppUtils.dpToPx(this.context,height);
        // With no usable drawable, the tooltip background becomes color 0, which is fully
        // transparent.
        applyBackground(this.textLayout, style.textLayoutBackgroundDrawable, 0);
    }

}
