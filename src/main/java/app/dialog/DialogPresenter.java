/*
 * Defines the dialog presenter contract: content updates, showing and dismissing, button callbacks
 * relayed to a DialogListener, and teardown.
 */
package app.dialog;

public interface DialogPresenter {
    interface DialogListener {
        void onDone();
        void onCancel();

    }

    void updateContent(DialogContent content);
    void show();
    void dismiss();
    void onDone();
    void onCancel();
    void onDestroy();
}
