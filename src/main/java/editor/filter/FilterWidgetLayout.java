package editor.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the item list and the adjuster panel. setListVisibility keeps exactly one of them shown.
 */
public class FilterWidgetLayout extends RelativeLayout implements Backgroundable {

    public FilterWidgetLayout(Context context) {
        super(context);
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the panel ids below are found on this view itself.
        layoutInflater.inflate(R.layout.filter_widget_layout, this, true);
    }

    /**
     * VISIBLE shows the list and hides the adjuster. Any other value, such as GONE, is applied to
     * the list, and the adjuster is shown.
     */
    public void setListVisibility(int visibility) {
        ((RelativeLayout) findViewById(R.id.filterwidget_imageTextRecycler)).setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            ((RelativeLayout) findViewById(R.id.filterWidget_filterAdjuster)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) findViewById(R.id.filterWidget_filterAdjuster)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViewBackgroundColor(int backgroundColor) {
        // Set background color of layout view
        setBackgroundColor(backgroundColor);

        // Set background color of recycler
        ((RelativeLayout) findViewById(R.id.filterwidget_imageTextRecycler))
                .setBackgroundColor(backgroundColor);

        // Set background color of filter adjust widget
        ((RelativeLayout) findViewById(R.id.filterWidget_filterAdjuster))
                .setBackgroundColor(backgroundColor);
    }
}
