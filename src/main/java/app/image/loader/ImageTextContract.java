/*
 * Declares what a tile's presenter offers to its view and owner: the click, check, attach and
 * animation calls, binding a MediaItem, and loading control. It also declares the four listener
 * types the presenter reports user actions to, each keyed by the tile's id.
 */
package app.image.loader;

import android.view.View;

import app.image.model.MediaItem;

/**
 * One image/text tile as its view and its owner see it, and the listeners it reports to.
 */
public interface ImageTextContract {

    /** A default click or a long click without its own listener toggled the tile. */
    interface ImageTextEventListener {
        void onItemSelected(int id, boolean selected);
    }

    interface OnItemClickListener {
        void onItemClicked(int id, boolean selected);
    }

    interface OnItemLongClickListener {
        void onItemLongClicked(int id);
    }

    interface OnCheckChangeListener {
        void onCheckClicked(int id);
    }

    void onItemClick();

    void onItemLongClick();

    void onCheckClick();

    void bindItem(MediaItem item);

    /** Same as bindItem. */
    default void setItem(MediaItem item) {
        bindItem(item);
    }

    /** Tells the tile whether its image is still loading; nothing is shown for it. */
    void setLoading(boolean loading);

    void cancelLoad();

    void onAttach();

    void onCheckChanged();

    int getId();

    View getView();

    void playAnimation(boolean isVisible);

    void onCheckRelease();
}
