/*
 * Provides the two string ids that are joined to form the ad-loading dialog's message.
 */
package app.ads;

import com.torrolin.lensflare.R;

/**
 * Strings of the house ads.
 */
public final class StringIds {
    public static final int loading_ads = R.string.loading_ads;
    public static final int please_wait = R.string.please_wait;
}
