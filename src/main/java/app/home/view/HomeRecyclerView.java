/*
 * A plain RecyclerView whose inherited setAdapter and setLayoutManager satisfy RecyclerViewHost.
 */
package app.home.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HomeRecyclerView extends RecyclerView implements RecyclerViewHost {

    public HomeRecyclerView(@NonNull Context context) {
        super(context);
    }
}
