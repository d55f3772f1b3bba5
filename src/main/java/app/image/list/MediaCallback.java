/*
 * Contract that the list host implements. MediaAdapter forwards its count, holder creation,
 * binding and attach and detach calls here. RecyclerContainer sends every size change to
 * onLayoutSize. The rest covers item storage, selection, removal, swapping, scrolling and view
 * lookup by name. The nested single-method interfaces are event listeners for the host's clicks,
 * selections, swaps, removals, visible ranges and long presses.
 */
package app.image.list;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.image.model.MediaItem;

public interface MediaCallback {

    int getCount();

    MediaItem getItem(int id);

    ArrayList<MediaItem> getItems();

    void setItems(ArrayList<MediaItem> list);

    void replaceItem(int id, final MediaItem item);

    void addItem(final MediaItem item);

    void scrollTo(int position);

    boolean contains(Uri uri);

    void removeById(int id);

    ArrayList<MediaItem> getSelectedItems();

    MediaItem findItem(final Uri uri);

    void setSelected(int id, boolean selected);

    void deselect(int id);

    void refresh();

    void removeByUri(Uri uri);

    void removeAt(int index);

    void resetSwipe();

    void swapItems(int from, int to);

    void deselectUri(Uri uri);

    /**
     * Called from MediaAdapter.onBindViewHolder with the adapter position being bound.
     */
    void bindHolder(@NonNull RecyclerView.ViewHolder holder,
                    int position);

    RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent,
                                         int viewType);

    void onHolderAttached(@NonNull RecyclerView.ViewHolder holder);

    /**
     * Called from MediaAdapter.onViewDetachedFromWindow after the base class has handled the
     * detach.
     */
    void detachHolder(@NonNull RecyclerView.ViewHolder holder);

    View getViewByName(int id, String name);

    View getRootView();

    View findViewByName(int position, String name);

    void scrollToStart(int position);

    void scrollToCenter(int position);

    interface IndexListener {
        void onCheckClicked(int id);
    }

    interface PositionListener {
        void onSelectionChanged(int position);
    }

    interface RangeChangeListener {
        void onItemsSwapped(int from, int to);
    }

    interface ItemUpdateListener {
        void onItemRemoved(int position, MediaItem item);
    }

    interface RangeListener {
        void onCenterItemChanged(int position);
        /**
         * Reports the first and last positions now visible, and whether the last scroll moved to
         * the left.
         */
        void onVisibleRangeChanged(int startPosition, int endPosition, boolean scrolledLeft);
    }

    interface SelectListener {
        void onSelect(int position);
    }

    interface ToggleListener {
        void onToggle(int position);
    }

    interface PageListener {
        void onLongPress(int id);
    }

    /**
     * Declares no methods.
     */
    interface EmptyMarker {
    }

    /**
     * The container passes its new width and height here.
     */
    void onLayoutSize(int width,int height);

}
