/*
 * RecyclerView adapter that keeps no data of its own. The item count, holder creation, binding and
 * attach and detach events are all forwarded to a MediaCallback held through a weak reference.
 * Once that callback has been collected, the count reads 0 and the other calls do nothing.
 */
package app.image.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import app.image.list.selection.SelectionMarker;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
implements SelectionMarker {

    public WeakReference<MediaCallback> callback = null;


    /**
     * The context is only checked for null and is not kept. The callback is wrapped weakly, so the
     * caller must keep its own strong reference for the list to show anything.
     */
    public MediaAdapter(Context context, MediaCallback callback) {
        if (context == null)
            throw new RuntimeException("Context should not be null");

        this.callback = new WeakReference<>(callback);

    }


    @Override
    public int getItemCount() {
        return this.callback.get() != null ? this.callback.get().getCount() : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        if (this.callback.get() != null)
            this.callback.get().bindHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // When the callback is gone this returns null, even though the method is marked @NonNull.
        if (this.callback.get() != null)
            return this.callback.get().createHolder(parent, viewType);
        else
            return null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The base class runs first, and the callback is told afterwards.
        super.onViewAttachedToWindow(holder);

        if (this.callback.get() != null)
            this.callback.get().onHolderAttached(holder);

    }


    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (this.callback.get() != null)
            this.callback.get().detachHolder(holder);
    }
}
