/*
 * Inflates the filter panel into this RelativeLayout, connects its seek bar to a SeekBarListener
 * and implements the FilterLayoutView setters that style the bar, the centre text, the ok
 * container and the default-value marker. Each setter looks its child up by id on every call, so
 * all of them depend on the inflation done in the constructor. The controller and context are held
 * only through weak references; seek bar events reach the controller through the listener, and
 * setDefaultSeekBarValue hands measured sizes back to the controller so it can place the marker.
 */
package app.filter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Implemented as the FilterLayoutView interface so the presenter can drive it through that type,
 * though FilterPresenter also casts it back to FilterLayout to reach its child views.
 */
public class FilterLayout extends RelativeLayout implements FilterLayoutView {

    // Store the weak reference to parent controller object away from the main layout view
    public WeakReference<FilterController> controllerRef;
    // weak reference to the context
    public WeakReference<Context> contextRef;
    /***
     * Constructor for FilterLayout view , when a context and controller references passed to this class it stores them in instance variables
     * @param context Context the layout is inflated with
     * @param controller Parent controller
     */
    public FilterLayout(Context context, FilterController controller){
        // Java requires the super call to come first, so the null check on the next line can only
        // run after RelativeLayout has received the context.
        super(context);
        if(context == null) throw new RuntimeException("Context cannot be null");
        // The controller is not null-checked here; SeekBarListener checks controllerRef.get()
        // before forwarding each event.
        controllerRef = new WeakReference<FilterController>(controller);
        contextRef = new WeakReference<Context>(context);
        // get the inflater layout service
        LayoutInflater layoutInflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated children directly under this
        // layout, which is why findViewById on this layout finds filterModule_sb, defaultSeekvalue
        // and the text view.
        layoutInflater.inflate(R.layout.filter_layout,this,true); // initalize the layout
        // The listener is given this layout rather than the controller, so it reads controllerRef
        // afresh on each event.
        SeekBar filterModuleSeekbar = findViewById(R.id.filterModule_sb);
        // register the seekbar listeners
        filterModuleSeekbar.setOnSeekBarChangeListener( new SeekBarListener(this));
    }
    /**
     * defaultSeekvalue is the marker view that placeDefaultValueView later moves and makes
     * visible.
     */
    @Override
    public void setSelectedDefaultSeekBarPositionViewColor(int color) {
        findViewById(R.id.defaultSeekvalue).setBackgroundColor(color);
    }

    @Override
    public void setTextColor(int color) {
        ((TextView)findViewById(R.id.filterModule_txt_centerText)).setTextColor(color);
    }

    /**
     * The size is taken in scaled pixels, so a value of 12 becomes 12sp and follows the user's
     * font scale setting.
     */
    @Override
    public void setTextSize(int size) {
        ((TextView)findViewById(R.id.filterModule_txt_centerText)).setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    @Override
    public void setFontFace(Typeface typeface) {
        ((TextView)findViewById(R.id.filterModule_txt_centerText)).setTypeface(typeface);
    }

    /**
     * Expects one of the View visibility constants; the presenter adds the ok control into this
     * same container.
     */
    @Override
    public void setOkBtnVisibility(int visibility) {
        ((RelativeLayout)findViewById(R.id.filterModule_view_ok)).setVisibility(visibility);
    }

    /**
     * The max sets the scale for progress values, and placeDefaultValueView divides progress by
     * getMax to find the marker position.
     */
    @Override
    public void setSeekBarMaxValues(int seekBarMaxValues) {
        ((SeekBar)findViewById(R.id.filterModule_sb)).setMax(seekBarMaxValues);
    }

    @Override
    public void setSeekBarVisibility(int visibility) {
        ((SeekBar)findViewById(R.id.filterModule_sb)).setVisibility(visibility);
    }

    @Override
    public void setSeekBarThumbColor(int thumbColor) {
        Drawable thumbDrawable = ((SeekBar)findViewById(R.id.filterModule_sb)).getThumb();
        // SRC_ATOP paints the colour only where the drawable already has pixels and keeps its
        // alpha, so the thumb keeps its shape.
        thumbDrawable.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setSeekBarProgressColor(int progressColor) {
        Drawable seekBarProgressDrawable = ((SeekBar)findViewById(R.id.filterModule_sb)).getProgressDrawable();
        // The filter is set on the current progress drawable object only.
        seekBarProgressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * This replaces the drawable object, so a colour filter set earlier through
     * setSeekBarProgressColor stays on the old drawable and no longer shows.
     */
    @Override
    public void setSeekBarProgressGradientDrawable(Drawable gradientDrawable) {
        ((SeekBar)findViewById(R.id.filterModule_sb)).setProgressDrawable(gradientDrawable);
    }

    /**
     * The progress is set at once, but the marker is placed from a posted task so that the bar's
     * sizes are read later rather than at the time of the call, when a newly created view can
     * still report zero width.
     */
    @Override
    public void setDefaultSeekBarValue(int progressValue) {
        ((SeekBar)findViewById(R.id.filterModule_sb)).setProgress(progressValue);
        ((SeekBar)findViewById(R.id.filterModule_sb)).post(
                new Runnable() {
                    @Override
                    public void run() {
                        int seekbarWidth = ((SeekBar)findViewById(R.id.filterModule_sb)).getWidth();
                        int seekbarHeight = ((SeekBar)findViewById(R.id.filterModule_sb)).getHeight();
                        int paddingLeft = ((SeekBar)findViewById(R.id.filterModule_sb)).getPaddingLeft();
                        int paddingRight = ((SeekBar)findViewById(R.id.filterModule_sb)).getPaddingRight();
                        int overlayViewWidth = findViewById(R.id.defaultSeekvalue).getWidth();
                        // The controller computes the offset from its own currentProgress, not
                        // from progressValue; FilterPresenter.bindFilterState sets both to the
                        // same value before calling here.
                        controllerRef.get().placeDefaultValueView(seekbarWidth,seekbarHeight,paddingLeft,paddingRight,overlayViewWidth);
                    }
                }
        );
    }
}
