package app.filter;

import app.image.loader.ImageTextContract;
import app.image.loader.ImageTextPresenter;
import app.image.model.MediaItem;

import a.a.b.b.g.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A Presenter class for the main filter module to distribute responsibilities to presenter instance and back when responsihbilities such as handling user action are exercised
 */
public class FilterPresenter implements FilterController, ImageTextContract.ImageTextEventListener {
    /**
     * The id of the adjusted item, only handed back to the listener. The bar's own max comes from
     * Builder.seekBarMaxValues.
     */
    public int itemId ;
    public int currentProgress ;
    /**
     * initialProgress keeps the last bound value and is reported on cancel. currentProgress
     * follows the bar and is reported on ok.
     */
    public int initialProgress ;
    // The below variables ar weak Reference variables i.e they will be GCcollected when no strong hard refrences points to it.
    public WeakReference<Context> contextRef;
    /**
     * Only weak references are kept, so the caller must hold the context and listener strongly.
     * Once either is collected, callbacks stop without any error.
     */
    public WeakReference<FilterListener> listenerRef;
    public FilterLayoutView layoutView;
    public int progressColor ;
    public ImageTextContract cancelControl = null;
    public ImageTextContract okControl = null;
    /**
     *Constructor takes in reference to the builder object by which such as layout values and side effects are injected into the layout view
     * @param builder Builder Object
     */
    public FilterPresenter(Builder builder, SeekBarListener unusedListener){
        // throw exception if the reference to  parameters are null
        if(builder.context == null) throw new RuntimeException("Context cannot be null ");
        if(builder.listener == null ) throw new RuntimeException("Filter Listener cannot be null !");
        //initialize weak refrence contexts and listeners
        contextRef = new WeakReference<>(builder.context);
        listenerRef = new WeakReference<>(builder.listener);
        // The layout refers back to this presenter only weakly, so whoever keeps the view must
        // also keep this presenter. Otherwise seek bar events are dropped.
        FilterLayout filterLayout = new FilterLayout(contextRef.get(),this);
        layoutView = filterLayout;
        // initialize layout parameters
        filterLayout.setBackgroundColor(builder.backgroundColor);
        // An empty path is skipped because Typeface.createFromAsset fails on an asset it cannot
        // open.
        if(builder.fontPath != null && builder.fontPath.equals("")== false){
            Typeface typeFace = Typeface.createFromAsset(contextRef.get().getAssets(),builder.fontPath);
            layoutView.setFontFace(typeFace);
        }
        layoutView.setOkBtnVisibility(builder.okBtnVisibility);
        layoutView.setSeekBarVisibility(builder.seekBarVisibility);
        layoutView.setTextColor(builder.textColor);
        layoutView.setTextSize(builder.textSize);
        layoutView.setSeekBarMaxValues(builder.seekBarMaxValues);
        // A gradient takes precedence over progressColor. progressColor is still stored because
        // bindFilterState falls back to it when the state has no icon.
        if(builder.progressGradient != null){
            layoutView.setSeekBarProgressGradientDrawable(builder.progressGradient);
        }
        else layoutView.setSeekBarProgressColor(builder.progressColor);
        this.progressColor = builder.progressColor;
        layoutView.setSeekBarThumbColor(builder.thumbColor);
        layoutView.setSelectedDefaultSeekBarPositionViewColor(builder.selectedPositionColor);
        // Ids 111 and 112 are matched in onItemSelected, so change both places together.
        MediaItem mediaCancel = new MediaItem(111);
        mediaCancel.drawableName = builder.cancelIconName;
        mediaCancel.name = builder.cancelText;
        mediaCancel.encrypted = false;

        ImageTextPresenter.Builder cancelBuilder = ImageTextPresenter.newBuilder(contextRef.get(),this);
        cancelBuilder.viewWidth = builder.buttonWidth;
        cancelBuilder.viewHeight = builder.buttonHeight;
        cancelBuilder.displayMode = ImageTextPresenter.DisplayMode.BOTH_IMAGE_TEXT;
        cancelBuilder.textColor = cancelBuilder.selectedTextColor = builder.buttonTextColor;
        cancelBuilder.strokeWidth = builder.buttonStrokeWidth;
        cancelControl = cancelBuilder.build();
        cancelControl.bindItem(mediaCancel);
        // Without a visible ok button, okControl stays null and bindFilterState never adds an ok
        // view.
        if(builder.okBtnVisibility == View.VISIBLE){
            MediaItem mediaOk = new MediaItem(112);
            mediaOk.drawableName = builder.okIconName;
            mediaOk.name = builder.okText;
            mediaOk.encrypted = false;
            ImageTextPresenter.Builder okBuilder = ImageTextPresenter.newBuilder(contextRef.get(),this);
            okBuilder.viewWidth = builder.buttonWidth;
            okBuilder.viewHeight = builder.buttonHeight;
            okBuilder.textColor = okBuilder.selectedTextColor = builder.buttonTextColor;
            okBuilder.strokeWidth = builder.buttonStrokeWidth;
            okBuilder.displayMode = ImageTextPresenter.DisplayMode.BOTH_IMAGE_TEXT;
            okControl = okBuilder.build();
            okControl.bindItem(mediaOk);
        }


    }
    /**
     * places the default value marker view by calculating its offset from the left side of the seekbar
     * @param sourceViewWidth seekbar width
     * @param sourceViewHeight seekbar height
     * @param startPaddingBuffer seekbar padding from the left side
     * @param endPaddingBuffer seekbar padding from the right side
     * @param overlayViewWidth the width of the overlay view
     */
    @Override
    public void placeDefaultValueView(int sourceViewWidth, int sourceViewHeight, int startPaddingBuffer, int endPaddingBuffer, int overlayViewWidth) {
        // Progress is taken as a fraction of the bar's max along the track between the paddings,
        // and the marker is then centred on that point. For example, width 500, paddings 20 and 20,
        // progress 50 of 100 and a 10-wide marker give 0.5 * 460 + 20 - 5 = 245.
        float viewXOffset = (((float)currentProgress/((SeekBar) findActionView("ACTION_VIEW_SEEKBAR")).getMax()) * (sourceViewWidth - (startPaddingBuffer + endPaddingBuffer))+startPaddingBuffer) - (float)overlayViewWidth/2;
        if(layoutView != null){
            int minHeight = AppUtils.dpToPx(contextRef.get(), 2);
            RelativeLayout currentLayout = (FilterLayout) layoutView;
            currentLayout.findViewById(R.id.defaultSeekvalue).setX(viewXOffset);
            currentLayout.findViewById(R.id.defaultSeekvalue).setMinimumHeight(minHeight);
            currentLayout.findViewById(R.id.defaultSeekvalue).setVisibility(View.VISIBLE);
        }
    }
    /**
     * @param actionString string action which passes in the constants associated with an action
     * @return Returns the view associated with some action to be peformed
     */
    @Override
    public View findActionView(String actionString) {
        View seekBar = null ;
        // Only ACTION_VIEW_SEEKBAR is recognised and any other string yields null. A null string
        // throws from the switch.
        switch(actionString){
            case "ACTION_VIEW_SEEKBAR":
                seekBar = ((FilterLayout) layoutView).findViewById(R.id.filterModule_sb);
                break;
        }
        return seekBar;
    }
    /**
     * this method binds the value to the layout when the FilterState instance is provided separately
     * @param state the filter state variable by which side effects are performed on the filter layout
     */

