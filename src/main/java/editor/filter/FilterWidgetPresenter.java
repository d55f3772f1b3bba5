/*
 * Builds and runs a filter-editing widget: an adjustment list and a slider panel, swapped inside
 * one FilterWidgetLayout. The constructor rejects a null context or listener, then creates the
 * layout, both listeners, the list and the adjuster from Builder settings. setFilterState must
 * follow before the widget is useful: it stores the state, turns its adjustment types into list
 * items and shows the list. A tap goes to ActionListener, which opens the adjuster on the chosen
 * value; slider moves, OK and cancel come back through SeekBarListener into applyValue, which
 * writes the field for that item id and hands the whole state to the parent listener.
 */
package editor.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.filter.FilterController;
import app.filter.FilterPresenter;
import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.image.list.MediaCallback;
import app.image.model.MediaItem;

public class FilterWidgetPresenter implements FilterWidgetContract {
     /**
      * Held weakly so the presenter does not keep the context alive; titles and builders read it
      * through get() each time.
      */
     public WeakReference<Context> contextRef;
     /**
      * Also weak; each place that fires a callback checks get() for null first.
      */
     public WeakReference<Listener> listenerRef;
     /**
      * Null until setFilterState; it is the parent's own object, not a copy, so applyValue and the
      * flip taps change what the parent holds.
      */
     public FilterState filterState;
     /**
      * Rebuilt on every setFilterState; addItem appends to it and so needs setFilterState to have
      * created it first.
      */
     public ArrayList<MediaItem> items;

     /**
      * Created as FilterWidgetLayout in the constructor; the casts in the listeners and in
      * setFilterState rely on that.
      */
     public Backgroundable layout;
     /**
      * The slider panel; ActionListener binds a new state to it on each slider tap, and
      * getActionView exposes its seek bar.
      */
     public FilterController adjuster;
     /**
      * The item list; setFilterState hands it the items, and getActionView looks up item views in
      * it by item id.
      */
     public MediaCallback recycler;
     public FilterController.FilterListener seekBarListener;
     /**
      * Given to the list builder so each tap arrives at ActionListener.onToggle.
      */
     public MediaCallback.ToggleListener actionListener;

    /**
     * Order matters here: the layout and both listeners must exist before the list and adjuster
     * builders use them, and the background is set only once the layout is built.
     */
    public FilterWidgetPresenter(Builder builder, SeekBarListener seekBarListener) {
        // Checked before anything is built, because the context is needed for the layout, list,
        // adjuster and every title lookup.
        if (builder.context == null) {
            throw new RuntimeException("Context cannot be null !!");
        }

        // The listener is only held weakly, so the caller must keep its own strong reference for
        // callbacks to keep arriving.
        if (builder.listener == null) {
            throw new RuntimeException("FilterWidgetListener cannot be null !!");
        }

        this.contextRef = new WeakReference<>(builder.context);
        this.listenerRef = new WeakReference<>(builder.listener);
        this.layout = new FilterWidgetLayout(this.contextRef.get());
        this.seekBarListener = new SeekBarListener(this);
        this.actionListener = new ActionListener(this);

        // An orientation of 0, which is the Builder default, gives a horizontal list. Any other
        // value gives a vertical one.
        ImageTextRecycler.Orientation orientation = builder.orientation == 0 ? ImageTextRecycler.Orientation.HORIZONTAL : ImageTextRecycler.Orientation.VERTICAL;
        ImageTextRecycler.Builder recyclerBuilder = ImageTextRecycler.createBuilder(this.contextRef.get(), this.actionListener);
        recyclerBuilder.draggable = false;
        recyclerBuilder.margin = builder.listMargin;
        recyclerBuilder.setItemMargin(builder.itemMargin);
        recyclerBuilder.setItemPadding(builder.itemPadding);
        recyclerBuilder.setTextSize(builder.textSize);
        recyclerBuilder.titleFont = builder.fontPath;
        recyclerBuilder.setStrokeColor(17);
        recyclerBuilder.setTextColors(builder.textColor, builder.selectedTextColor);
        recyclerBuilder.setTextAllCaps(builder.textAllCaps);
        recyclerBuilder.setBackgroundColors(builder.itemBackgroundColor, builder.itemBackgroundColor);
        // With Builder defaults this passes ratio 4 and a pair of 1 and 1, from itemAspectWidth and
        // itemAspectHeight.
        recyclerBuilder.setLinear(orientation, builder.itemAspectRatio, new FloatPair(builder.itemAspectWidth, builder.itemAspectHeight));
        // The list is built now but stays empty until setFilterState supplies items.
        this.recycler = recyclerBuilder.build();

        // The adjuster reports slider moves, OK and cancel to seekBarListener, which forwards them
        // into applyValue.
        FilterPresenter.Builder filterBuilder = new FilterPresenter.Builder(this.contextRef.get(), this.seekBarListener);
        filterBuilder.progressColor = builder.progressColor;
        filterBuilder.thumbColor = builder.thumbColor;
        int textColor = builder.textColor;
        filterBuilder.fontPath = builder.fontPath;
        filterBuilder.textSize = builder.textSize;
        filterBuilder.textColor = textColor;
        filterBuilder.buttonHeight = builder.buttonHeight;
        filterBuilder.buttonWidth = builder.buttonWidth;
        filterBuilder.selectedPositionColor = builder.markerColor;
        filterBuilder.buttonTextColor = builder.buttonTextColor;
        filterBuilder.buttonStrokeWidth = builder.buttonStrokeWidth;
        filterBuilder.cancelIconName = builder.cancelIconName;
        filterBuilder.okIconName = builder.okIconName;
        this.adjuster = new FilterPresenter(filterBuilder, null);

        // Applies one colour to the layout, the list container and the adjuster panel alike,
        // transparent with Builder defaults.
        layout.setViewBackgroundColor(builder.backgroundColor);
    }

