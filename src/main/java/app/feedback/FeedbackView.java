/*
 * Click callbacks a feedback view sends to its presenter, plus its root View; Listener receives
 * help opened and closed events.
 */
package app.feedback;

import android.view.View;

public interface FeedbackView {
    void onTabBadGoodClick();

    void onTabExcellentClick();

    void onBadSelected(int id, int layoutId, int textId);

    void onExcellentSelected(int id, int layoutId, int textId);

    void onGoodSelected(int id, int layoutId, int textId);

    View getView();


    interface Listener {
        void onHelpClosed();

        void onHelpOpened();
    }

}
