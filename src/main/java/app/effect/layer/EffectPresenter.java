/*
 * Builds and wires the effect layer strip: a root view, a horizontal draggable list of effect
 * layers, and two single-item views for the base image and for adding a layer. Events from these
 * views come back through small listener objects that each hold this presenter and forward to the
 * Listener in listenerRef, so callbacks stop once that listener is collected. A Builder must
 * supply a non-null Context and Listener. The views are created in the constructor only while the
 * context is still reachable, and the query methods below assume that happened. The base layer
 * uses the reserved id 8022, and list layers are addressed by list position.
 */
package app.effect.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.image.list.MediaCallback;
import app.image.loader.ImageTextContract;
import app.image.loader.ImageTextPresenter;
import app.image.model.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class EffectPresenter implements EffectPresenterContract {

    public ImageTextContract.OnCheckChangeListener baseClickListener;
    public ImageTextContract.ImageTextEventListener toggleListener;
    public MediaCallback.ToggleListener idListener;
    public MediaCallback.RangeChangeListener moveListener;
    public MediaCallback.PageListener selectListener;
    public MediaCallback.IndexListener removeListener;
    public MediaCallback.ItemUpdateListener deleteListener;
    public ImageTextContract baseView;
    public ImageTextContract addView;
    public MediaCallback layerManager;
    /**
     * Held weakly so the presenter does not keep the listener alive; each listener class that
     * forwards events calls get() and checks for null before every call.
     */
    public WeakReference<EffectPresenterContract.Listener> listenerRef;
    public WeakReference<Context> contextRef;
    /**
     * Item shown in baseView; getLayerById returns it for id 8022 and setBaseLayerFlags changes it
     * in place, so it must be assigned before either is used.
     */
    public MediaItem baseLayer;
    public EffectLayerContract layerView;

    public EffectPresenter(Builder builder, BaseImageListener unusedListener) {
        // Both checks run before anything is built, so construction fails fast rather than
        // yielding a presenter with nothing to report to.
        if(builder.context == null){
            throw new RuntimeException("Context should not be null");
        }
        if(builder.listener == null){
            throw new RuntimeException("EffectPresenterListener should not be null");
        }
        contextRef = new WeakReference<>(builder.context);
        listenerRef = new WeakReference<>(builder.listener);
        // The listeners are created before any view because the list and item builders below take
        // them as arguments.
        baseClickListener = new BaseImageListener(this);
        toggleListener = new EffectToggleListener(this);
        idListener = new EffectIdListener(this);
        moveListener = new EffectMoveListener(this);
        selectListener = new EffectSelectListener(this);
        removeListener = new EffectRemoveListener(this);
        deleteListener = new DeleteClickListener(this);

        // The context was non-null a moment ago but is only weakly held; if it is gone, layerView,
        // layerManager, baseView and addView all stay null.
        if (contextRef.get() != null) {
            layerView = new EffectLayerView(contextRef.get());
            // An explicit height in dp goes through LayoutSizeUpdater, which also sizes the inner
            // containers. The two layout constants go straight to the view's own setter.
            if (builder.heightDimension != ViewGroup.LayoutParams.MATCH_PARENT && builder.heightDimension != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Width and height are both derived from heightDimension, so the base and add
                // cells come out square.
                int widthPx = a.a.b.b.g.AppUtils.dpToPx(contextRef.get(), builder.heightDimension);
                int heightPx = a.a.b.b.g.AppUtils.dpToPx(contextRef.get(), builder.heightDimension);
                EffectLayerView layerViewImpl = (EffectLayerView) layerView;
                layerViewImpl.post(new LayoutSizeUpdater(layerViewImpl, heightPx, widthPx));
            } else {
                layerView.setEffectLayersDimensionHeight(builder.heightDimension);
            }

            // Icons are looked up by drawable name in the app's own package; getIdentifier returns
            // 0 when no drawable has that name. The adjust icon is reused as the list overlay and
            // the base view's button.
            int adjustIconResId = contextRef.get().getResources().getIdentifier(builder.adjustIconName, "drawable", contextRef.get().getPackageName());
            Bitmap adjustIcon = BitmapFactory.decodeResource(contextRef.get().getResources(), adjustIconResId);

            int deleteIconResId = contextRef.get().getResources().getIdentifier(builder.deleteIconName, "drawable", contextRef.get().getPackageName());
            Bitmap deleteIcon = BitmapFactory.decodeResource(contextRef.get().getResources(), deleteIconResId);

            // idListener gets the list's item taps and reports them as onLayerClicked(pos).
            ImageTextRecycler.Builder listBuilder = ImageTextRecycler.createBuilder(contextRef.get(), idListener);
            listBuilder.setLinear(
                    ImageTextRecycler.Orientation.HORIZONTAL,
                    null,
                    new FloatPair(1f, 1f));
            // Dragging is what produces the swaps that moveListener turns into onLayerMoved.
            listBuilder.draggable = true;
            listBuilder.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            listBuilder.swapListener = moveListener;
            // Long presses go to EffectSelectListener, which reports them as
            // onLayerDeleteClicked(index).
            listBuilder.longClickListener = selectListener;
            // This slot gets the logging-only DeleteClickListener. Taps on a layer reach the Listener
            // through positionListener and through idListener.
            listBuilder.removeListener = deleteListener;
            // Single selection, together with setDeselectable(false) below, is what lets
            // getSelectedLayer take the first selected item as the current layer.
            listBuilder.selectionMode = ImageTextRecycler.SelectionMode.SINGLE;
            listBuilder.scrollOnSelect = false;

            listBuilder.setItemPadding(5);
            listBuilder.setItemMargin(5);

            listBuilder.scaleType = ImageView.ScaleType.CENTER;
            listBuilder.setBackgroundColors(Color.BLACK, Color.BLACK);
            // The builder's backgroundColor and spacing become the border here and the stroke on
            // the base view, so both are framed alike.
            listBuilder.setBorder(0, builder.backgroundColor, builder.spacing);
            listBuilder.setDeselectable(false);
            listBuilder.setOverlay(adjustIcon, 20, 20, RelativeLayout.CENTER_IN_PARENT, 1f);
            listBuilder.setViewButton(15, 15, 0, deleteIcon, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
            // Check events on list items also end up as onLayerClicked through
            // EffectRemoveListener.
            listBuilder.checkListener = removeListener;
            layerManager = listBuilder.build();

            // The base and add views share toggleListener, which tells them apart by view id (8022
            // for base, 8024 for add). Only the base view also gets baseClickListener.
            ImageTextPresenter.Builder baseBuilder = ImageTextPresenter.newBuilder(contextRef.get(), toggleListener);
            baseBuilder.imageScaleType = ImageView.ScaleType.CENTER_CROP;
            baseBuilder.textColor = Color.BLACK;
            baseBuilder.backgroundColor = Color.WHITE;
            baseBuilder.viewPadding = 5;
            baseBuilder.viewMargin = 5;
            baseBuilder.checkChangeListener = baseClickListener;
            baseBuilder.setStroke(0, builder.backgroundColor, builder.spacing);
            baseBuilder.viewButtonBitmap = adjustIcon;
            baseBuilder.viewButtonWidth = 25;
            baseBuilder.viewButtonHeight = 25;
            baseBuilder.viewButtonMargin = 13;
            baseBuilder.overlayAlpha = 1f;
            baseBuilder.checkboxEnabled = false;
            baseView = baseBuilder.build();

            ImageTextPresenter.Builder addBuilder = ImageTextPresenter.newBuilder(contextRef.get(), toggleListener);
            addBuilder.textColor = Color.WHITE;
            addBuilder.backgroundColor = Color.WHITE;
            addBuilder.viewPadding = 20;
            addView = addBuilder.build();
        }
    }

    /**
     * Maps an action tag to a view. Unknown tags and an empty layer list both give null, and a
     * null tag throws, because a switch on a null String raises NullPointerException.
     */
    public View findViewByAction(String tag) {
        switch (tag) {
            case "ACTION_VIEW_BASEIMAGE":
                return baseView.getView();
            case "ACTION_VIEW_ADDIMAGE":
                return addView.getView();
            case "ACTION_VIEW_LAST_LAYER_ENHANCE":
                // The last layer is at count - 1; with 3 layers the enhance child is looked up in
                // item 2. With 0 layers, control leaves the switch and returns null.
                int count = layerManager.getCount();
                if (count > 0) {
                    return layerManager.findViewByName(count - 1, "ACTION_VIEW_ENHANCE");
                }
        }
        return null;
    }

    /**
     * 8022 is reserved for the base layer; any other id is treated as a list position and passed
     * to layerManager.
     */
    public MediaItem getLayerById(int id) {
        if (8022 == id) {
            return baseLayer;
        }

        return layerManager.getItem(id);
    }

    /**
     * Returns null when nothing is selected, otherwise the first selected item.
     */
    public MediaItem getSelectedLayer() {
        ArrayList<MediaItem> list = layerManager.getSelectedItems();
        if (list.size() > 0)
            return list.get(0);
        return null;
    }

    /**
     * Sets disabled and selected to the same value, then rebinds baseView so the change is drawn.
     */
    public void setBaseLayerFlags(boolean disabled) {
        baseLayer.disabled = disabled;
        baseLayer.selected = disabled;
        baseView.bindItem(baseLayer);
    }

    /**
     * Uses the same id routing as getLayerById. For 8022 the item is only bound to baseView, not
     * stored in baseLayer, so getLayerById(8022) still returns the earlier item.
     */
    public void updateLayer(int viewId, MediaItem item) {
        if (8022 == viewId) {
            baseView.bindItem(item);
        } else {
            layerManager.replaceItem(viewId, item);
        }
    }

    /**
     * Holds the presenter's settings. adjustIconName and deleteIconName have no default and must
     * name drawables, because the constructor looks them up by name.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        public final EffectPresenterContract.Listener listener;
        public final Context context;
        public String adjustIconName;
        public String deleteIconName;
        /**
         * Used as the border and stroke color of the layer cells and the base view.
         */
        public int backgroundColor = Color.YELLOW;
        public int spacing = 1;
        /**
         * Either a size in dp or one of the two layout constants; the default fills the parent.
         */
        public int heightDimension = ViewGroup.LayoutParams.MATCH_PARENT;

        public Builder(Context context, EffectPresenterContract.Listener listener, BaseImageListener fListener) {
            this.context = context;
            this.listener = listener;
        }
    }
}
