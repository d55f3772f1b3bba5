package app.creation.dialog;

/**
 * Presenter side of the dialog. The view's buttons call onPositive and onNegative, which are
 * relayed to the Listener.
 */
public interface GeneralDialogPresenterContract {

    void onPositive();
    void onNegative();

    /**
     * Show the Dialog
     */
    void show();

    /**
     * Hide the Dialog
     */
    void hide();

    /**
     * Set The Content Of The Dialog
     * @param dialogContent The Content To Set On The Dialog
     */
    void setContent(DialogContent dialogContent);

    /**
     * Releases the view; call this when the host goes away.
     */
    void onDestroy();


    interface Listener {
        /**
         * On Positive Button Clicked
         */
        void onPositive();

        /**
         * On Negative Button Clicked
         */
        void onNegative();

    }

}
