/*
 * SelectionListener that adds no behaviour of its own and ignores its constructor argument.
 */
package app.image.list;

import app.image.list.selection.ItemTouchCallbackHelper;

public class NoOpSelectionListener implements ItemTouchCallbackHelper.SelectionListener {

    public NoOpSelectionListener(ImageTextRecycler imageTextRecycler) {
    }

}
