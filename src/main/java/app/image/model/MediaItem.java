/*
 * Mutable record of one media entry: its names, MIME type, Uri, optional bitmap, local, server and
 * asset paths, date and flags. SelectionUpdater reads disabled and writes selected.
 */
package app.image.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class MediaItem {

    public String name;
    public String drawableName;
    public String mimeType;
    public Uri uri = null;
    public Bitmap bitmap = null;

    public int id;
    public String localPath;
    public String rawName;

    public String serverPath;
    public boolean encrypted;
    public boolean hidden;
    public boolean selected = false;

    /**
     * Rows with disabled set are skipped by SelectionUpdater, so their selected value stays as it
     * is.
     */
    public boolean disabled = false;

    public String  assetPath = "";
    public long date;

    public MediaItem(int id) {
        this.id = id;
    }

    /**
     * Copies every field except id, which stays at its default 0. The Uri and Bitmap references
     * are shared with the source item.
     */
    public MediaItem(MediaItem other) {
        this.name = other.name;
        this.drawableName = other.drawableName;
        this.mimeType = other.mimeType;
        this.uri = other.uri;
        this.bitmap = other.bitmap;
        this.localPath = other.localPath;
        this.rawName = other.rawName;
        this.serverPath = other.serverPath;
        this.encrypted = other.encrypted;
        this.hidden = other.hidden;
        this.selected = other.selected;
        this.disabled = other.disabled;
        this.assetPath = other.assetPath;
        this.date = other.date;
    }

}
