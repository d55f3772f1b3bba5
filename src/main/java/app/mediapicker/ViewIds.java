/*
 * Exposes the view ids used by the media picker's layouts as int constants under one class. Each
 * field copies the matching R.id value and adds no logic.
 */
package app.mediapicker;

/**
 * View ids of the media picker's layouts.
 */
public final class ViewIds {
    public static final int done_textView = R.id.done_textView;
    public static final int mediaPicker_back_button = R.id.mediaPicker_back_button;
    public static final int mediaPicker_folder_layout = R.id.mediaPicker_folder_layout;
    public static final int mediaPicker_images_layout = R.id.mediaPicker_images_layout;
    public static final int msg_textView = R.id.msg_textView;
    public static final int panelCount_textView = R.id.panelCount_textView;
    public static final int selected_layout = R.id.selected_layout;
    public static final int selected_recycler_layout = R.id.selected_recycler_layout;
    /**
     * The name is kept exactly as the layout declares it, so a search for the id finds both
     * places.
     */
    public static final int short_spinner = R.id.short_spinner;
    public static final int spinner_popup_layout = R.id.spinner_popup_layout;
    public static final int title_textView = R.id.title_textView;
}
