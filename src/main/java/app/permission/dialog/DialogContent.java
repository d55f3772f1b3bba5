/*
 * Plain holder for the texts and permission rows that PermissionDialog.populate copies into the
 * dialog view.
 */
package app.permission.dialog;

import app.permission.widget.PermissionInfo;

import java.util.ArrayList;

public class DialogContent {

    public String headerText;
    public String subHeaderText;
    public String noteText;
    public String rightButtonText;
    public String leftButtonText;
    public ArrayList<PermissionInfo> permissions;

}
