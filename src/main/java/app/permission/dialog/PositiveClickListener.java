/*
 * Click handler that, on every click, takes the dialog from the layout's dialogRef and calls
 * onPositiveClick, which PermissionDialog turns into onAccept.
 */
package app.permission.dialog;

import android.view.View;

public class PositiveClickListener implements View.OnClickListener{

    public final PermissionDialogLayout dialogLayout;

    public PositiveClickListener(PermissionDialogLayout dialogLayout) {
        this.dialogLayout = dialogLayout;
    }

    @Override
    public void onClick(View v) {
        this.dialogLayout.dialogRef.get().onPositiveClick();
    }
}
