package ads.core.view;

import android.view.View;

/**
 * addImageTextView accepts any View subtype, whatever its parameter name suggests.
 */
public interface AdViewCallbacks {

    /**
     * Adds the given view.
     * @param textView   View to add.
     */
    void addImageTextView(View textView);

    void refresh();
}
