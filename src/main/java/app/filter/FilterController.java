package app.filter;

import android.view.View;
import android.widget.SeekBar;

/**
 * Presenter side of the filter module. FilterLayout forwards seek bar events here through
 * SeekBarListener.
 */
public interface FilterController{
    void placeDefaultValueView(int sourceViewWidth, int sourceViewHeight, int startPaddingBuffer, int endPaddingBuffer, int overlayViewWidth );
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    void onStartTrackingTouch(SeekBar seekBar);
    void onStopTrackingTouch(SeekBar seekBar);
    View findActionView(String actionString);
    void bindFilterState(FilterState state);
    View getView();
    /**
     * All the Interface callback methods are defined here
     */
    interface FilterListener{
        void onProgressUpdate(SeekBar seekBar,int progressValue,boolean fromUser, int maxValue);
        void onStartDrag(SeekBar seekBar,int maxValue);
        void onStopDrag(SeekBar seekBar,int maxValue);
        /**
         * onOkClick takes progress first, while onCancelClick takes max first. Keep
         * implementations in step with this order.
         */
        void onOkClick(int currentProgress,int maxvalue);
        void onCancelClick(int maxValue,int initialProgress);
    }

}
