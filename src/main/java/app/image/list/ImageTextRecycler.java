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
 * own position field, which can differ from their list index once items are removed or swapped.
 */
public class ImageTextRecycler implements MediaCallback,
        ImageTextContract.ImageTextEventListener,
        ImageTextContract.OnItemClickListener,
        ImageTextContract.OnItemLongClickListener,
        ImageTextContract.OnCheckChangeListener {

    public MediaAdapter adapter;
    public ArrayList<MediaItem> items;
    public WeakReference<MediaCallback.ToggleListener> presenterListener;
    public WeakReference<MediaCallback.SelectListener> selectionListener = null;
    public WeakReference<MediaCallback.PageListener> clickListener = null;
    public WeakReference<MediaCallback.ItemUpdateListener> removeListener = null;
    public WeakReference<MediaCallback.RangeChangeListener> swapListener = null;
    public WeakReference<MediaCallback.RangeListener> centerListener = null;
    public WeakReference<MediaCallback.IndexListener> positionListener = null;
    public WeakReference<MediaCallback.PositionListener> checkedListener = null;

    public RecyclerContract recycler;
    public Float aspectRatio;
    public FloatPair aspectRatioSize;
    public int width;
    public int height;
    public boolean hasAspectRatio = false;
    public boolean draggable = false;
    public boolean scrollOnSelect;
    public boolean centerEnabled;
    public SelectionMode selectionMode;
    public ImageTextPresenter.Builder presenter;

    public WeakReference<Context> context;

    public Orientation orientation;
    public LayoutType layoutType;
    public LinearSnapHelper snapHelper;
    public ItemTouchHelper itemTouchHelper;
    public ItemTouchCallbackHelper touchCallback;
    public SwipeTouchListener touchListener;
    public RecyclerView.OnScrollListener scrollListener;

    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 0;
    public int centerPosition;
    public boolean scrolledLeft = false;
    public boolean scrolling = false;

    /**
     * Throws without a context or toggle listener. Every listener is held only weakly, so the
     * caller must keep its own strong references or callbacks stop once those objects are
     * collected.
     */
    public ImageTextRecycler(Builder builder, SmoothLinearLayoutManager linearLayoutManager) {
        if (builder.context == null) {
            throw new RuntimeException("Context should not be null");
        }

        if (builder.presenterListener == null) {
            throw new RuntimeException("ImageTextRecyclerPresenterListener should not be null");
        }

        this.context = new WeakReference<>(builder.context);
        this.presenterListener = new WeakReference<>(builder.presenterListener);
        if (builder.selectionListener != null) {
            this.selectionListener = new WeakReference<>(builder.selectionListener);
        }
        if (builder.clickListener != null) {
            this.clickListener = new WeakReference<>(builder.clickListener);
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
        if (builder.positionListener != null) {
            this.positionListener = new WeakReference<>(builder.positionListener);
        }
        if (builder.checkedListener != null) {
            this.checkedListener = new WeakReference<>(builder.checkedListener);
        }

        // Single options are copied only when set. A grouped option (drag, checkbox, overlay,
        // label, background, foreground, shadow) is copied only when every required part of the
        // group is non-null; otherwise the presenter keeps its own values for the whole group.
        this.presenter = ImageTextPresenter.newBuilder(context.get(), this);
        {
            if (builder.primaryColor != null) {
                presenter.textSize = builder.primaryColor;
            }

            if (builder.strokeColor != null) {
                presenter.strokeColor = builder.strokeColor;
            }

            if (builder.titleFont != null) {
                presenter.fontPath = builder.titleFont;
            }

            if (builder.boolOption != null) {
                presenter.textAllCaps = builder.boolOption;
            }

            if (builder.strokeWidth != null) {
                presenter.strokeWidth = builder.strokeWidth;
            }

            if (builder.cornerRadius != null) {
                presenter.cornerRadius = builder.cornerRadius;
            }

            if (builder.itemSpacing != null) {
                presenter.viewPadding = builder.itemSpacing;
            }

            // padEnd follows padStart without its own check; setPadding2 always sets both
            // together.
            if (builder.padStart != null) {
                presenter.textColor = builder.padStart;
                presenter.selectedTextColor = builder.padEnd;
            }

            // minHeight follows minWidth the same way; setMinSize sets both.
            if (builder.minWidth != null) {
                presenter.backgroundColor = builder.minWidth;
                presenter.selectedBackgroundColor = builder.minHeight;
            }

            if (builder.dragColor != null && builder.dragMargin != null && builder.dragRadius != null) {
                presenter.setPositionAndIndex(builder.dragColor, builder.dragRadius, builder.dragMargin);
            }

            if (builder.scaleType != null) {
                presenter.imageScaleType = builder.scaleType;
            }

            if (builder.centerEnabled) {
                presenter.animateOnLoad = true;
            }

            if (builder.checkboxEnabled != null && builder.checkboxTextOn != null && builder.checkboxTextOff != null) {
                presenter.checkboxEnabled = builder.checkboxEnabled;
                presenter.checkedImageName = builder.checkboxTextOn;
                presenter.uncheckedImageName = builder.checkboxTextOff;
                presenter.checkboxWidth = builder.checkboxIconOn;
                presenter.checkboxHeight = builder.checkboxIconOff;
                presenter.checkboxRule = builder.checkboxColorOn;
                presenter.checkboxMargin = builder.checkboxColorOff;
            }

            if (builder.showIndicator != null) {
                presenter.allCapsText = builder.showIndicator;
            }

            if (builder.dividerColor != null) {
                presenter.viewMargin = builder.dividerColor;
            }

            if (builder.spacing != null) {
                presenter.textGravity = builder.spacing;
            }

            if (builder.overlayBorderColor != null && builder.overlayBorderWidth != null && builder.overlayPadding != null && builder.overlayBitmap != null && builder.overlayGravity != null && builder.overlayAlpha != null) {
                presenter.imageWidth = builder.overlayBorderColor;
                presenter.imageHeight = builder.overlayBorderWidth;
                presenter.imageMargin = builder.overlayPadding;
                presenter.imageBitmap = builder.overlayBitmap;
                presenter.imageRule = builder.overlayGravity;
                presenter.imageRule2 = builder.overlayAlpha;
            }

            if (builder.animation != null && builder.transitionListener != null) {
                presenter.imageAnimation = builder.animation;
                presenter.displayMode = builder.transitionListener;
            }

            if (builder.titleText != null) {
                presenter.imageName = builder.titleText;
            }

            // An empty label string counts as no label.
            if (builder.labelText != null && !builder.labelText.equals("") && builder.labelColor != null && builder.labelSize != null) {
                presenter.placeholderName = builder.labelText;
                presenter.placeholderWidth = builder.labelColor;
                presenter.placeholderHeight = builder.labelSize;
            }

            // The presenter reports to this object, which updates the item list before forwarding
            // to the caller's listener.
            if (builder.selectionListener != null) {
                presenter.itemClickListener = this;
            }

            if (builder.removeListener != null) {
                presenter.itemLongClickListener = this;
            }

            if (builder.positionListener != null) {
                presenter.checkChangeListener = this;
            }

            if (builder.backgroundBitmap != null && builder.backgroundWidth != null && builder.backgroundHeight != null && builder.backgroundRadius != null && builder.backgroundAlpha != null) {
                presenter.overlayBitmap = builder.backgroundBitmap;
                presenter.overlayWidth = builder.backgroundWidth;
                presenter.overlayHeight = builder.backgroundHeight;
                presenter.overlayRule = builder.backgroundRadius;
                presenter.overlayAlpha = builder.backgroundAlpha;
            }

            if (builder.foregroundBitmap != null && builder.foregroundWidth != null && builder.foregroundHeight != null && builder.foregroundRadius != null && builder.foregroundAlpha != null) {
                // backgroundEnabled is copied with the foreground group, not the background group.
                presenter.extraEnabled = builder.backgroundEnabled;
                presenter.extraBitmap = builder.foregroundBitmap;
                presenter.extraWidth = builder.foregroundWidth;
                presenter.extraHeight = builder.foregroundHeight;
                presenter.extraRule = builder.foregroundRadius;
                presenter.extraRule2 = builder.foregroundPadding;
                presenter.extraAlpha = builder.foregroundAlpha;
            }

            if (builder.shadowColor != null && builder.shadowRadius != null && builder.shadowDistance != null) {
                // The shadow is switched on only when all three shadow values were given.
                presenter.colorFilterEnabled = Boolean.TRUE;
                presenter.selectedColorFilter = builder.shadowColor;
                presenter.unselectedColorFilter = builder.shadowRadius;
                presenter.colorFilterValue = builder.shadowDistance;
            }
        }

        this.draggable = builder.draggable;
        this.selectionMode = builder.selectionMode;
        this.scrollOnSelect = builder.scrollOnSelect;
        this.centerEnabled = builder.recyclerCentering;


        // checkboxEnabled defaults to false, so this throws only when setCheckbox turned it on
        // together with single selection.
        if (selectionMode == SelectionMode.SINGLE && builder.checkboxEnabled) {
            throw new RuntimeException("Do you really want to show Checkbox and only Single Select?");
        }

        // Dragging is accepted only in linear layouts.
        if (draggable && builder.layoutType.equals(LayoutType.GRID)) {
            throw new RuntimeException("Draggable not work with Grid. We can fix this issue in next release.");
        }

        // These two checks throw only when a listener was given and its weak reference has already
        // been cleared; a listener that was never set does not throw.
        if (draggable && swapListener != null && swapListener.get() == null) {
            throw new RuntimeException("ImageTextRecyclerItemsSwapListener should not be null in case of isDraggable true");
        }

        if (centerEnabled && centerListener != null && centerListener.get() == null) {
            throw new RuntimeException("ImageTextRecyclerSelectedItemChangedListener should not be null in case of isRecyclerCenteringEnable true");
        }

        this.recycler = new RecyclerContainer(context.get(), this);
        {
            // MATCH_PARENT and WRAP_CONTENT are negative flags, not sizes, so they must reach the
            // container unchanged. Only explicit sizes go through the conversion; the margin
            // always does.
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
            // 0 and 1 match LinearLayoutManager.HORIZONTAL and VERTICAL.
            int vertical = builder.orientation.equals(Orientation.HORIZONTAL) ? 0 : (builder.orientation.equals(Orientation.VERTICAL) ? 1 : 0);

            layoutManager = new SmoothLinearLayoutManager(this, context.get(), vertical, false);

            // Snapping is added only to horizontal centred lists; vertical centring gets no snap
            // helper.
            if (centerEnabled && builder.layoutType.equals(LayoutType.LINEAR)) {
                if (orientation == Orientation.HORIZONTAL) {
                    snapHelper = new LinearSnapHelper();
                    snapHelper.attachToRecyclerView((RecyclerView) recycler);
                }
            }
        } else if (builder.layoutType.equals(LayoutType.GRID)) {
            // A grid always sizes its items: aspectRatio holds the span count so that
            // computeItemSize can divide the width by it.
            hasAspectRatio = true;
            this.layoutType = LayoutType.GRID;

            this.aspectRatio = (float) builder.gridSpan;
            if (builder.itemAspectRatioSize != null) {
                this.aspectRatioSize = builder.itemAspectRatioSize;
            }

            layoutManager = new SmoothGridLayoutManager(this, context.get(), builder.gridSpan);
        }

        // Reached only with a layout type that is neither LINEAR nor GRID.
        if (layoutManager == null) {
            throw new RuntimeException("LayoutManager can not be null");
        }
        recycler.setLayoutManager(layoutManager);
    }

    public static Builder createBuilder(Context context, ToggleListener presenterListener) {
        return new Builder(context, presenterListener, null);
    }

    @Override
    public void setPosition(int position) {
        removeMatching(position, null);
    }

    /**
     * Replaces every item whose position matches, not just the first. It then reapplies the new
     * item's selected flag without telling the toggle listener.
     */
    @Override
    public void setItemAt(int position, MediaItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).position == position) {
                items.set(i, item);
                adapter.notifyItemChanged(i);
            }
        }
        setSelected(position, item.selected);
    }

    /**
     * In SINGLE mode every other item is deselected and redrawn. The select listener is called
     * even when no item has this position.
     */
    @Override
    public void onItemClicked(int position, boolean selected) {
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).position == position) {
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
            notifySelectionChanged(items.get(selectedIndex).position);
        }

        if (selectionListener != null && selectionListener.get() != null) {
            selectionListener.get().onSelect(position);
        }

        // touchListener exists only when setItems ran with dragging off and multiple selection,
        // which this condition also requires. The swipe state is reset to start and end at the one
        // selected index.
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

    /**
     * Cancels the holder's pending load when its view leaves the window; onHolderAttached is the
     * counterpart that calls onAttach.
     */
    @Override
    public void detachHolder(@NonNull RecyclerView.ViewHolder holder) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Log.i("call on", " onViewDetachedFromWindow " + itemHolder.presenter.getId());

        itemHolder.presenter.cancelLoad();
    }

    @Override
    public void clearSelection() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the last item with this uri and clears its selected flag. Nothing happens when no item
     * matches. Every item's uri must be non-null.
     */
    @Override
    public void selectUri(Uri uri) {
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).uri.equals(uri)) {
                selectedIndex = i;
            }
        }
        if (selectedIndex != -1) {
            items.get(selectedIndex).selected = false;
            notifySelectionChanged(items.get(selectedIndex).position);
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    /**
     * Expects the swipe listener created by setItems. Swipe is turned on only for horizontal
     * linear lists.
     */
    @Override
    public void notifyDataChanged() {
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

        itemHolder.presenter.onAttach();
    }

    /**
     * Turns the item's position field into a list index before looking up the view. Returns null
     * when the list is empty, when no item has this position, or when the view is not laid out.
     */
    @Override
    public View getViewByName(int position, String viewId) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).position == position) {
                    return findViewByName(i, viewId);
                }
            }
        }
        return null;
    }

    /**
     * Each holder gets its own presenter from the shared builder. The item view is centred inside
     * a RelativeLayout wrapper that bindHolder resizes. The view must already carry
     * RelativeLayout.LayoutParams, or the cast fails.
     */
    @Override
    public RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        ImageTextPresenter presenter = this.presenter.build();
        final RelativeLayout parentLayout = new RelativeLayout(parent.getContext());
        {
            View itemView = presenter.getView();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            itemView.setLayoutParams(params);
            parentLayout.addView(itemView);
        }

        return new ItemViewHolder(parentLayout, presenter);
    }

    /**
     * Takes a list index, not an item position. The item is read before removal so the listener
     * receives it together with the index it had.
     */
    @Override
    public void showItem(int position) {
        final MediaItem itemAt = items.get(position);

        Log.i("position remove", "" + position);
        items.remove(position);
        adapter.notifyDataSetChanged();
        if (removeListener != null && removeListener.get() != null) {
            removeListener.get().onItemUpdated(position, itemAt);
        }
    }

    /**
     * Returns (-1, -1) when no rule applies, which bindHolder then applies as MATCH_PARENT. width
     * and height are the container size from onLayoutSize and stay zero until the first layout,
     * which gives zero-sized items.
     */
    public FloatPair computeItemSize() {
        int width = -1;
        int height = -1;
        if (this.layoutType == LayoutType.LINEAR && this.aspectRatio != null) {
            if (this.orientation == Orientation.HORIZONTAL) {
                height = this.height;
                // Example: a container 1000 px wide with ratio 2.5 gives items 400 px wide at full
                // height.
                width = (int) (this.width / this.aspectRatio);
            } else {
                width = this.width;
                height = (int) (this.height / this.aspectRatio);
            }
        } else if (this.layoutType == LayoutType.LINEAR && this.aspectRatioSize != null) {
            if (this.orientation == Orientation.HORIZONTAL) {
                height = this.height;
                // Example: height 300 with size (16, 9) gives a width of 300 * 16 / 9 = 533.
                width = (int) (height * this.aspectRatioSize.first / this.aspectRatioSize.second);
            } else {
                width = this.width;
                height = (int) (width * this.aspectRatioSize.second / this.aspectRatioSize.first);
            }
        } else if (this.layoutType == LayoutType.GRID && this.aspectRatioSize != null) {
            // Example: width 900 with span 3 gives 300 px columns; size (4, 3) then gives a height
            // of 300 * 3 / 4 = 225.
            width = (int) (this.width / this.aspectRatio);
            height = (int) (width * this.aspectRatioSize.second / this.aspectRatioSize.first);
        }
        return new FloatPair(width, height);

    }

    /**
     * Without a page listener, a click removes the item with this position.
     */
    @Override
    public void onItemLongClicked(int position) {
        if (clickListener != null && clickListener.get() != null) {
            clickListener.get().onPage(position);
        } else {
            removeMatching(position, null);
        }
    }

    @Override
    public void onItemSelected(int position, boolean isSelected) {
        updateSelection(position, isSelected, true);
    }

    /**
     * Collections.swap exchanges the two entries. This matches notifyItemMoved only when from and
     * to are neighbours.
     */
    @Override
    public void notifyRangeChanged(int from, int to) {
        Log.i("from Position", from + " toposition " + to);
        Collections.swap(items, from, to);
        adapter.notifyItemMoved(from, to);
        if (swapListener != null && swapListener.get() != null) {
            swapListener.get().onRangeChanged(from, to);
        }
    }

    @Override
    public void onCheckClicked(int position) {
        if (positionListener != null && positionListener.get() != null) {
            positionListener.get().onIndexChanged(position);
        }
    }

    /**
     * setSelected and addItem pass false, so only changes reported through onItemSelected
     * reach the toggle listener. The presenterListener wrapper is never null after construction.
     */
    public final void updateSelection(int position, boolean isSelected, boolean notifyListener) {
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).position == position) {
                StringBuilder obj = new StringBuilder();
                obj.append("");
                obj.append(items.size() + "");
                obj.append(" , ");
                obj.append(i + "");
                obj.append(" , ");
                obj.append(position + "");
                String str = obj.toString();
                Log.i("Size", str);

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
            notifySelectionChanged(position);
            adapter.notifyItemChanged(selectedIndex);
        }

        if (notifyListener && presenterListener.get() != null) {
            presenterListener.get().onToggle(position);
        }
    }

    public final void notifySelectionChanged(int position){
        if(checkedListener != null && checkedListener.get() != null){
            checkedListener.get().onPosition(position);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ArrayList<MediaItem> getItems() {
        return items;
    }

    @Override
    public View getRootView() {
        return (View) recycler;
    }

    @Override
    public ArrayList<MediaItem> getSelectedItems() {
        ArrayList<MediaItem> selectedItems = new ArrayList<MediaItem>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * The scroll is posted so it starts after any pending layout has run.
     */
    @Override
    public void removeItem(final int position) {
        ((RecyclerView) recycler).post(new ScrollToPositionTask(this, position));
    }

    /**
     * Scrolls the item to the start edge. Only horizontal linear lists move.
     */
    @Override
    public void toggleSelection(int position) {
        if (layoutType.equals(LayoutType.LINEAR) && orientation == Orientation.HORIZONTAL) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) recycler).getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void deselectPosition(int position) {
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).position == position) {
                selectedIndex = i;
            }
        }

        if (selectedIndex != -1) {
            items.get(selectedIndex).selected = false;
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    @Override
    public void addUri(Uri uri) {
        removeMatching(-1, uri);
    }

    /**
     * Matches by uri when one is given, otherwise by position. The last match wins and is removed
     * through showItem.
     */
    public final void removeMatching(int position, Uri uri) {
        int removeIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if ((uri != null) ? items.get(i).uri.equals(uri) : (items.get(i).position == position)) {
                removeIndex = i;
            }
        }

        if (removeIndex != -1) {
            showItem(removeIndex);
        }
    }

    /**
     * Centres the item. Example: a 1080 px container and a 400 px item give an offset of 1080 / 2
     * - 200 = 340.
     */
    @Override
    public void markPosition(int position) {
        if (layoutType.equals(LayoutType.LINEAR) && orientation == Orientation.HORIZONTAL) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) recycler).getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, (int) (width / 2 - computeItemSize().first / 2f));
            }
        }
    }

    @Override
    public void setSelected(int position, boolean isSelected) {
        updateSelection(position, isSelected, false);
    }

    /**
     * True when any item has this uri, whatever its selected flag.
     */
    @Override
    public boolean isSelected(Uri uri) {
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
    public MediaItem getItem(int position) {
        MediaItem itemAt = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).position == position) {
                itemAt = items.get(i);
                break;
            }
        }
        return itemAt;
    }

    @Override
    public MediaItem findItem(Uri uri) {
        MediaItem uriItem = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).uri.equals(uri)) {
                uriItem = items.get(i);
                break;
            }
        }
        return uriItem;
    }

    /**
     * The scroll is posted after notifyDataSetChanged so the adapter already counts the added
     * item. The item's selection is applied without the toggle listener.
     */
    @Override
    public void addItem(MediaItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
        final int removeIndex = items.size() - 1;
        ((RecyclerView) recycler).post(new ScrollToPositionTask(this, removeIndex));
        updateSelection(item.position, item.selected, false);
    }

    @Override
    public void onLayoutSize(int parentWidth, int parentHeight) {
        // Acts only when the size really changes, so repeated layout passes at the same size do
        // not rebind every item.
        if (this.width != parentWidth || this.height != parentHeight) {
            this.width = parentWidth;
            this.height = parentHeight;

            if (centerEnabled && layoutType == LayoutType.LINEAR && orientation == Orientation.HORIZONTAL) {
                // With clipToPadding off, items scroll through the side padding. Example: a 1080
                // px container with 400 px items gives 340 px on each side, which lets the first
                // and last items reach the centre.
                FloatPair floatPair = computeItemSize();
                ((RecyclerView) recycler).setClipToPadding(false);
                // side padding that lets the first and last items sit in the centre
                int padding = (int) (width / 2 - floatPair.first / 2);
                String obj1 = "";
                obj1 += width;
                obj1 += " item size ";
                obj1 += floatPair.first + " " + padding;
                Log.i("parentWidth", obj1);

                ((RecyclerView) recycler).setPadding(padding, 0, padding, 0);
            }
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

            this.items = items;
            this.adapter = new MediaAdapter(context.get(), this);
            recycler.setAdapter(adapter);
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
            }
            if (touchListener != null) {
                ((RecyclerContainer) recycler).removeOnItemTouchListener(touchListener);
            }
            if (scrollListener != null) {
                ((RecyclerView) recycler).removeOnScrollListener(scrollListener);
            }

            // Dragging takes priority over swipe selection. SINGLE mode without dragging gets
            // neither touch handler.
            if (draggable) {
                DragCallback callback = new DragCallback(adapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView((RecyclerView) recycler);
            } else if (selectionMode != SelectionMode.SINGLE) {
                ItemTouchCallbackHelper itemTouchCallbackHelper = new ItemTouchCallbackHelper(new SelectionUpdater(this));
                itemTouchCallbackHelper.selectionListener = new NoOpSelectionListener(this);
                itemTouchCallbackHelper.dragMode = ItemTouchCallbackHelper.DragMode.Simple;
                touchCallback = itemTouchCallbackHelper;
                // 0 for horizontal linear lists, 1 for everything else.
                int orientationInt = layoutType == LayoutType.LINEAR && orientation == Orientation.HORIZONTAL ? 0 : 1;
                SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
                swipeTouchListener.orientation = orientationInt;
                swipeTouchListener.touchCallback = touchCallback;
                touchListener = swipeTouchListener;
                ((RecyclerContainer) recycler).addOnItemTouchListener(swipeTouchListener);
            }

            scrollListener = new RecyclerView.OnScrollListener() {

                // States 0, 1 and 2 are RecyclerView's IDLE, DRAGGING and SETTLING.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    String obj = newState + "";

                    Log.i("VisiblePosition", obj);
                    // Reports once per drag, when the list comes to rest. It sends the centred
                    // position when centring is on, otherwise the visible range and the direction.
                    if (newState == 0 && scrolling) {
                        scrolling = false;
                        if (centerEnabled) {
                            if (centerListener != null && centerListener.get() != null) {
                                centerListener.get().onItemToggled(centerPosition);
                            }
                        } else {
                            if (centerListener != null && centerListener.get() != null) {
                                centerListener.get().onRangeSelected(firstVisiblePosition, lastVisiblePosition, scrolledLeft);
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    String obj1 = " DRAGGING " + recyclerView.getScrollState() + " " + scrolling;
                    Log.i("INIDLESTATE", obj1);
                    // scrolling is set only while the user drags, so a programmatic smooth scroll
                    // that only settles never reports at idle.
                    if (recyclerView.getScrollState() == 1 || recyclerView.getScrollState() == 2) {
                        if (recyclerView.getScrollState() == 1) {
                            scrolling = true;
                        }
                        if (centerEnabled) {
                            // The centred item is the child under the horizontal middle of the
                            // list, at its top edge (0 in the list's own coordinates).
                            View centerView = recyclerView.findChildViewUnder((int) (recyclerView.getWidth() / 2f), 0);
                            final int centerPos = recyclerView.getChildAdapterPosition(centerView);
                            String obj2 = " centerPos " + centerPos + " prevPos " + centerPosition;
                            Log.i("INIDLESTATE_Snap", obj2);

                            if (centerPosition != centerPos) {
                                centerPosition = centerPos;
                            }
                        } else {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (linearLayoutManager != null) {
                                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                            }

                            // A dx of zero leaves the previous direction in place.
                            if (dx > 0) {
                                Log.i("Scrolled Right", "Right");
                                scrolledLeft = false;
                            } else if (dx < 0) {
                                Log.i("Scrolled Left", "left");
                                scrolledLeft = true;

                            }
                            String obj3 = "" + firstVisiblePosition + " displayedEndPosition " + lastVisiblePosition + " dx " + dx + " dy " + dy;
                            Log.i("VisiblePosition1", obj3);
                        }
                    }
                }
            };
            ((RecyclerView) recycler).addOnScrollListener(scrollListener);
        }
    }

    /**
     * index is an adapter index. Unknown ids return null. ACTION_VIEW_COMPLETE returns the
     * wrapper's first child, which is the presenter view added in createHolder.
     */
    @Override
    public View findViewByName(int index, String viewId) {
        View itemView = (View) this.recycler.getLayoutManager().findViewByPosition(index);
        if (itemView == null) {
            return null;
        }
        ViewGroup view = (ViewGroup) itemView;
        View subView = null;
        switch (viewId) {
            case "ACTION_VIEW_COMPLETE": {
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

    /**
     * The wrapper is sized on every bind, so a size change from onLayoutSize reaches recycled
     * holders. Without a ratio it fills the parent (-1 is MATCH_PARENT).
     */
    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        if (hasAspectRatio) {
            final FloatPair floatPair = computeItemSize();
            final int w = (int) floatPair.first;
            final int h = (int) floatPair.second;
            final RelativeLayout.LayoutParams lm = new RelativeLayout.LayoutParams(w, h);
            itemHolder.layout.setLayoutParams(lm);
        } else {
            itemHolder.layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        }

        itemHolder.presenter.bindItem(items.get(position));
        String dob = " onBindViewHolder " + itemHolder.presenter.getId();
        Log.i("call on", dob);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageTextContract presenter;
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
     * centerEnabled only reaches the presenter; list centring and snapping come from
     * recyclerCentering.
     */
    public static class Builder {
        public final Context context;
        public final ToggleListener presenterListener;
        public LayoutType layoutType = LayoutType.LINEAR;
        public Orientation orientation = Orientation.HORIZONTAL;
        public int gridSpan = 3;
        public boolean draggable = false;
        public SelectionMode selectionMode = SelectionMode.SINGLE;
        public boolean scrollOnSelect = true;
        public boolean centerEnabled = false;

        public Float itemAspectRatio;
        public FloatPair itemAspectRatioSize;

        public Boolean checkboxEnabled = false;
        public SelectListener selectionListener = null;
        public PageListener clickListener = null;
        public ItemUpdateListener removeListener = null;
        public RangeChangeListener swapListener = null;
        public EmptyMarker moveListener = null;
        public RangeListener centerListener = null;
        public IndexListener positionListener = null;
        public PositionListener checkedListener = null;

        public Integer minWidth;
        public Integer minHeight;
        public Integer strokeWidth;
        public Integer cornerRadius;
        public Integer primaryColor;
        public Boolean boolOption;
        public Integer strokeColor;
        public String titleFont;
        public Integer spacing;
        public Integer padStart;
        public Integer padEnd;
        public Integer dragColor;
        public Integer dragRadius;
        public Integer dragMargin;
        public Integer labelSize;
        public Integer labelColor;
        public String labelText;
        public String checkboxTextOff;
        public Integer checkboxColorOff;
        public Integer checkboxColorOn;
        public Integer checkboxIconOff;
        public Integer checkboxIconOn;
        public String checkboxTextOn;
        public Animation animation;
        public boolean recyclerCentering = false;
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.MATCH_PARENT;
        public int margin = 0;
        public ImageView.ScaleType scaleType;
        public Boolean showIndicator;
        public Integer dividerColor;
        public Integer overlayBorderColor;
        public Integer overlayBorderWidth;
        public Integer overlayPadding;
        public Bitmap overlayBitmap;
        public Integer overlayGravity;
        public Integer overlayAlpha;
        public Integer itemSpacing;

        public String titleText;
        public ImageTextPresenter.DisplayMode transitionListener;
        public Bitmap backgroundBitmap;
        public Integer backgroundWidth;
        public Integer backgroundHeight;
        public Integer backgroundRadius;
        public Float backgroundAlpha;

        public Boolean backgroundEnabled;
        public Bitmap foregroundBitmap;
        public Integer foregroundWidth;
        public Integer foregroundHeight;
        public Integer foregroundRadius;
        public Integer foregroundPadding;
        public Float foregroundAlpha;
        public Integer shadowColor;
        public Integer shadowRadius;
        public Integer shadowDistance;


        public Builder(@NonNull Context context, @NonNull ToggleListener presenterListener, SmoothLinearLayoutManager linearLayoutManager) {
            this.context = context;
            this.presenterListener = presenterListener;
        }

        public Builder setMinSize(int minWidth, int minHeight) {
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            return this;
        }

        public Builder setBooleanOption(boolean boolOption) {
            this.boolOption = boolOption;
            return this;
        }

        public Builder setPadding2(int padStart, int padEnd) {
            this.padStart = padStart;
            this.padEnd = padEnd;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }


        public Builder setSelectedColor(int selectedColor) {
            this.primaryColor = selectedColor;
            return this;
        }

        public Builder setColors(int dragColor, int dragRadius, int dragMargin) {
            this.dragColor = dragColor;
            this.dragRadius = dragRadius;
            this.dragMargin = dragMargin;
            return this;
        }

        public Builder setOverlay(int migContainerDisplayImageSpace, int migContainerDisplayImagePadding, int migContainerDeleteButtonSpace, Bitmap migDirectionLeft, int migAppName, int migContainerEnhanceOverlaySpace) {
            this.overlayBorderColor = migContainerDisplayImageSpace;
            this.overlayBorderWidth = migContainerDisplayImagePadding;
            this.overlayPadding = migContainerDeleteButtonSpace;
            this.overlayBitmap = migDirectionLeft;
            this.overlayGravity = migAppName;
            this.overlayAlpha = migContainerEnhanceOverlaySpace;
            return this;
        }

        public Builder setLabel(String label, int titleTextColor, int titleFontSize) {
            this.labelText = label;
            this.labelColor = titleTextColor;
            this.labelSize = titleFontSize;
            return this;
        }

        public Builder setCheckbox(boolean showCheckbox, String checkboxTextOn, String checkboxTextOff, int iconOn, int iconOff, int colorOn, int colorOff) {
            this.checkboxEnabled = showCheckbox;
            this.checkboxTextOn = checkboxTextOn;
            this.checkboxTextOff = checkboxTextOff;
            this.checkboxIconOn = iconOn;
            this.checkboxIconOff = iconOff;
            this.checkboxColorOn = colorOn;
            this.checkboxColorOff = colorOff;

            return this;
        }

        public Builder setSpacingValue(int migContainerDividerRSpacing) {
            this.spacing = migContainerDividerRSpacing;
            return this;
        }

        public Builder setShowIndicatorFlag(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }


        public Builder setDividerColorValue(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }
        public Builder setItemSpacingValue(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public Builder setBackground(Bitmap backgroundBitmap, int backgroundWidth, int backgroundHeight, int backgroundRadius, float backgroundAlpha) {
            this.backgroundBitmap = backgroundBitmap;
            this.backgroundWidth = backgroundWidth;
            this.backgroundHeight = backgroundHeight;
            this.backgroundRadius = backgroundRadius;
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public Builder setShadow(int shadowColor, int shadowRadius, int shadowDistance) {
            this.shadowColor = shadowColor;
            this.shadowRadius = shadowRadius;
            this.shadowDistance = shadowDistance;
            return this;
        }

        /**
         * A ratio takes precedence over a size. Neither argument clears a value stored by an
         * earlier call.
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
         * Without a size, computeItemSize returns (-1, -1) for grid items, so they fill their
         * cells.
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
         * All validation runs in the constructor, so a bad combination throws here.
         */
        public ImageTextRecycler build() {
            return new ImageTextRecycler(this, null);
        }
    }
}