    /**
     * Builds the state handed to the adjuster. The item id is stored in itemId, and
     * progressDrawableName names the seek bar background or is null.
     */
    public static app.filter.FilterState createParams(FilterWidgetPresenter presenter, int id, String title, int progress, String progressDrawableName) {
        // Built fresh on every tap; e.g. tapping brightness on a fresh FilterState yields itemId
        // 1002, the localised title and progress 50, with no drawable name.
        app.filter.FilterState filterState = new app.filter.FilterState();
        filterState.itemId = id;
        filterState.title = title;
        filterState.progress = progress;
        filterState.progressDrawableName = progressDrawableName;
        return filterState;
    }

    /**
     * Apply change in filter attribute
     * and notify parent.
     *
     * @param id       id of the attribute
     * @param progress attribute value
     */
    public void applyValue(int id, int progress) {
        // Ids 1009–1012 have no case, since flips, duplicate and delete carry no slider value;
        // they reach only the notification below.
        switch (id) {
            case 1001:
                // With no state set, the write is skipped but the listener below is still called,
                // with null.
                if (this.filterState != null) {
                    this.filterState.softness = progress;
                }
                break;
            case 1002:
                if (this.filterState != null) {
                    this.filterState.brightness = progress;
                }
                break;
            case 1003:
                if (this.filterState != null) {
                    this.filterState.contrast = progress;
                }
                break;
            case 1004:
                if (this.filterState != null) {
                    this.filterState.temperature = progress;
                }
                break;
            case 1005:
                if (this.filterState != null) {
                    this.filterState.tint = progress;
                }
                break;
            case 1006:
                if (this.filterState != null) {
                    this.filterState.opacity = progress;
                }
                break;
            case 1007:
                if (this.filterState != null) {
                    this.filterState.saturation = progress;
                }
                break;
            case 1008:
                if (this.filterState != null) {
                    this.filterState.color = progress;
                }
                break;
            case 1013:
                if (this.filterState != null) {
                    this.filterState.blur = progress;
                }
                break;
            case 1014:
                if (this.filterState != null) {
                    this.filterState.blurIntensity = progress;
                }
                break;
            case 1015:
                if (this.filterState != null) {
                    this.filterState.hue = progress;
                }
                break;
            case 1016:
                if (this.filterState != null) {
                    this.filterState.vibrance = progress;
                }
                break;
            case 1017:
                if (this.filterState != null) {
                    this.filterState.sharp = progress;
                }
                break;
        }
        // Runs for every id, so the parent hears each live progress update as well as OK and
        // cancel; a drag sends one notification per progress update, each with the whole state.
        if (listenerRef.get() != null) {
            this.listenerRef.get().onStateChanged(this.filterState);
        }
    }

