/*
 * Click handler that, on every click, takes the dialog from the layout's dialogRef and calls
 * onNegativeClick, which PermissionDialog turns into onDecline.
 */
package app.permission.dialog;

import android.view.View;

public class NegativeClickListener implements View.OnClickListener{

    public final PermissionDialogLayout dialogLayout;

    public NegativeClickListener(PermissionDialogLayout dialogLayout) {
        this.dialogLayout = dialogLayout;
    }

    @Override
    public void onClick(View v) {
        this.dialogLayout.dialogRef.get().onNegativeClick();
    }
}
