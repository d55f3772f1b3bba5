/*
 * Plain data holder for one media entry, whose public fields are set once by the single
 * constructor and can be changed freely afterwards.
 */
package app.media.model;

import android.net.Uri;

import java.util.Date;

public class MediaItem {

    public int id;
    public String title;
    public String path;
    public String mimeType;
    public Uri contentUri;
    /**
     * Stored as an int, so sizes above Integer.MAX_VALUE cannot be held here.
     */
    public int size;
    public Date dateModified;
    public MediaItem(int id, String title, String path, Uri contentUri, int size, Date dateModified, String mimeType) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.contentUri = contentUri;
        this.size = size;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
    }


}
