/*
 * Operations a home list presenter offers: the recycler adapter forwards view holder creation,
 * binding and counting to it, and it also receives items, exposes its view and is destroyed.
 */
package app.home.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.model.HomeItem;

import java.util.ArrayList;

public interface HomePresenterContract {
    void setItems(ArrayList<HomeItem> items);
    RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType);
    void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) ;
    int getItemCount() ;
    View getView() ;
    void onDestroy() ;
}
