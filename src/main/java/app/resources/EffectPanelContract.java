/*
 * Lets a caller select an effect, and reports plain or locked effect taps with their subtype.
 */
package app.resources;

import app.image.model.MediaItem;

public interface EffectPanelContract {

    void selectEffect(MediaItem effect);

    public interface Callback {
        void onLockedEffectClicked(MediaItem item, String subType);
        void onEffectClicked(MediaItem item, String subType);
    }
}
