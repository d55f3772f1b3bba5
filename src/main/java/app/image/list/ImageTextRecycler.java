/*
 * Builds and drives a scrolling list of MediaItem tiles, either linear or grid. The Builder
 * gathers styling, listeners and layout choices. The constructor copies the styling into a shared
 * ImageTextPresenter.Builder, rejects invalid combinations, and creates the RecyclerContainer with
 * its layout manager. setItems must run before any item operation: it stores the list, creates the
 * MediaAdapter, and installs drag or swipe handling plus a scroll listener. The adapter calls back
 * into createHolder, bindHolder and the attach/detach hooks, and presenters report clicks, long
 * clicks, checks and selection here; those handlers change the shared items list, notify the
 * adapter and forward to the weakly held listeners.
 */
package app.image.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ResourceIds;
import app.image.list.touch.DragCallback;
import app.image.list.selection.ItemTouchCallbackHelper;
import app.image.list.touch.SwipeTouchListener;
import app.image.loader.ImageTextContract;
import app.image.loader.ImageTextPresenter;
import app.image.model.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter-side host for a list of MediaItem. It builds the RecyclerView container, sizes and binds
 * item views, and routes presenter events to the optional listeners. Items are matched by their
 * own id field, which can differ from their list index once items are removed or swapped.
 */
