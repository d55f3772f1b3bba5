/*
 * Carries the title, description and button texts that setContent copies into the dialog.
 */
package app.creation.dialog;

public class DialogContent {

    public String title;
    public String description;
    public String leftButtonText;
    public String rightButtonText;
}
