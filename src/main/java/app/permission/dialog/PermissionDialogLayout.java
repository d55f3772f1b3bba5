/*
 * Inflates the permission dialog's layout into this vertical LinearLayout and wires its two
 * buttons. It then exposes setters that style or fill individual views by id. Each setter looks
 * its view up again on every call. The dialog is held only weakly, so this view never keeps it
 * alive. The PermissionDialogView contract is met partly by inherited View methods: setPadding is
 * never overridden here.
 */
package app.permission.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The permission dialog's content: header, sub-header, the rows of permissions, a note and two
 * buttons. The left button reports onPositiveClick and the right one onNegativeClick.
 */
public class PermissionDialogLayout extends LinearLayout implements PermissionDialogView {

    /**
     * Weak so the view does not keep the dialog alive. get() returns null once the dialog has been
     * collected, so readers must check for it.
     */
    public WeakReference<PermissionDialogApi> dialogRef;

    public PermissionDialogLayout(Context context, PermissionDialogApi dialog) {
        super(context);
        dialogRef = new WeakReference<>(dialog);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById below can reach them. The listeners must be set after this line, because
        // before it the button ids do not exist yet.
        LayoutInflater.from(context).inflate(R.layout.permission_dialog_layout, this, true);
        // Both listeners receive this layout rather than the dialog, so they reach the dialog
        // through dialogRef and see null once it is gone.
        findViewById(R.id.permission_layout_left_button).setOnClickListener(new PositiveClickListener(this));
        findViewById(R.id.permission_layout_right_button).setOnClickListener(new NegativeClickListener(this));
    }

    /**
     * The cast assumes the id names a TextView (a Button qualifies) inside the inflated layout. No
     * lookup is cached.
     */
    public TextView text(int id) {
        return (TextView) findViewById(id);
    }

    @Override
    public void setViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setButtonTextColor(int color) {
        text(R.id.permission_layout_left_button).setTextColor(color);
        text(R.id.permission_layout_right_button).setTextColor(color);
    }

    @Override
    public void setButtonTextSize(int textSize) {
        // Sizes are scaled-pixel units, so 14 means 14 sp and follows the user's font-scale
        // setting.
        text(R.id.permission_layout_left_button).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text(R.id.permission_layout_right_button).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * setBackgroundColor replaces each button's background drawable with a plain color. Any ripple
     * or shape from the layout is lost.
     */
    @Override
    public void setButtonBackgroundColor(int color) {
        findViewById(R.id.permission_layout_left_button).setBackgroundColor(color);
        findViewById(R.id.permission_layout_right_button).setBackgroundColor(color);
    }

    @Override
    public void setButtonTextTypeFace(Typeface face) {
        text(R.id.permission_layout_left_button).setTypeface(face);
        text(R.id.permission_layout_right_button).setTypeface(face);
    }

    /**
     * Covers the sub-header and the note but not the header, which has its own
     * setHeaderTextTypeFace.
     */
    @Override
    public void setTextTypeFace(Typeface face) {
        text(R.id.permission_layout_subHeader_textView).setTypeface(face);
        text(R.id.permission_layout_note_textView).setTypeface(face);
    }

    @Override
    public void setHeaderTextTypeFace(Typeface face) {
        text(R.id.permission_layout_header_textView).setTypeface(face);
    }

    @Override
    public void setHeaderTextColor(int color) {
        text(R.id.permission_layout_header_textView).setTextColor(color);
    }

    @Override
    public void setHeaderTextSize(int textSize) {
        text(R.id.permission_layout_header_textView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void setHeaderBackgroundColor(int color) {
        // Colors the header text view's background only. The underline view below it is styled
        // separately.
        findViewById(R.id.permission_layout_header_textView).setBackgroundColor(color);
    }

    @Override
    public void setTextColor(int color) {
        text(R.id.permission_layout_subHeader_textView).setTextColor(color);
        text(R.id.permission_layout_note_textView).setTextColor(color);
    }

    /**
     * Unlike setTextColor, this sizes only the sub-header. The note is sized through
     * setNoteTextSize.
     */
    @Override
    public void setTextSize(int textSize) {
        text(R.id.permission_layout_subHeader_textView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void setNoteTextSize(int textSize) {
        text(R.id.permission_layout_note_textView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void setUnderlineViewOfHeaderBackgroundColor(int color) {
        findViewById(R.id.permission_layout_underline_view).setBackgroundColor(color);
    }

    /**
     * Pass View.GONE to drop the underline's space as well, or View.INVISIBLE to keep the gap.
     */
    @Override
    public void setUnderlineViewOfHeaderBackgroundVisibility(int visibility) {
        findViewById(R.id.permission_layout_underline_view).setVisibility(visibility);
    }

    /**
     * Only the left, positive button can be hidden. The right button has no visibility setter.
     */
    @Override
    public void setLeftBtnVisibility(int visibility) {
        findViewById(R.id.permission_layout_left_button).setVisibility(visibility);
    }

    @Override
    public void setHeaderText(String text) {
        text(R.id.permission_layout_header_textView).setText(text);
    }

    @Override
    public void setSubHeaderText(String text) {
        text(R.id.permission_layout_subHeader_textView).setText(text);
    }

    @Override
    public void setNoteText(String text) {
        text(R.id.permission_layout_note_textView).setText(text);
    }

    @Override
    public void setRightBtnText(String text) {
        text(R.id.permission_layout_right_button).setText(text);
    }

    @Override
    public void setLeftBtnText(String text) {
        text(R.id.permission_layout_left_button).setText(text);
    }

    /**
     * Counts the descriptive container's direct children. It is zero until something is added to
     * it, and the cast assumes that id is a LinearLayout.
     */
    @Override
    public int getViewCountOfDescriptiveLayout() {
        return ((LinearLayout) findViewById(R.id.permission_layout_discriptive_linearLayout)).getChildCount();
    }
}
