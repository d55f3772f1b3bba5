/*
 * Callbacks the share screen's view invokes, one per button it offers.
 */
package share.image;

/**
 * The share screen's actions, reported by its view.
 */
public interface ShareImageListener {

    void onMoreAppsClick();

    void onRateClick();

    void onBackClick();

    void onFeedbackClick();

    void onPremiumClick();

    void onHomeClick();

    void onShareClick();
}
