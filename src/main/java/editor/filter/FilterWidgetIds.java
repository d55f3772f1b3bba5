/*
 * Re-exports the filter widget's list and slider view ids from R.id; not instantiable.
 */
package editor.filter;

/**
 * The two panels of filter_widget_layout: the adjustment list and the slider.
 */
public final class FilterWidgetIds {

    public static final int filterwidget_imageTextRecycler = R.id.filterwidget_imageTextRecycler;
    public static final int filterWidget_filterAdjuster = R.id.filterWidget_filterAdjuster;

    private FilterWidgetIds() {
    }
}
