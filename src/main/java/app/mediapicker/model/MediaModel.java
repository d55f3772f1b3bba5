/*
 * Plain mutable holder for one picker folder. Its fields are public and unchecked, so unset ones
 * keep Java's zero or null defaults.
 */
package app.mediapicker.model;

import android.net.Uri;

/**
 * One folder of the picker: its name, how many files it holds, its bucket id, the cover (the
 * first file met) and that file's date in milliseconds.
 */
public class MediaModel {
    public String name;
    public int count;
    public int id;
    public Uri coverUri;
    public long date;
}
