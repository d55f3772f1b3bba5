/*
 * Operations a permission dialog offers, plus the listener that receives its accept and decline
 * outcomes.
 */
package app.permission.dialog;

public interface PermissionDialogApi {
    interface PermissionListener {
        void onAccept();
        void onDecline();
    }
    void show();
    void dismiss();
    void setLeftButtonVisibility(int visibility);
    void onPositiveClick();
    void onNegativeClick();
}
