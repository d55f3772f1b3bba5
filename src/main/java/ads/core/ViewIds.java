/*
 * Makes the more-apps ad layout's view ids available to code in ads.core, so that code does not
 * import the app's R class.
 */
package ads.core;

import com.torrolin.lensflare.R;

/**
 * View ids of the more-apps layout.
 */
public final class ViewIds {
    public static final int adLibrary_ll = R.id.adLibrary_ll;
    public static final int header_layout = R.id.header_layout;
    public static final int inHouseAddLib_otherApp_textView = R.id.inHouseAddLib_otherApp_textView;
}