    /**
     * Method to create and add action item to {@link ArrayList} items
     *
     * @param id        item id
     * @param name      item title
     * @param drawableName item icon
     */
    public final void addItem(int id, String name, String drawableName) {
        // No check for repeats, so an adjustment listed twice in the state appears twice with the
        // same id; list order is call order.
        MediaItem item = new MediaItem(id);
        item.name = name;
        item.drawableName = drawableName;
        items.add(item);
    }

    /**
     * Expects a non-null state with non-null adjustments, as both are dereferenced straight away;
     * replacing the state rebuilds the list.
     */
    public void setFilterState(FilterState filterState) {
        this.filterState = filterState;

        // Prepare items list
        items = new ArrayList<>();
        // Items follow the order of adjustments, e.g. {BRIGHTNESS, FLIP_H} gives ids 1002 then
        // 1009. Each id is 1001 plus the type's ordinal (BLUR, ordinal 12, gives 1013), but the
        // ids are literals, so reordering the enum would break that match without changing them.
        for (AdjustmentType type : this.filterState.adjustments) {
            switch (type) {
                case SOFTNESS:
                    // The first string is the localised title shown in the list; the second names
                    // the icon drawable.
                    addItem(1001, contextRef.get().getResources().getString(R.string.softness), "softness");
                    break;
                case BRIGHTNESS:
                    addItem(1002, contextRef.get().getResources().getString(R.string.brightness), "brightness");
                    break;
                case CONTRAST:
                    addItem(1003, contextRef.get().getResources().getString(R.string.contrast), "contrast");
                    break;
                case TEMPERATURE:
                    addItem(1004, contextRef.get().getResources().getString(R.string.temperature), "temprature");
                    break;
                case TINT:
                    addItem(1005, contextRef.get().getResources().getString(R.string.tint), "tint");
                    break;
                case OPACITY:
                    addItem(1006, contextRef.get().getResources().getString(R.string.opacity), "opacity");
                    break;
                case SATURATION:
                    addItem(1007, contextRef.get().getResources().getString(R.string.saturation), "saturation");
                    break;
                case FLIP_H:
                    addItem(1009, contextRef.get().getResources().getString(R.string.fliph), "fliph");
                    break;
                case FLIP_V:
                    addItem(1010, contextRef.get().getResources().getString(R.string.flipv), "flipv");
                    break;
                case COLOR:
                    addItem(1008, contextRef.get().getResources().getString(R.string.color), "color");
                    break;
                case DUPLICATE:
                    addItem(1011, contextRef.get().getResources().getString(R.string.duplicate), "duplicate");
                    break;
                case DELETE:
                    addItem(1012, contextRef.get().getResources().getString(R.string.delete), "delete");
                    break;
                case BLUR:
                    addItem(1013, contextRef.get().getResources().getString(R.string.blur), "blur");
                    break;
                case BLUR_INTENSITY:
                    addItem(
                            1014,
                            contextRef.get().getResources().getString(R.string.blur_intensity),
                            "blur_intensity"
                    );
                    break;
                case HUE:
                    addItem(1015, contextRef.get().getResources().getString(R.string.hue), "hue");
                    break;
                case VIBRANCE:
                    addItem(1016, contextRef.get().getResources().getString(R.string.vibrance), "vibrance");
                    break;
                case SHARP:
                    addItem(1017, contextRef.get().getResources().getString(R.string.sharp), "sharp");
                    break;
            }
        }

        // Shows the list and hides the adjuster, so a new state always opens on the list even if
        // an adjuster was open.
        this.recycler.setItems(items);
        ((FilterWidgetLayout) this.layout).setListVisibility(View.VISIBLE);
    }

