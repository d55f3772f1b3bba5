/*
 * Gives the home layouts' generated resource ids constant names in this package.
 */
package app.home;

import com.torrolin.lensflare.R;

public final class Layouts {

    public static final int home_recycler_view_1 = R.layout.home_recycler_view_1;
    public static final int view_pager_layout = R.layout.view_pager_layout;

    private Layouts() {
    }
}
