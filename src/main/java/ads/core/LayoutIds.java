/*
 * Makes the more-apps ad layout resource id available inside the ads.core package.
 */
package ads.core;

import com.torrolin.lensflare.R;

/**
 * Layouts of the house ads.
 */
public final class LayoutIds {
    public static final int moreapp_ad_layout = R.layout.moreapp_ad_layout;
}