public class ImageTextRecycler implements MediaCallback,
        ImageTextContract.ImageTextEventListener,
        ImageTextContract.OnItemClickListener,
        ImageTextContract.OnItemLongClickListener,
        ImageTextContract.OnCheckChangeListener {

    /**
     * Null until setItems runs; each setItems call replaces it with a new adapter bound to the new
     * list.
     */
    public MediaAdapter adapter;
    /**
     * Holds the very list passed to setItems, not a copy, so additions, removals and swaps made
     * here also change the caller's list.
     */
    public ArrayList<MediaItem> items;
    /**
     * Always set by the constructor, which throws when the builder has no toggle listener, so only
     * its referent can turn null later.
     */
    public WeakReference<MediaCallback.ToggleListener> presenterListener;
    /**
     * Each optional listener below stays null when the builder had none. Every use checks both the
     * wrapper and its referent, so a collected listener is skipped without error.
     */
    public WeakReference<MediaCallback.SelectListener> selectionListener = null;
    public WeakReference<MediaCallback.PageListener> longClickListener = null;
    public WeakReference<MediaCallback.ItemUpdateListener> removeListener = null;
    public WeakReference<MediaCallback.RangeChangeListener> swapListener = null;
    public WeakReference<MediaCallback.RangeListener> centerListener = null;
    public WeakReference<MediaCallback.IndexListener> checkListener = null;
    public WeakReference<MediaCallback.PositionListener> selectionChangedListener = null;

    public RecyclerContract recycler;
    /**
     * In linear mode this is the divisor applied to the container size; in grid mode it holds the
     * span count as a float.
     */
    public Float aspectRatio;
    /**
     * Width-to-height pair read as first/second. In linear mode it is used only when no single
     * ratio was given.
     */
    public FloatPair aspectRatioSize;
    /**
     * Width and height are written only by onLayoutSize. Until then they are 0, so computeItemSize
     * yields zero-sized items in the branches that use them.
     */
    public int width;
    public int height;
    /**
     * When false, bindHolder gives every item match-parent layout params instead of a computed
     * size.
     */
    public boolean hasAspectRatio = false;
    public boolean draggable = false;
    public boolean scrollOnSelect;
    public boolean centerEnabled;
    public SelectionMode selectionMode;
    public ImageTextPresenter.Builder tileBuilder;

    public WeakReference<Context> context;

    public Orientation orientation;
    public LayoutType layoutType;
    public LinearSnapHelper snapHelper;
    public ItemTouchHelper itemTouchHelper;
    public ItemTouchCallbackHelper touchCallback;
    public SwipeTouchListener touchListener;
    public RecyclerView.OnScrollListener scrollListener;

    /**
     * The first and last visible positions, centerPosition and scrolledLeft are written by the
     * scroll listener during a drag or settle. They are reported once the list goes idle.
     */
    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 0;
    public int centerPosition;
    public boolean scrolledLeft = false;
    /**
     * Set only when a scroll enters the dragging state, so a settle that was not started by a drag
     * (for example a posted smooth scroll) never produces a report.
     */
    public boolean scrolling = false;

    /**
     * The constructor throws RuntimeException when the context or toggle listener is missing, when
     * checkboxes are combined with single selection, or when dragging is requested for a grid.
     * Setup runs in order: weak listener wrappers, presenter styling, validation, container
     * sizing, then the layout manager.
     */
    public ImageTextRecycler(Builder builder, SmoothLinearLayoutManager linearLayoutManager) {
        if (builder.context == null) {
            throw new RuntimeException("Context should not be null");
        }

        if (builder.presenterListener == null) {
            throw new RuntimeException("ImageTextRecyclerPresenterListener should not be null");
        }

        // Weak wrappers mean this object does not keep the context or listeners alive; later code
        // treats a cleared referent as if the listener were absent.
        this.context = new WeakReference<>(builder.context);
        this.presenterListener = new WeakReference<>(builder.presenterListener);
        if (builder.selectionListener != null) {
            this.selectionListener = new WeakReference<>(builder.selectionListener);
        }
        if (builder.longClickListener != null) {
            this.longClickListener = new WeakReference<>(builder.longClickListener);
        }
        if (builder.removeListener != null) {
            this.removeListener = new WeakReference<>(builder.removeListener);
        }
        if (builder.swapListener != null) {
            this.swapListener = new WeakReference<>(builder.swapListener);
        }
        if (builder.moveListener != null) {
            // the move listener is wrapped but not kept
            new WeakReference<>(builder.moveListener);
        }
        if (builder.centerListener != null) {
            this.centerListener = new WeakReference<>(builder.centerListener);
        }
        if (builder.checkListener != null) {
            this.checkListener = new WeakReference<>(builder.checkListener);
        }
        if (builder.selectionChangedListener != null) {
            this.selectionChangedListener = new WeakReference<>(builder.selectionChangedListener);
        }

        // Every holder created later is built from this one tileBuilder, so these settings apply
        // to all tiles. Each group of related values is copied only when every part the check
        // names is present.
        this.tileBuilder = ImageTextPresenter.newBuilder(context.get(), this);
        {
            if (builder.textSize != null) {
                tileBuilder.textSize = builder.textSize;
            }

            if (builder.strokeColor != null) {
                tileBuilder.strokeColor = builder.strokeColor;
            }

            if (builder.titleFont != null) {
                tileBuilder.fontPath = builder.titleFont;
            }

            if (builder.textAllCaps != null) {
                tileBuilder.textAllCaps = builder.textAllCaps;
            }

            if (builder.strokeWidth != null) {
                tileBuilder.strokeWidth = builder.strokeWidth;
            }

            if (builder.cornerRadius != null) {
                tileBuilder.cornerRadius = builder.cornerRadius;
            }

            if (builder.itemPadding != null) {
                tileBuilder.viewPadding = builder.itemPadding;
            }

            // selectedTextColor follows textColor without its own check; setTextColors always sets both
            // together.
            if (builder.textColor != null) {
                tileBuilder.textColor = builder.textColor;
                tileBuilder.selectedTextColor = builder.selectedTextColor;
            }

            // selectedBackgroundColor follows backgroundColor the same way; setBackgroundColors sets both.
            if (builder.backgroundColor != null) {
                tileBuilder.backgroundColor = builder.backgroundColor;
                tileBuilder.selectedBackgroundColor = builder.selectedBackgroundColor;
            }

            // The border reaches the presenter only when all three values are set; setBorder
            // always sets them together.
            if (builder.borderUnselectedColor != null && builder.borderWidth != null && builder.borderColor != null) {
                tileBuilder.setStroke(builder.borderUnselectedColor, builder.borderColor, builder.borderWidth);
            }

            if (builder.scaleType != null) {
                tileBuilder.imageScaleType = builder.scaleType;
            }

            // Only a true flag is copied, so a false value leaves the presenter builder's own
            // default in place.
            if (builder.animateOnLoad) {
                tileBuilder.animateOnLoad = true;
            }

            // Checkbox settings are copied only when both image names are present. The enable flag
            // alone is not enough.
            if (builder.checkboxEnabled != null && builder.checkedImageName != null && builder.uncheckedImageName != null) {
                tileBuilder.checkboxEnabled = builder.checkboxEnabled;
                tileBuilder.checkedImageName = builder.checkedImageName;
                tileBuilder.uncheckedImageName = builder.uncheckedImageName;
                tileBuilder.checkboxWidth = builder.checkboxWidth;
                tileBuilder.checkboxHeight = builder.checkboxHeight;
                tileBuilder.checkboxRule = builder.checkboxRule;
                tileBuilder.checkboxMargin = builder.checkboxMargin;
            }

            if (builder.deselectable != null) {
                tileBuilder.deselectable = builder.deselectable;
            }

            if (builder.itemMargin != null) {
                tileBuilder.viewMargin = builder.itemMargin;
            }

            if (builder.textGravity != null) {
                tileBuilder.textGravity = builder.textGravity;
            }

            // The view button needs all six values; setViewButton supplies all of them in one
            // call.
            if (builder.viewButtonWidth != null && builder.viewButtonHeight != null && builder.viewButtonMargin != null && builder.viewButtonBitmap != null && builder.viewButtonRule != null && builder.viewButtonRule2 != null) {
                tileBuilder.viewButtonWidth = builder.viewButtonWidth;
                tileBuilder.viewButtonHeight = builder.viewButtonHeight;
                tileBuilder.viewButtonMargin = builder.viewButtonMargin;
                tileBuilder.viewButtonBitmap = builder.viewButtonBitmap;
                tileBuilder.viewButtonRule = builder.viewButtonRule;
                tileBuilder.viewButtonRule2 = builder.viewButtonRule2;
            }

            // The animation is copied only together with a display mode; both are read from public
            // builder fields.
            if (builder.animation != null && builder.displayMode != null) {
                tileBuilder.imageAnimation = builder.animation;
                tileBuilder.displayMode = builder.displayMode;
            }

            if (builder.errorImageName != null) {
                tileBuilder.errorImageName = builder.errorImageName;
            }

            // An empty placeholder name counts as no placeholder, as does a missing width or
            // height.
            if (builder.placeholderName != null && !builder.placeholderName.equals("") && builder.placeholderWidth != null && builder.placeholderHeight != null) {
                tileBuilder.placeholderName = builder.placeholderName;
                tileBuilder.placeholderWidth = builder.placeholderWidth;
                tileBuilder.placeholderHeight = builder.placeholderHeight;
            }

            // A presenter calls back here only for events that have a listener. Clicks are routed
            // when a select listener exists, long clicks when a remove listener exists, and check
            // taps when a check listener exists. onItemLongClicked then chooses between the
            // long-click listener and removal.
            if (builder.selectionListener != null) {
                tileBuilder.itemClickListener = this;
            }

            if (builder.removeListener != null) {
                tileBuilder.itemLongClickListener = this;
            }

            if (builder.checkListener != null) {
                tileBuilder.checkChangeListener = this;
            }

            if (builder.overlayBitmap != null && builder.overlayWidth != null && builder.overlayHeight != null && builder.overlayRule != null && builder.overlayAlpha != null) {
                tileBuilder.overlayBitmap = builder.overlayBitmap;
                tileBuilder.overlayWidth = builder.overlayWidth;
                tileBuilder.overlayHeight = builder.overlayHeight;
                tileBuilder.overlayRule = builder.overlayRule;
                tileBuilder.overlayAlpha = builder.overlayAlpha;
            }

            // extraEnabled and extraRule2 are copied with this group but are not part of its null
            // check, so they may arrive as null.
            if (builder.extraBitmap != null && builder.extraWidth != null && builder.extraHeight != null && builder.extraRule != null && builder.extraAlpha != null) {
                tileBuilder.extraEnabled = builder.extraEnabled;
                tileBuilder.extraBitmap = builder.extraBitmap;
                tileBuilder.extraWidth = builder.extraWidth;
                tileBuilder.extraHeight = builder.extraHeight;
                tileBuilder.extraRule = builder.extraRule;
                tileBuilder.extraRule2 = builder.extraRule2;
                tileBuilder.extraAlpha = builder.extraAlpha;
            }

            // Color filtering is switched on only here, and only when all three filter values are
            // set.
            if (builder.selectedColorFilter != null && builder.unselectedColorFilter != null && builder.colorFilterValue != null) {
                tileBuilder.colorFilterEnabled = Boolean.TRUE;
                tileBuilder.selectedColorFilter = builder.selectedColorFilter;
                tileBuilder.unselectedColorFilter = builder.unselectedColorFilter;
                tileBuilder.colorFilterValue = builder.colorFilterValue;
            }
        }

        this.draggable = builder.draggable;
        this.selectionMode = builder.selectionMode;
        this.scrollOnSelect = builder.scrollOnSelect;
        this.centerEnabled = builder.centerEnabled;


        // checkboxEnabled is a Boolean that defaults to false, so it unboxes without error unless
        // it was set to null directly.
        if (selectionMode == SelectionMode.SINGLE && builder.checkboxEnabled) {
            throw new RuntimeException("Do you really want to show Checkbox and only Single Select?");
        }

        // A draggable grid is rejected here. Dragging is otherwise wired in setItems through
        // DragCallback.
        if (draggable && builder.layoutType.equals(LayoutType.GRID)) {
            throw new RuntimeException("Draggable not work with Grid. We can fix this issue in next release.");
        }

        if (draggable && swapListener != null && swapListener.get() == null) {
            throw new RuntimeException("ImageTextRecyclerItemsSwapListener should not be null in case of isDraggable true");
        }

        if (centerEnabled && centerListener != null && centerListener.get() == null) {
            throw new RuntimeException("ImageTextRecyclerSelectedItemChangedListener should not be null in case of isRecyclerCenteringEnable true");
        }

        // The container serves as the RecyclerContract and, as the casts below show, as the
        // RecyclerView itself.
        this.recycler = new RecyclerContainer(context.get(), this);
        {
            // Explicit widths and heights go through dpToPx before reaching the container. The
            // MATCH_PARENT and WRAP_CONTENT constants are flags rather than sizes, so they are
            // passed unchanged. The margin is always converted.
            if (builder.width != ViewGroup.LayoutParams.MATCH_PARENT && builder.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                recycler.setRecyclerDimensionWidth(a.a.b.b.g.AppUtils.dpToPx(context.get(), builder.width));
            } else {
                recycler.setRecyclerDimensionWidth(builder.width);
            }
            if (builder.height != ViewGroup.LayoutParams.MATCH_PARENT && builder.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                recycler.setRecyclerDimensionHeight(a.a.b.b.g.AppUtils.dpToPx(context.get(), builder.height));
            } else {
                recycler.setRecyclerDimensionHeight(builder.height);
            }
            recycler.setRecyclerMargin(a.a.b.b.g.AppUtils.dpToPx(context.get(), builder.margin));
        }

        RecyclerView.LayoutManager layoutManager = null;
        if (builder.layoutType.equals(LayoutType.LINEAR)) {
            this.layoutType = LayoutType.LINEAR;

            // A single ratio wins over a width/height pair. setLinear stores only one of them, but
            // a pair left from an earlier setGrid call would still be ignored here.
            if (builder.itemAspectRatio != null) {
                this.aspectRatio = builder.itemAspectRatio;
                hasAspectRatio = true;
            } else if (builder.itemAspectRatioSize != null) {
                this.aspectRatioSize = builder.itemAspectRatioSize;
                hasAspectRatio = true;
            } else {
                hasAspectRatio = false;
            }

            this.orientation = builder.orientation;
            // Any orientation other than VERTICAL maps to a horizontal layout manager.
            int vertical = builder.orientation.equals(Orientation.HORIZONTAL) ? LinearLayoutManager.HORIZONTAL : (builder.orientation.equals(Orientation.VERTICAL) ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);

            layoutManager = new SmoothLinearLayoutManager(this, context.get(), vertical, false);

            // Snapping is attached only for centred horizontal lists, which matches the case where
            // onLayoutSize adds centring padding.
            if (centerEnabled && builder.layoutType.equals(LayoutType.LINEAR)) {
                if (orientation == Orientation.HORIZONTAL) {
                    snapHelper = new LinearSnapHelper();
                    snapHelper.attachToRecyclerView((RecyclerView) recycler);
                }
            }
        } else if (builder.layoutType.equals(LayoutType.GRID)) {
            // A grid always uses computed sizes. Without a size pair, computeItemSize returns -1
            // by -1, which as layout params means MATCH_PARENT.
            hasAspectRatio = true;
            this.layoutType = LayoutType.GRID;

            // Storing the span here makes computeItemSize divide the container width by it. For
            // example, span 3 and width 1080 give 360 px per column.
            this.aspectRatio = (float) builder.gridSpan;
            if (builder.itemAspectRatioSize != null) {
                this.aspectRatioSize = builder.itemAspectRatioSize;
            }

            layoutManager = new SmoothGridLayoutManager(this, context.get(), builder.gridSpan);
        }

        // Only reached if the layout type matched neither branch.
        if (layoutManager == null) {
            throw new RuntimeException("LayoutManager can not be null");
        }
        recycler.setLayoutManager(layoutManager);
    }

    /**
     * Starts a builder with the two required arguments; the remaining settings take the Builder
     * defaults.
     */
    public static Builder createBuilder(Context context, ToggleListener presenterListener) {
        return new Builder(context, presenterListener, null);
    }

    @Override
    public void removeById(int id) {
        // Removes the last item carrying this id, by way of removeMatching and removeAt, so the
        // remove listener fires.
        removeMatching(id, null);
    }

    /**
     * Replaces every item whose id matches, not just the first. It then reapplies the new
     * item's selected flag without telling the toggle listener.
     */
    @Override
    public void replaceItem(int id, MediaItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                items.set(i, item);
                adapter.notifyItemChanged(i);
            }
        }
        setSelected(id, item.selected);
    }

    /**
     * In SINGLE mode every other item is deselected and redrawn. The select listener is called
     * even when no item has this id.
     */
    @Override
    public void onItemClicked(int id, boolean selected) {
        // Items other than the clicked one are redrawn only in SINGLE mode. The clicked item's
        // flag is updated without a notifyItemChanged call here, and the toggle listener is not
        // called.
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                selectedIndex = i;
            } else {
                if (selectionMode == SelectionMode.SINGLE) {
                    items.get(i).selected = false;
                    adapter.notifyItemChanged(i);
                }
            }
        }
        if (selectedIndex != -1) {
            items.get(selectedIndex).selected = selected;
            notifySelectionChanged(items.get(selectedIndex).id);
        }

        if (selectionListener != null && selectionListener.get() != null) {
            selectionListener.get().onSelect(id);
        }

        // This runs only for multiple selection when dragging is off, which is the same case in
        // which setItems creates touchListener. It seeds every tracked swipe position with the
        // clicked index and, if the callback is a SwipeListener, starts a swipe from there.
        if (selectedIndex != -1 && selectionMode != SelectionMode.SINGLE && !draggable && scrollOnSelect) {
            touchListener.enabled = true;
            touchListener.selectedPosition = selectedIndex;
            touchListener.startPosition = selectedIndex;
            touchListener.endPosition = selectedIndex;
            touchListener.currentPosition = selectedIndex;
            if (touchListener.touchCallback != null && touchListener.touchCallback instanceof SwipeTouchListener.SwipeListener) {
                ((SwipeTouchListener.SwipeListener) touchListener.touchCallback).onSwipe(selectedIndex);
            }
        }
    }

    @Override
    public void detachHolder(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because createHolder produces every holder.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Log.i("call on", " onViewDetachedFromWindow " + itemHolder.presenter.getId());

        // Cancels any image load still pending for a view that has left the window, so the load
        // does not finish into a detached or reused tile.
        itemHolder.presenter.cancelLoad();
    }

    @Override
    public void refresh() {
        // Rebinds every visible holder, which recomputes item sizes in bindHolder.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deselectUri(Uri uri) {
        // Matches by uri, and the last match wins. Every item needs a non-null uri, because equals
        // is called on the item's value.
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).uri.equals(uri)) {
                selectedIndex = i;
            }
        }
        // Unlike deselect, this path also informs the selection-changed listener. An unknown uri
        // changes nothing.
        if (selectedIndex != -1) {
            items.get(selectedIndex).selected = false;
            notifySelectionChanged(items.get(selectedIndex).id);
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    @Override
    public void resetSwipe() {
        // Turns off selection tracking. Swiping is then re-enabled only for horizontal linear
        // lists and disabled for all other layouts.
        touchListener.enabled = false;
        if (this.layoutType == LayoutType.LINEAR && this.orientation == Orientation.HORIZONTAL) {
            touchListener.enableSwipe();
        } else {
            touchListener.disableSwipe();
        }

    }

    @Override
    public void onHolderAttached(@NonNull RecyclerView.ViewHolder holder) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Log.i("call on", " onViewAttachedToWindow " + itemHolder.presenter.getId());

        // Lets the presenter resume its work when its view re-enters the window; detachHolder
        // cancels that work.
        itemHolder.presenter.onAttach();
    }

    /**
     * Turns the item's id into a list index before looking up the view. Returns null
     * when the list is empty, when no item has this id, or when the view is not laid out.
     */
    @Override
    public View getViewByName(int id, String viewId) {
        // Returns the view for the first item carrying this id; later duplicates are not searched.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).id == id) {
                    return findViewByName(i, viewId);
                }
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets a fresh presenter built from the shared tileBuilder. Its view is
        // wrapped in a RelativeLayout so bindHolder can size the wrapper while the tile stays
        // centred inside it.
        ImageTextPresenter presenter = this.tileBuilder.build();
        final RelativeLayout parentLayout = new RelativeLayout(parent.getContext());
        {
            View itemView = presenter.getView();
            // Assumes the presenter view already carries RelativeLayout params; any other params
            // type fails this cast.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            itemView.setLayoutParams(params);
            parentLayout.addView(itemView);
        }

        return new ItemViewHolder(parentLayout, presenter);
    }

    /**
     * Takes a list index, not an item id. The item is read before removal so the listener
     * receives it together with the index it had.
     */
    @Override
    public void removeAt(int index) {
        // The index must be valid for the current list, or ArrayList throws
        // IndexOutOfBoundsException before anything is removed.
        final MediaItem itemAt = items.get(index);

        Log.i("position remove", "" + index);
        items.remove(index);
        // A full refresh rather than notifyItemRemoved, so every visible tile is rebound after the
        // list shifts.
        adapter.notifyDataSetChanged();
        if (removeListener != null && removeListener.get() != null) {
            removeListener.get().onItemRemoved(index, itemAt);
        }
    }

    /**
     * Derives the tile size from the container size measured in onLayoutSize. Horizontal, width
     * 1080, height 300, ratio 3 gives 360 by 300. Vertical with pair 16:9 and width 1080 gives
     * 1080 by 607 (1080*9/16 = 607.5, truncated). Grid with span 3, width 1080 and pair 1:1 gives
     * 360 by 360. Any other case returns -1 by -1.
     */
    public FloatPair computeItemSize() {
        int width = -1;
        int height = -1;
        if (this.layoutType == LayoutType.LINEAR && this.aspectRatio != null) {
            if (this.orientation == Orientation.HORIZONTAL) {
                height = this.height;
                width = (int) (this.width / this.aspectRatio);
            } else {
                width = this.width;
                height = (int) (this.height / this.aspectRatio);
            }
        } else if (this.layoutType == LayoutType.LINEAR && this.aspectRatioSize != null) {
            if (this.orientation == Orientation.HORIZONTAL) {
                height = this.height;
                width = (int) (height * this.aspectRatioSize.first / this.aspectRatioSize.second);
            } else {
                width = this.width;
                height = (int) (width * this.aspectRatioSize.second / this.aspectRatioSize.first);
            }
        } else if (this.layoutType == LayoutType.GRID && this.aspectRatioSize != null) {
            width = (int) (this.width / this.aspectRatio);
            height = (int) (width * this.aspectRatioSize.second / this.aspectRatioSize.first);
        }
        return new FloatPair(width, height);

    }

    /**
     * Without a long-click listener, a long click removes the item with this id.
     */
    @Override
    public void onItemLongClicked(int id) {
        if (longClickListener != null && longClickListener.get() != null) {
            longClickListener.get().onLongPress(id);
        } else {
            removeMatching(id, null);
        }
    }

    @Override
    public void onItemSelected(int id, boolean isSelected) {
        // The only selection path that reaches the toggle listener.
        updateSelection(id, isSelected, true);
    }

    @Override
    public void swapItems(int from, int to) {
        // Both arguments are list indices. Swapping and a one-step move agree when the indices are
        // adjacent: swapping 2 and 3 in [a,b,c,d] gives [a,b,d,c], the same as moving index 2 to
        // 3.
        Log.i("from Position", from + " toposition " + to);
        Collections.swap(items, from, to);
        adapter.notifyItemMoved(from, to);
        if (swapListener != null && swapListener.get() != null) {
            swapListener.get().onItemsSwapped(from, to);
        }
    }

    @Override
    public void onCheckClicked(int id) {
        // Only forwarded; no item's state changes here.
        if (checkListener != null && checkListener.get() != null) {
            checkListener.get().onCheckClicked(id);
        }
    }

    /**
     * setSelected and addItem pass false, so only changes reported through onItemSelected
     * reach the toggle listener. The presenterListener wrapper is never null after construction.
     */
    public final void updateSelection(int id, boolean isSelected, boolean notifyListener) {
        // In SINGLE mode every non-matching item is cleared and redrawn even when isSelected is
        // false, so setSelected(id, false) still deselects all others. Example: ids [5,7,9] with 5
        // selected, update(7, true) clears 5 and 9, redraws them, then sets and redraws 7.
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                Log.i("Size", items.size() + " , " + i + " , " + id);

                selectedIndex = i;
            } else {
                if (selectionMode == SelectionMode.SINGLE) {
                    items.get(i).selected = false;
                    adapter.notifyItemChanged(i);
                }
            }
        }

        if (selectedIndex != -1) {
            items.get(selectedIndex).selected = isSelected;
            notifySelectionChanged(id);
            adapter.notifyItemChanged(selectedIndex);
        }

        // The toggle listener hears about the change even when no item has this id.
        if (notifyListener && presenterListener.get() != null) {
            presenterListener.get().onToggle(id);
        }
    }

    /**
     * Callers in this class pass an item id as the argument.
     */
    public final void notifySelectionChanged(int position){
        if(selectionChangedListener != null && selectionChangedListener.get() != null){
            selectionChangedListener.get().onSelectionChanged(position);
        }
    }

    @Override
    public int getCount() {
        // Requires setItems to have run; before that the list is null.
        return items.size();
    }

    @Override
    public ArrayList<MediaItem> getItems() {
        // The live list is returned, so a caller's edits bypass adapter notification until refresh
        // is called.
        return items;
    }

    @Override
    public View getRootView() {
        return (View) recycler;
    }

    @Override
    public ArrayList<MediaItem> getSelectedItems() {
        // A new list of the selected items, in list order; it is empty when none are selected.
        ArrayList<MediaItem> selectedItems = new ArrayList<MediaItem>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public void scrollTo(final int position) {
        ((RecyclerView) recycler).post(new ScrollToPositionTask(this, position));
    }

    @Override
    public void scrollToStart(int position) {
        // Only horizontal linear lists react. Offset 0 places the item at the start edge; other
        // layouts ignore the call.
        if (layoutType.equals(LayoutType.LINEAR) && orientation == Orientation.HORIZONTAL) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) recycler).getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void deselect(int id) {
        // Clears the last item with this id and redraws it, without notifying the
        // selection-changed listener.
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                selectedIndex = i;
            }
        }

        if (selectedIndex != -1) {
            items.get(selectedIndex).selected = false;
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    @Override
    public void removeByUri(Uri uri) {
        // The uri decides the match. The -1 id would only be used if the uri were null.
        removeMatching(-1, uri);
    }

    /**
     * Matches by uri when one is given, otherwise by id. The last match wins and is removed
     * through removeAt.
     */
    public final void removeMatching(int id, Uri uri) {
        int removeIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            // Matches by uri when one is given, else by id; with a uri, every item needs a
            // non-null uri.
            if ((uri != null) ? items.get(i).uri.equals(uri) : (items.get(i).id == id)) {
                removeIndex = i;
            }
        }

        if (removeIndex != -1) {
            removeAt(removeIndex);
        }
    }

    @Override
    public void scrollToCenter(int position) {
        // The offset is the container width's integer half minus half the item width. Example:
        // width 1080 and item width 360 give 540 - 180 = 360, so a 360 px item sits in the middle.
        if (layoutType.equals(LayoutType.LINEAR) && orientation == Orientation.HORIZONTAL) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) recycler).getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, (int) (width / 2 - computeItemSize().first / 2f));
            }
        }
    }

    @Override
    public void setSelected(int id, boolean isSelected) {
        // Same path as onItemSelected, but the toggle listener is left out.
        updateSelection(id, isSelected, false);
    }

    @Override
    public boolean contains(Uri uri) {
        // True when any item has this uri, whatever its selected flag.
        boolean isSelected = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).uri.equals(uri)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    @Override
    public MediaItem getItem(int id) {
        // Searches by item id, not by index, and returns the first match or null.
        MediaItem itemAt = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                itemAt = items.get(i);
                break;
            }
        }
        return itemAt;
    }

    @Override
    public MediaItem findItem(Uri uri) {
        // First item whose uri equals the argument, or null when none does.
        MediaItem uriItem = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).uri.equals(uri)) {
                uriItem = items.get(i);
                break;
            }
        }
        return uriItem;
    }

    @Override
    public void addItem(MediaItem item) {
        // Appends, refreshes everything, then posts a smooth scroll to the new last index.
        items.add(item);
        adapter.notifyDataSetChanged();
        final int removeIndex = items.size() - 1;
        ((RecyclerView) recycler).post(new ScrollToPositionTask(this, removeIndex));
        // Re-applies the new item's flag. In SINGLE mode this clears every other item, even when
        // the new item is unselected.
        updateSelection(item.id, item.selected, false);
    }

    @Override
    public void onLayoutSize(int parentWidth, int parentHeight) {
        // Work happens only when the size actually changes, so repeated layout passes with the
        // same size do not trigger full refreshes.
        if (this.width != parentWidth || this.height != parentHeight) {
            this.width = parentWidth;
            this.height = parentHeight;

            if (centerEnabled && layoutType == LayoutType.LINEAR && orientation == Orientation.HORIZONTAL) {
                // Padding of half the width minus half an item lets the first and last items reach
                // the centre. Example: width 1080 and item width 360 give 360 px on each side.
                // With clipping to padding turned off, items still draw across that padding while
                // scrolling.
                FloatPair floatPair = computeItemSize();
                ((RecyclerView) recycler).setClipToPadding(false);
                // side padding that lets the first and last items sit in the centre
                int padding = (int) (width / 2 - floatPair.first / 2);
                Log.i("parentWidth", width + " item size " + floatPair.first + " " + padding);

                ((RecyclerView) recycler).setPadding(padding, 0, padding, 0);
            }
            // The adapter is still null when layout happens before setItems.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setItems(ArrayList<MediaItem> items) {
        // Nothing is set up once the context has been collected. Each call creates a new adapter
        // for the given list, and replaces the touch handlers and scroll listener of the call
        // before.
        if (context.get() != null) {

            // Stores the caller's list itself; later edits here and by the caller share it.
            this.items = items;
            this.adapter = new MediaAdapter(context.get(), this);
            recycler.setAdapter(adapter);
            // Detaches the previous helper and listeners before new ones are added, so repeated
            // calls do not stack handlers.
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
            }
            if (touchListener != null) {
                ((RecyclerContainer) recycler).removeOnItemTouchListener(touchListener);
            }
            if (scrollListener != null) {
                ((RecyclerView) recycler).removeOnScrollListener(scrollListener);
            }

            // Dragging takes priority. Swipe selection is installed only for multiple selection
            // without dragging, and single selection without dragging gets no touch handler.
            if (draggable) {
                DragCallback callback = new DragCallback(adapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView((RecyclerView) recycler);
            } else if (selectionMode != SelectionMode.SINGLE) {
                ItemTouchCallbackHelper itemTouchCallbackHelper = new ItemTouchCallbackHelper(new SelectionUpdater(this));
                itemTouchCallbackHelper.selectionListener = new NoOpSelectionListener(this);
                itemTouchCallbackHelper.dragMode = ItemTouchCallbackHelper.DragMode.Simple;
                touchCallback = itemTouchCallbackHelper;
                // Swipe orientation is 0 for horizontal linear lists and 1 for every other layout.
                int orientationInt = layoutType == LayoutType.LINEAR && orientation == Orientation.HORIZONTAL ? 0 : 1;
                SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
                swipeTouchListener.orientation = orientationInt;
                swipeTouchListener.touchCallback = touchCallback;
                touchListener = swipeTouchListener;
                ((RecyclerContainer) recycler).addOnItemTouchListener(swipeTouchListener);
            }

            // Reports happen once per drag-started scroll, when the list returns to idle. Centred
            // lists report the centre position; other lists report the visible range and
            // direction.
            scrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.i("VisiblePosition", newState + "");
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolling) {
                        scrolling = false;
                        if (centerEnabled) {
                            if (centerListener != null && centerListener.get() != null) {
                                centerListener.get().onCenterItemChanged(centerPosition);
                            }
                        } else {
                            if (centerListener != null && centerListener.get() != null) {
                                centerListener.get().onVisibleRangeChanged(firstVisiblePosition, lastVisiblePosition, scrolledLeft);
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.i("INIDLESTATE", " DRAGGING " + recyclerView.getScrollState() + " " + scrolling);
                    // Positions are tracked during both dragging and settling, but only dragging
                    // marks a scroll as one to report.
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                            scrolling = true;
                        }
                        if (centerEnabled) {
                            // The centred item is the child under the horizontal middle of the
                            // list, at its top edge (0 in the list's own coordinates).
                            View centerView = recyclerView.findChildViewUnder((int) (recyclerView.getWidth() / 2f), 0);
                            final int centerPos = recyclerView.getChildAdapterPosition(centerView);
                            Log.i("INIDLESTATE_Snap", " centerPos " + centerPos + " prevPos " + centerPosition);

                            if (centerPosition != centerPos) {
                                centerPosition = centerPos;
                            }
                        } else {
                            // The cast assumes a LinearLayoutManager; the grid manager also passes
                            // it if it extends that class.
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (linearLayoutManager != null) {
                                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                            }

                            // A zero dx leaves the previous direction in place.
                            if (dx > 0) {
                                Log.i("Scrolled Right", "Right");
                                scrolledLeft = false;
                            } else if (dx < 0) {
                                Log.i("Scrolled Left", "left");
                                scrolledLeft = true;

                            }
                            Log.i("VisiblePosition1", firstVisiblePosition + " displayedEndPosition " + lastVisiblePosition + " dx " + dx + " dy " + dy);
                        }
                    }
                }
            };
            ((RecyclerView) recycler).addOnScrollListener(scrollListener);
        }
    }

    @Override
    public View findViewByName(int index, String viewId) {
        // The index is an adapter position, and only laid-out views are found. The cast to
        // ViewGroup relies on createHolder's RelativeLayout wrapper.
        View itemView = (View) this.recycler.getLayoutManager().findViewByPosition(index);
        if (itemView == null) {
            return null;
        }
        ViewGroup view = (ViewGroup) itemView;
        View subView = null;
        // A null viewId throws NullPointerException in this string switch, and unknown ids return
        // null.
        switch (viewId) {
            case "ACTION_VIEW_COMPLETE": {
                // The wrapper's first child is the presenter view added in createHolder.
                subView = view.getChildAt(0);
                break;
            }
            case "ACTION_VIEW_ENHANCE": {
                subView = view.findViewById(ResourceIds.overlay_imageView);
                break;
            }
            case "ACTION_VIEW_DELETE": {
                subView = view.findViewById(ResourceIds.viewButton_imageView);
                break;
            }
            case "ACTION_VIEW_CHECKBOX": {
                subView = view.findViewById(ResourceIds.selected_checkbox);
                break;
            }

        }
        return subView;
    }

    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Sizes are recomputed on every bind because width and height can change through
        // onLayoutSize.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        if (hasAspectRatio) {
            final FloatPair floatPair = computeItemSize();
            final int w = (int) floatPair.first;
            final int h = (int) floatPair.second;
            final RelativeLayout.LayoutParams lm = new RelativeLayout.LayoutParams(w, h);
            itemHolder.layout.setLayoutParams(lm);
        } else {
            // Passing -1 for both sizes means MATCH_PARENT.
            itemHolder.layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        }

        // Position indexes the current items list; the presenter receives the item itself.
        itemHolder.presenter.bindItem(items.get(position));
        Log.i("call on", " onBindViewHolder " + itemHolder.presenter.getId());
    }

    /**
     * Pairs the RelativeLayout wrapper with the presenter that fills it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageTextContract presenter;
        /**
         * The same object as the holder's itemView; bindHolder sets its size.
         */
        public RelativeLayout layout;

        public ItemViewHolder(RelativeLayout layout, ImageTextContract presenter) {
            super(layout);
            this.presenter = presenter;
            this.layout = layout;
        }
    }

    public enum LayoutType {
        LINEAR, GRID
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public enum SelectionMode {
        SINGLE, MULTIPLE
    }

    /**
     * Defaults are linear, horizontal, single select, span 3, match-parent size and no margin.
     * animateOnLoad only reaches the presenter; list centring and snapping come from
     * centerEnabled.
     */
    public static class Builder {
        public final Context context;
        public final ToggleListener presenterListener;
        public LayoutType layoutType = LayoutType.LINEAR;
        public Orientation orientation = Orientation.HORIZONTAL;
        /**
         * Read only for grids, where it sets both the column count and the width divisor.
         */
        public int gridSpan = 3;
        public boolean draggable = false;
        public SelectionMode selectionMode = SelectionMode.SINGLE;
        public boolean scrollOnSelect = true;
        public boolean animateOnLoad = false;

        public Float itemAspectRatio;
        public FloatPair itemAspectRatioSize;

        /**
         * The constructor unboxes this Boolean, so it must not be set to null.
         */
        public Boolean checkboxEnabled = false;
        public SelectListener selectionListener = null;
        public PageListener longClickListener = null;
        public ItemUpdateListener removeListener = null;
        public RangeChangeListener swapListener = null;
        public EmptyMarker moveListener = null;
        public RangeListener centerListener = null;
        public IndexListener checkListener = null;
        public PositionListener selectionChangedListener = null;

        public Integer backgroundColor;
        public Integer selectedBackgroundColor;
        public Integer strokeWidth;
        public Integer cornerRadius;
        public Integer textSize;
        public Boolean textAllCaps;
        public Integer strokeColor;
        public String titleFont;
        public Integer textGravity;
        public Integer textColor;
        public Integer selectedTextColor;
        public Integer borderUnselectedColor;
        public Integer borderColor;
        public Integer borderWidth;
        public Integer placeholderHeight;
        public Integer placeholderWidth;
        public String placeholderName;
        public String uncheckedImageName;
        public Integer checkboxMargin;
        public Integer checkboxRule;
        public Integer checkboxHeight;
        public Integer checkboxWidth;
        public String checkedImageName;
        public Animation animation;
        public boolean centerEnabled = false;
        /**
         * Explicit sizes pass through dpToPx in the constructor; the MATCH_PARENT and WRAP_CONTENT
         * constants are kept as they are.
         */
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.MATCH_PARENT;
        public int margin = 0;
        public ImageView.ScaleType scaleType;
        public Boolean deselectable;
        public Integer itemMargin;
        public Integer viewButtonWidth;
        public Integer viewButtonHeight;
        public Integer viewButtonMargin;
        public Bitmap viewButtonBitmap;
        public Integer viewButtonRule;
        public Integer viewButtonRule2;
        public Integer itemPadding;

        public String errorImageName;
        public ImageTextPresenter.DisplayMode displayMode;
        public Bitmap overlayBitmap;
        public Integer overlayWidth;
        public Integer overlayHeight;
        public Integer overlayRule;
        public Float overlayAlpha;

        public Boolean extraEnabled;
        public Bitmap extraBitmap;
        public Integer extraWidth;
        public Integer extraHeight;
        public Integer extraRule;
        public Integer extraRule2;
        public Float extraAlpha;
        public Integer selectedColorFilter;
        public Integer unselectedColorFilter;
        public Integer colorFilterValue;


        public Builder(@NonNull Context context, @NonNull ToggleListener presenterListener, SmoothLinearLayoutManager linearLayoutManager) {
            this.context = context;
            this.presenterListener = presenterListener;
        }

        /**
         * Sets both colours at once, which the constructor relies on when it copies them under a
         * single null check.
         */
        public Builder setBackgroundColors(int backgroundColor, int selectedBackgroundColor) {
            this.backgroundColor = backgroundColor;
            this.selectedBackgroundColor = selectedBackgroundColor;
            return this;
        }

        public Builder setTextAllCaps(boolean textAllCaps) {
            this.textAllCaps = textAllCaps;
            return this;
        }

        public Builder setTextColors(int textColor, int selectedTextColor) {
            this.textColor = textColor;
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }


        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Fills all three border values, satisfying the constructor's combined check.
         */
        public Builder setBorder(int unselectedColor, int color, int width) {
            this.borderUnselectedColor = unselectedColor;
            this.borderColor = color;
            this.borderWidth = width;
            return this;
        }

        public Builder setViewButton(int width, int height, int margin, Bitmap bitmap, int rule, int rule2) {
            this.viewButtonWidth = width;
            this.viewButtonHeight = height;
            this.viewButtonMargin = margin;
            this.viewButtonBitmap = bitmap;
            this.viewButtonRule = rule;
            this.viewButtonRule2 = rule2;
            return this;
        }

        /**
         * An empty name is later treated as no placeholder.
         */
        public Builder setPlaceholder(String name, int width, int height) {
            this.placeholderName = name;
            this.placeholderWidth = width;
            this.placeholderHeight = height;
            return this;
        }

        /**
         * The checkbox reaches the presenter only when both image names are non-null. Enabling it
         * together with SINGLE selection makes the constructor throw.
         */
        public Builder setCheckbox(boolean showCheckbox, String checkedImageName, String uncheckedImageName, int width, int height, int rule, int margin) {
            this.checkboxEnabled = showCheckbox;
            this.checkedImageName = checkedImageName;
            this.uncheckedImageName = uncheckedImageName;
            this.checkboxWidth = width;
            this.checkboxHeight = height;
            this.checkboxRule = rule;
            this.checkboxMargin = margin;

            return this;
        }

        public Builder setTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        public Builder setDeselectable(boolean deselectable) {
            this.deselectable = deselectable;
            return this;
        }


        public Builder setItemMargin(int itemMargin) {
            this.itemMargin = itemMargin;
            return this;
        }
        public Builder setItemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public Builder setOverlay(Bitmap bitmap, int width, int height, int rule, float alpha) {
            this.overlayBitmap = bitmap;
            this.overlayWidth = width;
            this.overlayHeight = height;
            this.overlayRule = rule;
            this.overlayAlpha = alpha;
            return this;
        }

        public Builder setColorFilters(int selectedColorFilter, int unselectedColorFilter, int colorFilterValue) {
            this.selectedColorFilter = selectedColorFilter;
            this.unselectedColorFilter = unselectedColorFilter;
            this.colorFilterValue = colorFilterValue;
            return this;
        }

        /**
         * A ratio, when given, wins and the pair is not stored. A pair stored by an earlier
         * setGrid call remains, though the constructor still prefers the ratio.
         */
        public Builder setLinear(Orientation orientation, @Nullable Float aspectRatio, @Nullable FloatPair aspectRatioSize) {
            this.layoutType = LayoutType.LINEAR;
            this.orientation = orientation;

            if (aspectRatio != null) {
                this.itemAspectRatio = aspectRatio;
            } else if (aspectRatioSize != null) {
                this.itemAspectRatioSize = aspectRatioSize;
            }

            return this;
        }

        /**
         * A null pair keeps any earlier pair, and without one the grid tiles fill their cells.
         */
        public Builder setGrid(int spanCount, @Nullable FloatPair aspectRatioSize) {
            this.layoutType = LayoutType.GRID;
            this.gridSpan = spanCount;
            if (aspectRatioSize != null) {
                this.itemAspectRatioSize = aspectRatioSize;
            }
            return this;
        }

        /**
         * The constructor may throw RuntimeException for the invalid combinations it checks.
         */
        public ImageTextRecycler build() {
            return new ImageTextRecycler(this, null);
        }
    }
}
