/*
 * Makes the icon and recycler view ids of the more-apps layout available to code in app.ads.
 */
package app.ads;

import com.torrolin.lensflare.R;

/**
 * View ids of the more-apps layout that MoreAppsView fills.
 */
public final class ViewIds {
    public static final int adsIcon_imageView = R.id.adsIcon_imageView;
    public static final int moreAppRecyclerView = R.id.moreAppRecyclerView;
}
