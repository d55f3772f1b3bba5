/*
 * Exposes the media picker's string resource ids as int constants under one class. Each field
 * holds the same id as its R.string counterpart, so renaming a resource means changing the
 * matching line here too.
 */
package app.mediapicker;

/**
 * Strings of the media picker.
 */
public final class StringIds {
    public static final int txt_date = R.string.txt_date;
    public static final int txt_name = R.string.txt_name;
    public static final int choose = R.string.choose;
    public static final int pictures = R.string.pictures;
    public static final int video = R.string.video;
    public static final int txt_MaxNum = R.string.txt_MaxNum;
    public static final int maxImageSelected = R.string.maxImageSelected;
    public static final int maxVideoSelected = R.string.maxVideoSelected;
    public static final int txt_allowed = R.string.txt_allowed;
    public static final int outOfLimit = R.string.outOfLimit;
}
