/*
 * Provides the general dialog layout id whose views DialogIds names.
 */
package app.billing;

import com.torrolin.lensflare.R;

/**
 * Layouts of the dialogs DialogView inflates.
 */
public final class DialogLayouts {
    public static final int general_dialog_view = R.layout.general_dialog_view;
}
