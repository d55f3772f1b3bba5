package app.image.model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Mutable model of one media entry, including its selection and disabled flags.
 */
public class MediaItem {

    public String name;
    public String path;
    public String mimeType;
    public Uri uri = null;
    public Bitmap bitmap = null;

    public int position;
    public String title;
    public String album;

    public String artist;
    public boolean favorite;
    public boolean hidden;
    public boolean selected = false;

    public boolean disabled = false;

    public String  label = "";

    public MediaItem(int position) {
        this.position = position;
    }

    /**
     * Copies field by field. uri and bitmap are shared references, and position is not copied, so
     * it stays 0.
     */
    public MediaItem(MediaItem other) {
        this.name = other.name;
        this.path = other.path;
        this.mimeType = other.mimeType;
        this.uri = other.uri;
        this.bitmap = other.bitmap;
        this.title = other.title;
        this.album = other.album;
        this.artist = other.artist;
        this.favorite = other.favorite;
        this.hidden = other.hidden;
        this.selected = other.selected;
        this.disabled = other.disabled;
        this.label = other.label;
    }

}
