/*
 * Holds the row layout id of the image/text list; R resolves to app.image.R of this same package.
 */
package app.image;

/**
 * Layouts of the image/text list.
 */
public final class Layouts {
    public static final int imagetextrecycler_rv_layout = R.layout.imagetextrecycler_rv_layout;
}
