package app.media.model;

import android.net.Uri;

import java.util.Date;

public class MediaLink {
    public Uri uri;
    public int duration;
    public String label;
    /** Milliseconds since the epoch. */
    public long date;
    /**
     * Only contentUri (stored as uri), the date, duration and label are kept; id and title are
     * not stored.
     */
    public MediaLink(long id, Uri contentUri, String title, Date dateAdded, int duration, String label) {
        this.uri = contentUri;
        this.duration = duration;
        this.date = dateAdded.getTime();
        this.label = label;

    }
}
