/*
 * Carries a flat set of display settings (texts, a label list, page, grid, size, margin, padding,
 * border and gap values, line and size limits, an order index, an enabled flag and three colors)
 * and moves them across component or process boundaries as an Android Parcel. writeToParcel emits
 * every field in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same sequence. These two sequences are the only schema. Any field that is added,
 * removed or reordered must change in both at the same position, or every later value is read from
 * the wrong slot.
 */
package app.billing;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ViewConfig implements Parcelable {

    /**
     * Strings may be null, because Parcel.writeString records a null and readString restores it as
     * null.
     */
    public String title = null;
    public String text = null;
    public String subtext = null;
    /**
     * A null list comes back as null rather than empty, since writeStringList marks the null and
     * createStringArrayList returns null for that mark.
     */
    public List<String> labels = new ArrayList<>();

    public int pageCount;
    public String pageTitle;
    public int pageSize;
    public int pageMargin;

    public String heading;
    public String caption;

    public int columnCount;
    public int rowCount;
    public int cellPadding;

    public String hint;
    public int minValue;
    public int maxValue;
    public String link;

    public int itemWidth;
    public int itemHeight;

    public int marginTop;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;

    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;

    public int borderWidth;
    public int borderRadius;
    public int elevation;

    /**
     * These initializers run before the Parcel constructor body, which then assigns every field,
     * so a restored object always holds the written values and never these defaults.
     */
    public int spacing = 0;
    public String note = null;

    public int gapA = 0;
    public int gapB = 0;
    public int gapC = 0;
    public int gapD = 0;

    public int maxLines = 3;
    public int minSize = 18;
    public int maxSize = 18;
    public String tail = null;
    public int cornerSize = 22;

    public int order = -1;
    /**
     * Stored in the parcel as an int, 1 for true and 0 for false.
     */
    public boolean enabled = false;

    /**
     * Parsed from the hex string once for each new instance. Colors are packed ARGB ints, so
     * 0xffffffff below is opaque white and 0xff000000 is opaque black.
     */
    public int accentColor = Color.parseColor("#ffb400");
    public int highlightColor = 0xffffffff;
    public int textColor = 0xff000000;

    // Read order must match writeToParcel.
    public ViewConfig(Parcel in) {
        title = in.readString();
        text = in.readString();
        subtext = in.readString();
        labels = in.createStringArrayList();

        pageCount = in.readInt();
        pageTitle = in.readString();
        pageSize = in.readInt();
        pageMargin = in.readInt();

        heading = in.readString();
        caption = in.readString();

        columnCount = in.readInt();
        rowCount = in.readInt();
        cellPadding = in.readInt();

        hint = in.readString();
        minValue = in.readInt();
        maxValue = in.readInt();
        link = in.readString();

        itemWidth = in.readInt();
        itemHeight = in.readInt();

        marginTop = in.readInt();
        marginBottom = in.readInt();
        marginLeft = in.readInt();
        marginRight = in.readInt();

        paddingTop = in.readInt();
        paddingBottom = in.readInt();
        paddingLeft = in.readInt();
        paddingRight = in.readInt();

        borderWidth = in.readInt();
        borderRadius = in.readInt();
        elevation = in.readInt();

        spacing = in.readInt();
        note = in.readString();

        gapA = in.readInt();
        gapB = in.readInt();
        gapC = in.readInt();
        gapD = in.readInt();

        maxLines = in.readInt();
        minSize = in.readInt();
        maxSize = in.readInt();
        tail = in.readString();

        cornerSize = in.readInt();

        order = in.readInt();
        // Only an exact 1 reads as true; any other int, such as 0 or 2, yields false.
        enabled = in.readInt() == 1;

        accentColor = in.readInt();
        highlightColor = in.readInt();
        textColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(subtext);
        dest.writeStringList(labels);

        dest.writeInt(pageCount);
        dest.writeString(pageTitle);
        dest.writeInt(pageSize);
        dest.writeInt(pageMargin);

        dest.writeString(heading);
        dest.writeString(caption);

        dest.writeInt(columnCount);
        dest.writeInt(rowCount);
        dest.writeInt(cellPadding);

        dest.writeString(hint);
        dest.writeInt(minValue);
        dest.writeInt(maxValue);
        dest.writeString(link);

        dest.writeInt(itemWidth);
        dest.writeInt(itemHeight);

        dest.writeInt(marginTop);
        dest.writeInt(marginBottom);
        dest.writeInt(marginLeft);
        dest.writeInt(marginRight);

        dest.writeInt(paddingTop);
        dest.writeInt(paddingBottom);
        dest.writeInt(paddingLeft);
        dest.writeInt(paddingRight);

        dest.writeInt(borderWidth);
        dest.writeInt(borderRadius);
        dest.writeInt(elevation);

        dest.writeInt(spacing);
        dest.writeString(note);

        dest.writeInt(gapA);
        dest.writeInt(gapB);
        dest.writeInt(gapC);
        dest.writeInt(gapD);

        dest.writeInt(maxLines);
        dest.writeInt(minSize);
        dest.writeInt(maxSize);
        dest.writeString(tail);

        dest.writeInt(cornerSize);

        dest.writeInt(order);
        dest.writeInt(enabled? 1: 0);

        dest.writeInt(accentColor);
        dest.writeInt(highlightColor);
        dest.writeInt(textColor);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the requested length.
     */
    public static final Creator<ViewConfig> CREATOR = new Creator<ViewConfig>() {
        @Override
        public ViewConfig createFromParcel(Parcel in) {
            return new ViewConfig(in);
        }

        @Override
        public ViewConfig[] newArray(int size) {
            return new ViewConfig[size];
        }
    };
}
