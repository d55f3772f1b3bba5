/*
 * Copies the tile's view ids from app.image.R, which sits in the same package and needs no import,
 * into constants other code can name.
 */
package app.image;

/**
 * View ids of the image/text tile.
 */
public final class ResourceIds {
    public static final int parentImageView_mainRel = R.id.parentImageView_mainRel;
    public static final int imageTextView_imageView = R.id.imageTextView_imageView;
    public static final int overlay_imageView = R.id.overlay_imageView;
    public static final int viewButton_imageView = R.id.viewButton_imageView;
    public static final int selected_checkbox = R.id.selected_checkbox;
}
