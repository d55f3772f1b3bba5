/*
 * Applies a drag or range selection to the owner's items and refreshes each changed row.
 */
package app.image.list;

import android.util.Log;

import app.image.list.selection.ItemTouchCallbackHelper;

public class SelectionUpdater implements ItemTouchCallbackHelper.SelectionRangeListener {

    public final ImageTextRecycler owner;

    public SelectionUpdater(ImageTextRecycler host)
    {
        this.owner = host;
    }

    @Override
    public void updateSelection(int firstPosition, int lastPosition, boolean selection, boolean disabled) {

        Log.i("updateSelection", " " + firstPosition + " , " + lastPosition + " , " + selection + " , " + disabled);

        // When the disabled flag is true, the call changes nothing.
        if (!disabled) {

            // The range is inclusive, so 2..4 updates rows 2, 3 and 4. When first is greater than
            // last, nothing happens. A position outside items throws.
            while (firstPosition <= lastPosition) {

                // Items marked disabled keep their current selected state.
                if (!this.owner.items.get(firstPosition).disabled) {
                    this.owner.items.get(firstPosition).selected = selection;
                    this.owner.notifySelectionChanged(firstPosition);
                    this.owner.adapter.notifyItemChanged(firstPosition);
                }

                firstPosition++;
            }
        }
    }
}
