package app.media.model;

import android.net.Uri;

import java.util.Date;

public class MediaLink {
    public Uri uri;
    public int position;
    public String label;
    /**
     * Only contentUri (stored as uri), position and label are kept; the other arguments are not
     * stored.
     */
    public MediaLink(long id, Uri contentUri, String title, Date dateAdded, int position, String label) {
        this.uri = contentUri;
        this.position = position;
        this.label = label;

    }
}
