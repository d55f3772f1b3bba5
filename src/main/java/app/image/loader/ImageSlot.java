/*
 * Inflates image_text_view into itself and reaches its parts through image(id) and text(), which
 * look the views up on every call. The ViewStyler setters are how the presenter styles the tile;
 * each changes one view or one layout parameter. The image runnables read contextRef, listener and
 * active to decide whether they may still update the tile. Click routing is wired once, in the
 * constructor, to the presenter the tile was built with.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.R;

import java.lang.ref.WeakReference;

/**
 * The view of one tile: an image with an optional caption, overlay, view button, checkbox and
 * extra image. A tap goes to the presenter's click listener when it has one and is otherwise a
 * check click; a long tap and a tap on the view button are long clicks; a tap on the checkbox is
 * a check change.
 */
public class ImageSlot extends RelativeLayout implements ViewStyler {

    public final WeakReference<Context> contextRef;
    public final WeakReference<ImageTextContract> listener;
    /** False while the tile is off the window; image runnables leave an inactive tile alone. */
    public boolean active = true;
    /** Shown by the uri and path loads when their model is null. */
    public int placeholderRes;

    public ImageSlot(Context context, final ImageTextPresenter presenter) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        this.listener = new WeakReference<>(presenter);
        // With attachToRoot true, the layout's views sit directly under this RelativeLayout, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.image_text_view, this, true);
        // The setters for size and margin change these params in place, so they rely on params
        // having been set here first; by default the tile fills its parent.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null clickListenerRef means no click listener was given, and a tap then
                // toggles the check instead.
                if (presenter.clickListenerRef != null) {
                    presenter.onItemClick();
                } else {
                    presenter.onCheckClick();
                }
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.onItemLongClick();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        image(R.id.viewButton_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemLongClick();
            }
        });
        image(R.id.selected_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCheckChanged();
            }
        });
    }

    public ImageView image(int id) {
        return (ImageView) findViewById(id);
    }

    public TextView text() {
        return (TextView) findViewById(R.id.imageTextView_textView);
    }

    /**
     * Makes the caption visible with each title; nothing in this class hides it again.
     */
    public void setTitle(String title) {
        text().setText(title);
        text().setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set back on reattach, so a recycled tile accepts images again.
        active = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        active = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void setViewDimensionHeight(int v) {
        getLayoutParams().height = v;
    }

    @Override
    public void setViewDimensionWidth(int v) {
        getLayoutParams().width = v;
    }

    @Override
    public void setViewMargin(int v) {
        ((MarginLayoutParams) getLayoutParams()).setMargins(v, v, v, v);
    }

    @Override
    public void setViewPadding(int v) {
        setPadding(v, v, v, v);
    }

    @Override
    public void setViewBackgroundDrawable(GradientDrawable drawable) {
        setBackground(drawable);
    }

    @Override
    public void setImageScaleType(ImageView.ScaleType type) {
        image(R.id.imageTextView_imageView).setScaleType(type);
    }

    @Override
    public void setViewButtonGravity(int gravity) {
        ((LayoutParams) image(R.id.viewButton_imageView).getLayoutParams()).addRule(gravity);
    }

    @Override
    public void setViewButtonBitmap(Bitmap v) {
        image(R.id.viewButton_imageView).setImageBitmap(v);
    }

    @Override
    public void setViewButtonColorFilter(int v) {
        image(R.id.viewButton_imageView).setColorFilter(v);
    }

    @Override
    public void setCheckedImage(int i) {
        // Both this and setUnCheckedImage set the checkbox image at once, so whichever runs last
        // decides what the box shows; the same holds for the two colour filters.
        image(R.id.selected_checkbox).setImageResource(i);
    }

    @Override
    public void setUnCheckedImage(int i) {
        image(R.id.selected_checkbox).setImageResource(i);
    }

    @Override
    public void setCheckedImageColorFilter(int i) {
        image(R.id.selected_checkbox).setColorFilter(i);
    }

    @Override
    public void setUnCheckedImageColorFilter(int i) {
        image(R.id.selected_checkbox).setColorFilter(i);
    }

    @Override
    public void setTextFont(Typeface typeface) {
        text().setTypeface(typeface);
    }

    @Override
    public void setTextColor(int color) {
        text().setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        // The size is taken as sp, so it follows the user's font scale.
        text().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextViewGravity(int gravity) {
        text().setGravity(gravity);
    }

    @Override
    public void setTextAllCaps(boolean b) {
        text().setAllCaps(b);
    }

    @Override
    public void setExtraImageGravity(int i) {
        ((LayoutParams) image(R.id.extra_imageView).getLayoutParams()).addRule(i);
    }

    @Override
    public void setExtraImageColorFilter(int i) {
        image(R.id.extra_imageView).setColorFilter(i);
    }
}
