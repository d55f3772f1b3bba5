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
        void onProgressUpdate(SeekBar seekBar,int progressValue,boolean fromUser, int itemId);
        void onStartDrag(SeekBar seekBar,int itemId);
        void onStopDrag(SeekBar seekBar,int itemId);
        /**
         * onOkClick takes progress first, while onCancelClick takes the item id first. Keep
         * implementations in step with this order.
         */
        void onOkClick(int currentProgress,int itemId);
        void onCancelClick(int itemId,int initialProgress);
    }

}