    @Override
    public void bindFilterState(FilterState state) {
        // Does nothing once the context is collected.
        if(contextRef.get() != null) {
            this.itemId = state.itemId;
            // Both start at the bound value, so cancel still reports it after the user drags.
            this.initialProgress = state.progress;
            this.currentProgress = state.progress;
            RelativeLayout currentLayoutView = (FilterLayout) layoutView;
            String titleValue = state.title;
            View cancelView = cancelControl.getView();
            ((TextView) currentLayoutView.findViewById(R.id.filterModule_txt_centerText)).setText(titleValue);
            // addView throws if the view already has a parent. The child-count check keeps a
            // rebind from adding the same button again.
            if(((RelativeLayout) currentLayoutView.findViewById(R.id.filterModule_view_cancel)).getChildCount() <= 0 ){
                ((RelativeLayout) currentLayoutView.findViewById(R.id.filterModule_view_cancel)).addView(cancelView);
            }
            if(okControl != null){
                currentLayoutView = (FilterLayout) layoutView;
                View okView = okControl.getView();
                if(((RelativeLayout) currentLayoutView.findViewById(R.id.filterModule_view_ok)).getChildCount() <= 0){
                    ((RelativeLayout) currentLayoutView.findViewById(R.id.filterModule_view_ok)).addView(okView);

                }
            }
            if(state.progressDrawableName != null && state.progressDrawableName.isEmpty() == false){
                int resourceId = contextRef.get().getResources().getIdentifier(state.progressDrawableName,"drawable",contextRef.get().getPackageName());
                // An unknown name resolves to 0 and leaves the current progress drawable in place.
                if(resourceId != 0){
                    layoutView.setSeekBarProgressGradientDrawable(contextRef.get().getResources().getDrawable(resourceId));
                }
            }
            else{
                // Without an icon, the bar gets a flat drawable in progressColor. This replaces
                // any builder gradient or earlier tint.
                int primaryColor = this.progressColor;
                GradientDrawable defaultDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{primaryColor,primaryColor});
                layoutView.setSeekBarProgressGradientDrawable(defaultDrawable);
            }
            // Runs last because it sets the bar and then places the marker after layout, using
            // currentProgress as it stands at that point.
            layoutView.setDefaultSeekBarValue(currentProgress);
        }
    }
    /**
     * getter for the view
     * @return the layout view, or null when the context is no longer available
     */
    @Override
    public View getView() {
        View view = null;
        // Returns null once the context is collected, even though the layout object still exists.
        if(contextRef.get() != null){
            view = (View) layoutView;
        }
        return view;
    }
    /**
     * Method that gets triggered when callback from View class is triggered and current progreSSvaue is updated in the controller class
     * @param seekBar        Seekbar reference
     * @param progress       progress value from current seekBar
     * @param fromUser      boolean value whether progress is invoked by user or not
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // pass the progress value onto main module touch event even handler and current progress value
        if(listenerRef.get() != null && this.contextRef.get() != null){
            listenerRef.get().onProgressUpdate(seekBar,progress,fromUser,itemId);
            // Only updated while both references are alive; otherwise the new value is not
            // recorded.
            currentProgress = progress ; // update the current progress value to controller
        }
    }
    /**
     * Called when seekbar touch callbacks are triggered
     * @param seekBar Seekbar reference
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
     if(listenerRef.get() != null && contextRef.get() != null){
         listenerRef.get().onStartDrag(seekBar,itemId);
     }
    }
    /**
     * Calls of when seekbar touch stops from here
     * @param seekBar Seekbar reference
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    if(listenerRef.get() != null && contextRef.get() != null){
        listenerRef.get().onStopDrag(seekBar,itemId);
    }
    }
    /**
     * When image text views checked
     * @param buttonId Id of the menu item which is clicked
     * @param isChecked value whether item is checked or not
     */

    @Override
    public void onItemSelected(int buttonId, boolean isChecked) {
        // Cancel passes (itemId, initialProgress) while ok passes (currentProgress, itemId),
        // so the argument orders differ.
        if(buttonId == 111 && contextRef.get() != null && listenerRef.get() != null){
            // When cancel button is clicked
            listenerRef.get().onCancelClick(itemId,initialProgress);
        }
        if(buttonId == 112 && contextRef.get() != null && listenerRef.get() != null){
            // When ok button is clicked
            listenerRef.get().onOkClick(currentProgress,itemId);
        }
    }
    /**
     * context and listener are not checked here. The FilterPresenter constructor rejects null for
     * either one.
     */
    public final static class Builder{
        /** BUILDER PARAMETERS */
        // the key required variables
        public Context context;
        public FilterListener listener;
        // integer variables
        public int seekBarVisibility = View.VISIBLE;
        public int okBtnVisibility = View.VISIBLE;
        public int backgroundColor = Color.TRANSPARENT;
        public String fontPath = "";
        public int textColor = Color.BLACK;
        public int textSize = 12 ;
        public int seekBarMaxValues = 100;
        public int progressColor = Color.BLUE;
        public GradientDrawable progressGradient = null;
        public int thumbColor = Color.RED;
        public int buttonWidth = 30;
        public int buttonHeight = 30;
        public int buttonTextColor = Color.BLACK;
        public int buttonStrokeWidth = 2;
        // string variables
        public String cancelIconName = "cancel_btn";
        public String okIconName = "filtermodule_ic_baseline_check_24";
        public String cancelText = "";
        public String okText = "";
        public int selectedPositionColor = Color.RED;
        public Builder (Context context,FilterListener listener){
            this.context = context;
            this.listener = listener;
        }
    }
}
