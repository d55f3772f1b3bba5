/*
 * The two RecyclerView setters a host exposes, so callers can configure a list through this
 * interface.
 */
package app.home.view;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewHost {

    public void setAdapter(RecyclerView.Adapter adapter );
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager) ;


}
