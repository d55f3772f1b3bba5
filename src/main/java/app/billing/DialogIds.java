/*
 * Provides the view ids of the general dialog layout: the parent and header containers, the title
 * and description texts, and the done and cancel buttons, which are the left and right buttons of
 * GeneralDialogViewContract.
 */
package app.billing;

import com.torrolin.lensflare.R;

/**
 * View ids of general_dialog_view, as DialogView looks them up.
 */
public final class DialogIds {
    public static final int general_dialog_parent_constraint = R.id.general_dialog_parent_constraint;
    public static final int general_dialog_header_constraint = R.id.general_dialog_header_constraint;
    public static final int general_dialog_title_textView = R.id.general_dialog_title_textView;
    public static final int general_dialog_title_description_textView = R.id.general_dialog_title_description_textView;
    public static final int general_dialog_done_textView = R.id.general_dialog_done_textView;
    public static final int general_dialog_cancel_textView = R.id.general_dialog_cancel_textView;
}
