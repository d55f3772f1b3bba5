/*
 * Holds the texts that DialogPresenterImpl.updateContent pushes into the dialog; a null or empty
 * field is skipped there.
 */
package app.dialog;

public class DialogContent {
    public String title;
    public String description;
    public String cancelButtonText;
    public String doneButtonText;
}
