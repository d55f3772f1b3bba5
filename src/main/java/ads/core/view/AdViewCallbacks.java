package ads.core.view;

import android.view.View;

/**
 * The host of a house ad: it shows the ad's view and closes when the ad is done.
 */
public interface AdViewCallbacks {

    /**
     * Adds the given view.
     * @param view   View to add.
     */
    void addImageTextView(View view);

    void close();
}
