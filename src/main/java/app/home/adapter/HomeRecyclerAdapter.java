/*
 * Bridges a RecyclerView to a presenter: creating view holders, binding them and counting items
 * are each forwarded to the presenter, which is held only weakly so the adapter does not keep it
 * alive.
 */
package app.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.presenter.HomePresenterContract;

import java.lang.ref.WeakReference;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public WeakReference<HomePresenterContract> presenter;

    public HomeRecyclerAdapter(HomePresenterContract recyclerPresenter) {
        this.presenter = new WeakReference<>(recyclerPresenter);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(presenter.get() != null )
        {
            return presenter.get().createViewHolder(viewGroup , viewType);
        }
        return null ;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(presenter.get() != null )
        {
            presenter.get().bindViewHolder(holder , position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports an empty list once the presenter has been collected, so the RecyclerView then
        // asks for no holders or bindings.
        if(presenter.get() != null)
        {
            return presenter.get().getItemCount() ;
        }
        return 0 ;
    }

}
