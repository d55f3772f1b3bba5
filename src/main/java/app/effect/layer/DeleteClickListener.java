/*
 * Receives item-removed callbacks from the layer list and only writes a debug log line; it does
 * not keep the presenter.
 */
package app.effect.layer;

import android.util.Log;

import app.image.list.MediaCallback;
import app.image.model.MediaItem;

public class DeleteClickListener implements MediaCallback.ItemUpdateListener {

    public DeleteClickListener(EffectPresenter presenter) {

    }

    @Override
    public void onItemRemoved(int pos, MediaItem item) {
        Log.d("DeleteClicked", "You have clicked Delete");
    }
}
