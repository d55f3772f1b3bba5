/*
 * Sizing and wiring calls that a list host needs from its container. RecyclerContainer gets the
 * adapter and layout-manager methods from RecyclerView itself.
 */
package app.image.list;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerContract {
    void setRecyclerDimensionHeight(final int v);

    void setRecyclerDimensionWidth(final int v);

    void setRecyclerMargin(final int v);

    void setAdapter(RecyclerView.Adapter adapter);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    RecyclerView.LayoutManager getLayoutManager();
}