    /**
     * Lets callers reach subviews by public name: the list's root view, a list item's view for the
     * matching id, or the adjuster's seek bar; any other name returns null.
     */
    public View getActionView(String name) {
        switch (name) {
            case "ACTION_VIEW_FILTERWIDGET":
                return recycler.getRootView();
            case "ACTION_VIEW_SOFTNESS":
                return recycler.getViewByName(1001, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_BRIGHTNESS":
                return recycler.getViewByName(1002, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_CONTRAST":
                return recycler.getViewByName(1003, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_TEMPERATURE":
                return recycler.getViewByName(1004, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_TINT":
                return recycler.getViewByName(1005, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_OPACITY":
                return recycler.getViewByName(1006, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_SATURATION":
                return recycler.getViewByName(1007, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_COLOR":
                return recycler.getViewByName(1008, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_FILTERADJUSTER":
                // The only name answered by the adjuster rather than the list.
                return adjuster.findActionView("ACTION_VIEW_SEEKBAR");
            case "ACTION_VIEW_FLIPV":
                return recycler.getViewByName(1010, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_FLIPH":
                return recycler.getViewByName(1009, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_DUPLICATE":
                return recycler.getViewByName(1011, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_DELETE":
                return recycler.getViewByName(1012, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_BLUR":
                return recycler.getViewByName(1013, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_BLUR_INTENSITY":
                return recycler.getViewByName(1014, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_HUE":
                return recycler.getViewByName(1015, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_VIBRANCE":
                return recycler.getViewByName(1016, "ACTION_VIEW_COMPLETE");
            case "ACTION_VIEW_SHARP":
                return recycler.getViewByName(1017, "ACTION_VIEW_COMPLETE");
            default:
                return null;
        }
    }

    /**
     * Defaults give a horizontal list, a transparent background and black text at size 12. The
     * item fields style the adjustment list, the button fields the adjuster's cancel and OK
     * buttons; textColor colours both the list's text and the adjuster's title.
     */
    public static final class Builder {
        public Listener listener;
        public Context context;
        public String fontPath;
        public int thumbColor;
        public int progressColor;
        public int markerColor;
        public String okIconName;
        public String cancelIconName;
        public int itemBackgroundColor;
        public int buttonWidth;
        public int buttonHeight;
        public int buttonTextColor;
        public int textSize;
        public int backgroundColor;
        public boolean textAllCaps;
        public int buttonStrokeWidth;
        public int itemAspectWidth;
        public int itemAspectHeight;
        public float itemAspectRatio;
        public int listMargin;
        public int itemMargin;
        public int itemPadding;
        public int orientation;
        public int textColor;
        /**
         * Passed to the list together with textColor; both default to black.
         */
        public int selectedTextColor;

        /**
         * Neither argument is checked here; the presenter constructor rejects a null context or
         * listener.
         */
        public Builder(Context context, Listener listener) {
            this.listMargin = 2;
            this.itemMargin = 5;
            this.orientation = 0;
            this.itemAspectWidth = 1;
            this.itemAspectHeight = 1;
            this.itemAspectRatio = 4f;
            // 0 is the same int as Color.TRANSPARENT, so items are see-through by default, like
            // the widget background.
            this.itemBackgroundColor = 0;
            this.backgroundColor = Color.TRANSPARENT;
            this.itemPadding = 3;
            this.textColor = Color.BLACK;
            this.textSize = 12;
            this.textAllCaps = false;
            this.thumbColor = Color.BLACK;
            this.progressColor = Color.GRAY;
            this.markerColor = Color.RED;
            // Icon names for the adjuster's OK and cancel buttons, passed on as strings.
            this.okIconName = "check";
            this.cancelIconName = "cancel";
            this.buttonWidth = 30;
            this.buttonHeight = 30;
            this.buttonTextColor = Color.BLACK;
            this.buttonStrokeWidth = 2;
            this.selectedTextColor = Color.BLACK;
            this.context = context;
            this.listener = listener;
        }
    }
}
