/*
 * Turns a tap on a list item into either an open adjuster or a parent callback, using only the
 * presenter's public fields. For slider items (ids 1001–1008 and 1013–1017) it wraps the current
 * FilterState value and a localised title into adjuster state, binds it, and hides the list so the
 * adjuster panel shows; SeekBarListener later writes the result and brings the list back. For the
 * flip ids 1009 and 1010 it toggles the flag on the shared FilterState and then tells the
 * listener, and 1011 only tells the listener. Slider taps bind nothing until setFilterState has
 * supplied a state.
 */
package editor.filter;

import android.view.View;

import app.image.list.MediaCallback;

/**
 * Handles taps on the action item list. The itemId is the item id given to addItem in
 * setFilterState, not a list index.
 */
public class ActionListener implements MediaCallback.ToggleListener {
    /**
     * The presenter that created this listener; every branch reads and writes its public fields
     * directly, so changes made here are seen by the presenter and its parent at once.
     */
    public final FilterWidgetPresenter presenter;

    /**
     * Holds no state of its own, so the presenter can create it before its list and adjuster
     * exist; each tap reads those fields afresh.
     */
    public ActionListener(FilterWidgetPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Callback triggered when an action item is clicked.
     *
     * @param itemId id of the clicked item
     */
    @Override
    public void onToggle(int itemId) {
        // itemId values are the literal ids setFilterState assigns, 1001 plus the AdjustmentType
        // ordinal; an id with no case does nothing.
        switch (itemId) {
            case 1001:
                // Both checks are needed: filterState stays null until setFilterState, and in that
                // case nothing is bound, yet the list is still hidden by the step below.
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // The stored value becomes the slider's starting progress, so reopening an
                    // adjustment resumes where it was left; a fresh FilterState gives softness 0.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.softness),
                            presenter.filterState.softness,
                            null
                    ));
                }
                // Passing GONE makes setListVisibility show the adjuster panel in the list's
                // place; the OK and cancel handlers in SeekBarListener pass VISIBLE to swap back.
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1002:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // Same pattern as softness; a fresh FilterState opens brightness at 50.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.brightness),
                            presenter.filterState.brightness,
                            null
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1003:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.contrast),
                            presenter.filterState.contrast,
                            null
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1004:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // Temperature also names a seek bar background, stored as
                    // progressDrawableName; only temperature, tint, colour and hue pass one, the
                    // others pass null.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.temperature),
                            presenter.filterState.temperature,
                            "seekbar_temperature_background"
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1005:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.tint),
                            presenter.filterState.tint,
                            "seekbar_tint_background"
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1006:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // Opacity opens at 100 on a fresh FilterState, the highest default of any
                    // field.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.opacity),
                            presenter.filterState.opacity,
                            null
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1007:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // Saturation opens at 50, like brightness, contrast, temperature and tint.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.saturation),
                            presenter.filterState.saturation,
                            null
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1008:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // Colour passes the same background name that hue uses in case 1015.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.color),
                            presenter.filterState.color,
                            "seekbar_color_background"
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            // Flip cases never open the adjuster and never hide the list, so the list stays in
            // view after the tap.
            case 1009:
                if (presenter.filterState != null) {
                    // Flipped in place on the object the parent handed to setFilterState, so the
                    // parent already sees the new flag; the callback itself carries no value.
                    presenter.filterState.flipHorizontal = !presenter.filterState.flipHorizontal;
                }
                // listenerRef is a weak reference and may have been cleared; then the flag is
                // still toggled but no one is told.
                if (presenter.listenerRef.get() != null) {
                    presenter.listenerRef.get().onFlipHorizontal();
                }
                break;
            case 1010:
                if (presenter.filterState != null) {
                    presenter.filterState.flipVertical = !presenter.filterState.flipVertical;
                }
                if (presenter.listenerRef.get() != null) {
                    presenter.listenerRef.get().onFlipVertical();
                }
                break;
            case 1011:
                // Duplicate changes no FilterState field here; it is only forwarded to the
                // listener.
                if (presenter.listenerRef.get() != null) {
                    presenter.listenerRef.get().onDuplicate();
                }
                break;
            case 1012:
                presenter.listenerRef.get();
                break;
            case 1013:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // A fresh FilterState starts blur at 1, unlike blurIntensity at 0.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.blur),
                            presenter.filterState.blur,
                            null
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1014:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // Blur intensity is a separate slider from blur, with its own id and field, so
                    // each keeps its own value.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.blur_intensity),
                            presenter.filterState.blurIntensity,
                            null
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1015:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // Hue opens at 1 on a fresh FilterState and reuses the colour seek bar
                    // background.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.hue),
                            presenter.filterState.hue,
                            "seekbar_color_background"
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1016:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.vibrance),
                            presenter.filterState.vibrance,
                            null
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
            case 1017:
                if (presenter.adjuster != null && presenter.filterState != null) {
                    // Sharp is the highest id; its value round-trips through applyValue case 1017.
                    presenter.adjuster.bindFilterState(FilterWidgetPresenter.createParams(
                            presenter,
                            itemId,
                            presenter.contextRef.get().getString(R.string.sharp),
                            presenter.filterState.sharp,
                            null
                    ));
                }
                if (presenter.layout != null) {
                    ((FilterWidgetLayout) presenter.layout).setListVisibility(View.GONE);
                }
                break;
        }
    }
}
