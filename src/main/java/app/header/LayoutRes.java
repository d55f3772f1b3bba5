/*
 * Provides the header layout id; the private constructor prevents instances.
 */
package app.header;

import com.torrolin.lensflare.R;

public final class LayoutRes {

    public static final int header_layout = R.layout.header_layout;

    private LayoutRes() {
    }
}
