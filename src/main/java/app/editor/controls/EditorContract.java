/*
 * Declares an empty Callback interface nested in an otherwise empty contract.
 */
package app.editor.controls;

public interface EditorContract {

    interface Callback {
    }
}
