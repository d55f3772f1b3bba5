/*
 * Presenter operations for looking up, selecting and rebinding layers, plus the Listener through
 * which the strip reports moves, delete requests, layer taps, and taps on the base and add views.
 */
package app.effect.layer;

import app.image.model.MediaItem;

public interface EffectPresenterContract {

    MediaItem getLayerById(int id);

    MediaItem getSelectedLayer();

    void setBaseLayerFlags(boolean disabled);

    void updateLayer(int viewId, MediaItem item);

    interface Listener {

        void onLayerMoved(int fromPosition, int toPosition);

        void onLayerDeleteClicked(int layerId);

        void onLayerClicked(int layerId);

        void onBaseLayerClicked(int viewId, boolean disabled);

        void onAddLayerClicked(int viewId, boolean disabled);

    }
}
