/*
 * Plain data holder: every field is public, starts null, and is read directly by whatever fills
 * the share screen.
 */
package app.ui.share;

import android.net.Uri;

/**
 * What the share screen shows: its title, the picture, and the names of its icons and texts.
 */
public class ShareImageData {

    public String title;
    public String homeIcon, backIcon, shareIcon, moreAppsIcon;
    public String shareText, moreAppsText;
    public String devName;
    public Uri imageUri;
}
