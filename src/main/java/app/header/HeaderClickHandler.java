/*
 * Routes button events from the header's presenters to the header's listener by event id. It looks
 * up the weakly held listener again on each event.
 */
package app.header;

import app.image.loader.ImageTextContract;

public class HeaderClickHandler implements ImageTextContract.ImageTextEventListener {

    /**
     * A strong reference back to the Header whose listener field is read on every event.
     */
    public final Header header;

    public HeaderClickHandler(Header header) {
        this.header = header;
    }

    // Event ids: 111 = back, 112 = done, 113 = help
    @Override public void onItemSelected(int eventType, boolean isSelected) {
        // isSelected is ignored, and an id other than the three known ones does nothing.
        if (eventType == 111 && header.listener.get() != null) {
            header.listener.get().onBack();
        }
        if (eventType == 112 && header.listener.get() != null) {
            header.listener.get().onDone();
        }
        if (eventType == 113 && header.listener.get() != null) {
            header.listener.get().onHelp();
        }
    }
}
