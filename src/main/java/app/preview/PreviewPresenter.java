package app.preview;

import android.view.View;

import app.effect.core.EffectHost;
import app.effect.core.EffectLayer;

/**
 * Contract between the preview view and its effect model. The view forwards gestures, and the host
 * handles layers, saving and the GL lifecycle.
 */
public interface PreviewPresenter {

    void move(float xPos, float yPos);

    void saveLocation();

    void onStart();

    void onWatermarkClicked();

    void transform(float scale, float rotation, float xPos, float yPos);

    void onStop();

    void saveState();

    View getView();

    boolean loadImage(EffectLayer preview);

    void saveImage(int width, int height, EffectHost.Callback callback);

    void selectItem(int viewId);

    void swapItems(int newIndex, int oldIndex);

    PreviewItem getItem(int viewId);

    void addItem(PreviewItem item);

    void updateItem(PreviewItem item);

    boolean removeItem(int viewId);

    void hideWatermark(boolean force);

    void onDestroy();

    void setCompareMode(boolean enabled);

    void toggleFlipVertical();

    void toggleFlipHorizontal();

    void onResume();

    void onPause();

    /**
     * Creates the effect view sized to the given item and adds the item as a layer.
     *
     * @param item Preview info for the new image
     */
    void loadItem(PreviewItem item);

    /**
     * Notified when the user taps the preview.
     */
    interface PreviewCallback {

        void onWatermarkClicked();
    }
}
