/*
 * Joins the premium view's button callbacks to the host. The view calls the click methods. The
 * host reads getView to place the screen, feeds showFeatures, and must call onDestroy when done.
 */
package app.premium.ui;

import android.view.View;

import java.util.List;

/**
 * The premium screen's presenter as its view and its host see it.
 */
public interface PremiumPresenter {

    /** What the host hears from the premium screen. */
    interface PremiumPresenterListener {
        void onClose();

        /**
         * Called once a purchase completes, separately from onClose.
         */
        void onPurchaseSuccess();
    }

    void onCloseClicked();

    void onInAppPurchaseClicked();

    void onMonthlySubscribeClicked();

    void onYearlySubscribeClicked();

    void restorePurchases();

    /**
     * Returns the view the host should add to its window.
     */
    View getView();

    void showFeatures(List<String> features);

    void onDestroy();
}
