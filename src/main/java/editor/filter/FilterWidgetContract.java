/*
 * Presenter entry point, plus the callbacks it sends its parent for flips, duplicate and value
 * changes.
 */
package editor.filter;

public interface FilterWidgetContract {

    void setFilterState(FilterState filterState);

    interface Listener {
        void onFlipHorizontal();

        void onDuplicate();

        void onStateChanged(FilterState state);

        void onFlipVertical();
    }
}
