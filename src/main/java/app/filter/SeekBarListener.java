/*
 * Forwards each seek bar callback to the controller the layout's weak reference currently holds,
 * and drops the event when that reference is empty.
 */
package app.filter;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Holds the layout strongly but reads its controllerRef at each event, so the controller is
     * never captured at construction time.
     */
    public final FilterLayout layout ;
    public SeekBarListener(final FilterLayout layoutView){
        layout = layoutView ;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(layout.controllerRef.get() != null) layout.controllerRef.get().onProgressChanged(seekBar,progress,fromUser);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(layout.controllerRef.get() != null) layout.controllerRef.get().onStartTrackingTouch(seekBar);
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(layout.controllerRef.get() != null) layout.controllerRef.get().onStopTrackingTouch(seekBar);
    }
}
