package app.image.list;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.image.model.MediaItem;

/**
 * Contract the adapter and container delegate to. It holds the item list, selection state and view
 * holder lifecycle.
 */
public interface MediaCallback {

    int getCount();

    MediaItem getItem(int position);

    ArrayList<MediaItem> getItems();

    void setItems(ArrayList<MediaItem> list);

    void setItemAt(int position, final MediaItem item);

    void addItem(final MediaItem item);

    void removeItem(int position);

    boolean isSelected(Uri uri);

    void setPosition(int position);

    ArrayList<MediaItem> getSelectedItems();

    MediaItem findItem(final Uri uri);

    void setSelected(int position, boolean selected);

    void deselectPosition(int position);

    void clearSelection();

    void addUri(Uri uri);

    void showItem(int position);

    void notifyDataChanged();

    void notifyRangeChanged(int firstVisiblePosition, int lastVisiblePosition);

    void selectUri(Uri uri);

    /**
     * Called from the adapter's bind step for each position.
     */
    void bindHolder(@NonNull RecyclerView.ViewHolder holder,
                    int position);

    /**
     * Must return a holder for the given viewType, since the adapter adds nothing.
     */
    RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent,
                                         int viewType);

    /**
     * Called after the adapter's own attach handling.
     */
    void onHolderAttached(@NonNull RecyclerView.ViewHolder holder);

    /**
     * Called after the adapter's own detach handling.
     */
    void detachHolder(@NonNull RecyclerView.ViewHolder holder);

    View getViewByName(int position, String name);

    View getRootView();

    View findViewByName(int position, String name);

    void toggleSelection(int position);

    void markPosition(int position);

    interface IndexListener {
        void onIndexChanged(int position);
    }

    interface PositionListener {
        void onPosition(int position);
    }

    interface RangeChangeListener {
        void onRangeChanged(int firstVisible, int fistCompletelyVisible);
    }

    interface ItemUpdateListener {
        void onItemUpdated(int position, MediaItem item);
    }

    interface RangeListener {
        void onItemToggled(int position);
        void onRangeSelected(int startPosition, int endPosition, boolean checked);
    }

    interface SelectListener {
        void onSelect(int position);
    }

    interface ToggleListener {
        void onToggle(int position);
    }

    interface PageListener {
        void onPage(int page);
    }

    /**
     * Marker with no methods.
     */
    interface EmptyMarker {
    }

    /**
     * The container passes its new width and height here, despite the parameter names left and
     * top.
     */
    void onLayoutSize(int left,int top);

}
