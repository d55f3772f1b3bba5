/*
 * RecyclerView that fills its parent and passes each size change on to a weakly held
 * MediaCallback. It implements the RecyclerContract size and margin setters by posting the
 * layout-parameter change to the view's message queue, so the change runs on the main thread after
 * the current work.
 */
package app.image.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import app.image.Layouts;

public class RecyclerContainer extends RecyclerView implements RecyclerContract {

    public WeakReference<MediaCallback> callback;


    public RecyclerContainer(Context context, MediaCallback callback) {
        super(context);

        if (context == null)
            throw new RuntimeException("Context should not be null");

        this.callback = new WeakReference<>(callback);

        // These params are RecyclerView.LayoutParams, which extend MarginLayoutParams.
        // setRecyclerMargin relies on that when it casts them.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated view is built with no root and its result is not kept.
        layoutInflater.inflate(Layouts.imagetextrecycler_rv_layout, null);


    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sends the new width and height to onLayoutSize.
        MediaCallback listener = this.callback.get();
        // If the callback has been collected, the size change is not passed on.
        if (listener != null) {
            listener.onLayoutSize(w, h);
        }
    }

    @Override
    public void setRecyclerDimensionHeight(int v) {

        this.post(new Runnable() {
            @Override
            public void run() {
                // Only the height field is changed here. The new value takes effect at the next
                // layout pass.
                getLayoutParams().height = v;
            }
        });
    }


    @Override
    public void setRecyclerDimensionWidth(final int v) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // Only the width field is changed, and it applies at the next layout pass.
                getLayoutParams().width = v;
            }
        });

    }

    @Override
    public void setRecyclerMargin(final int v) {

        this.post(new Runnable() {
            @Override
            public void run() {
                ((MarginLayoutParams) getLayoutParams()).setMargins(v, v, v, v);
                // Requests layout so that the new margins on all four sides are applied.
                requestLayout();
            }
        });

    }
}
