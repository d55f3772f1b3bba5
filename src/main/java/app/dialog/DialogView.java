/*
 * Inflates the dialog layout into itself and exposes setters that restyle or refill the title,
 * description, header, background and two buttons. Each setter finds its child view by id on every
 * call. The constructor wires the cancel and done buttons to CancelClickListener and
 * DoneClickListener, which reach the presenter through the weak presenter field. Text views are
 * cast to AppCompatTextView, so the layout must use that type for them, and text sizes are applied
 * in sp.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.billing.DialogIds;
import app.billing.DialogLayouts;

import java.lang.ref.WeakReference;

public class DialogView extends RelativeLayout implements DialogContentView {

    /**
     * A weak reference, so clicks reach the presenter only while something else still holds it;
     * the listeners call get() and can receive null.
     */
    public WeakReference<DialogPresenter> presenter;

    public DialogView(Context context, DialogPresenter presenter) {
        super(context);

        this.presenter = new WeakReference<>(presenter);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below search them.
        inflater.inflate(DialogLayouts.general_dialog_view, this, true);

        View cancelBtn = (View) findViewById(DialogIds.general_dialog_cancel_textView);
        // Each listener receives this view rather than the presenter, so it resolves the presenter
        // at click time.
        cancelBtn.setOnClickListener(new CancelClickListener(this));

        View doneBtn = (View) findViewById(DialogIds.general_dialog_done_textView);
        doneBtn.setOnClickListener(new DoneClickListener(this));
    }

    @Override
    public void setButtonBackgroundColor(int color){
        // Colors only the done button; the cancel button gets its color from
        // setCancelBtnBackgroundColor.
        findViewById(DialogIds.general_dialog_done_textView).setBackgroundColor(color);
    }

    @Override
    public void setButtonTextColor(int color){
        AppCompatTextView cancelTextView = (AppCompatTextView)findViewById(DialogIds.general_dialog_cancel_textView);
        cancelTextView.setTextColor(color);
        AppCompatTextView doneTextView = (AppCompatTextView)findViewById(DialogIds.general_dialog_done_textView);
        doneTextView.setTextColor(color);
    }

    @Override
    public void setButtonTextSize(int textSize){
        // Applies the same sp size to both buttons, the done button first and then the cancel
        // button.
        AppCompatTextView cancelTextView = (AppCompatTextView)findViewById(DialogIds.general_dialog_done_textView);
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        cancelTextView = (AppCompatTextView)findViewById(DialogIds.general_dialog_cancel_textView);
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * This method is not part of DialogContentView, so only callers holding a DialogView can hide
     * the cancel button.
     */
    public void setCloseBtnTextVisibility(int visibility){
        findViewById(DialogIds.general_dialog_cancel_textView).setVisibility(visibility);
    }

    @Override
    public void setCancelBtnBackgroundColor(int color){
        findViewById(DialogIds.general_dialog_cancel_textView).setBackgroundColor(color);
    }

    @Override
    public void setDialogDescriptionText(String text){
        AppCompatTextView textView = (AppCompatTextView)findViewById(DialogIds.general_dialog_title_description_textView);
        textView.setText(text);
    }

    @Override
    public void setDoneBtnVisibility(int visibility){
        findViewById(DialogIds.general_dialog_done_textView).setVisibility(visibility);
    }


    @Override
    public void setHeaderBackgroundColor(int color){
        // Targets the header container rather than the title text, so the title's own color is
        // unaffected.
        findViewById(DialogIds.general_dialog_header_constraint).setBackgroundColor(color);
    }

    /**
     * Colors only the description; the title gets its color from setTitleTextColor.
     */
    public void setTextColor(int color){
        AppCompatTextView textView = (AppCompatTextView)findViewById(DialogIds.general_dialog_title_description_textView);
        textView.setTextColor(color);
    }

    @Override
    public void setTitleTextColor(int color) {
        AppCompatTextView titleTextView = (AppCompatTextView) findViewById(DialogIds.general_dialog_title_textView);
        titleTextView.setTextColor(color);
    }

    @Override
    public void setTitleTextFontFace(Typeface typeface) {
        AppCompatTextView titleTextView = (AppCompatTextView) findViewById(DialogIds.general_dialog_title_textView);
        titleTextView.setTypeface(typeface);
    }

    @Override
    public void setTextFontFace(Typeface typeface) {
        AppCompatTextView titleTextView = (AppCompatTextView) findViewById(DialogIds.general_dialog_title_description_textView);
        titleTextView.setTypeface(typeface);
    }

    @Override
    public void setTextSize(int textSize) {
        AppCompatTextView titleTextView = (AppCompatTextView) findViewById(DialogIds.general_dialog_title_description_textView);
        // COMPLEX_UNIT_SP scales with the user's font size setting, so a size of 12 renders larger
        // when system text is enlarged.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void setTitleText(String text){
        AppCompatTextView textView = (AppCompatTextView)findViewById(DialogIds.general_dialog_title_textView);
        textView.setText(text);

    }

    @Override
    public void setHeaderTextSize(int size) {
        AppCompatTextView textView = (AppCompatTextView)findViewById(DialogIds.general_dialog_title_textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setViewBackgroundColor(int color){
        // Colors the layout's parent container; the Options default of 0 leaves it transparent.
        findViewById(DialogIds.general_dialog_parent_constraint).setBackgroundColor(color);
    }
    @Override
    public void setCancelButtonText(String text){
        AppCompatTextView textView = (AppCompatTextView)findViewById(DialogIds.general_dialog_cancel_textView);
        textView.setText(text);
    }
    @Override
    public void setDoneButtonText(String text){
        AppCompatTextView textView = (AppCompatTextView)findViewById(DialogIds.general_dialog_done_textView);
        textView.setText(text);
    }



}
