/*
 * Provides four header_layout view ids, the title and the back, done and help button containers,
 * under app.header; the class is never instantiated.
 */
package app.header;

import com.torrolin.lensflare.R;

/**
 * The header_layout views Header and HeaderLayout look up.
 */
public final class IdRes {

    public static final int title_text = R.id.title_text;
    public static final int back_imgView_rel = R.id.back_imgView_rel;
    public static final int done_imgView_rel = R.id.done_imgView_rel;
    public static final int help_imgView_rel = R.id.help_imgView_rel;

    private IdRes() {
    }
}
