/*
 * Inflates the dialog layout into this RelativeLayout and wires its cancel and done text views to
 * click listeners that reach the presenter. Each setter looks up one child by id and applies a
 * value to it. The done view carries the left-button text, the done visibility and the button
 * background. The cancel view carries the right-button text and the cancel background, and both
 * views share the button text color and size. The presenter is held weakly, so this view does not
 * keep it alive.
 */
package app.creation.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.torrolin.lensflare.R;

import java.lang.ref.WeakReference;

public class GeneralDialogView extends RelativeLayout implements GeneralDialogViewContract {

    /**
     * The click listeners read this on each tap. It becomes null once the presenter is collected.
     */
    public WeakReference<GeneralDialogPresenterContract> presenterRef;
    public GeneralDialogView(Context context,GeneralDialogPresenterContract viewPresenter) {
        super(context);

        //init parameters
        presenterRef = new WeakReference<>(viewPresenter); //set presenter instance


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's children its own, so findViewById here and in
        // every setter can reach them. The listeners below must therefore be set after this call.
        inflater.inflate(R.layout.general_dialog_view, this, true);

        //add listeners
        findViewById(R.id.general_dialog_cancel_textView).setOnClickListener(new CancelClickListener(this));

        findViewById(R.id.general_dialog_done_textView).setOnClickListener(new DoneClickListener(this));
    }

    @Override
    public void setButtonBackgroundColor(int buttonBackgroundColor) {
        // Only the done view gets this color. The cancel view's background comes from
        // setCancelBtnBackgroundColor.
        findViewById(R.id.general_dialog_done_textView).setBackgroundColor(buttonBackgroundColor);
    }

    /**
     * Each id cast to AppCompatTextView must be that type in the inflated layout, or the cast
     * throws ClassCastException.
     */
    @Override
    public void setButtonTextColor(int buttonTextColor) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_cancel_textView)).setTextColor(buttonTextColor);
        ((AppCompatTextView)findViewById(R.id.general_dialog_done_textView)).setTextColor(buttonTextColor);
    }

    /**
     * Sizes are set in sp, so they scale with the user's font size setting.
     */
    @Override
    public void setButtonTextSize(int buttonTextSize) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_done_textView)).setTextSize(TypedValue.COMPLEX_UNIT_SP,buttonTextSize);
        ((AppCompatTextView)findViewById(R.id.general_dialog_cancel_textView)).setTextSize(TypedValue.COMPLEX_UNIT_SP,buttonTextSize);

    }

    @Override
    public void setCancelBtnBackgroundColor(int cancelBtnBackgroundColor) {
        findViewById(R.id.general_dialog_cancel_textView).setBackgroundColor(cancelBtnBackgroundColor);
    }

    @Override
    public void setDialogDescriptionText(String description) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_title_description_textView)).setText(description);
    }

    @Override
    public void setDoneBtnVisibility(int visibility) {
        findViewById(R.id.general_dialog_done_textView).setVisibility(visibility);
    }

    @Override
    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        findViewById(R.id.general_dialog_header_constraint).setBackgroundColor(headerBackgroundColor);
    }

    @Override
    public void setHeaderTextSize(int headerTextSize) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_title_textView)).setTextSize(TypedValue.COMPLEX_UNIT_SP,headerTextSize);
    }

    /**
     * Left-button text goes on the done view, whose tap leads to onPositive.
     */
    @Override
    public void setLeftBtnText(String leftBtnText) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_done_textView)).setText(leftBtnText);
    }

    /**
     * Acts on the same done view as setDoneBtnVisibility.
     */
    public void setLeftBtnVisibility(int visibility){
        findViewById(R.id.general_dialog_done_textView).setVisibility(visibility);
    }

    /**
     * Right-button text goes on the cancel view, whose tap leads to onNegative.
     */
    @Override
    public void setRightBtnText(String rightBtnText) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_cancel_textView)).setText(rightBtnText);
    }

    /**
     * Hides or shows the cancel view, which holds the right-button text.
     */
    public void setRightBtnTextVisibility(int visibility) {
        findViewById(R.id.general_dialog_cancel_textView).setVisibility(visibility);
    }

    /**
     * This is not part of GeneralDialogViewContract; it colors the description text, not the title.
     */
    public void setTextColor(int textColor){
        ((AppCompatTextView)findViewById(R.id.general_dialog_title_description_textView)).setTextColor(textColor);
    }

    @Override
    public void setTextFontFace(Typeface customFontFace) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_title_description_textView)).setTypeface(customFontFace);
    }

    @Override
    public void setTextSize(int textSize) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_title_description_textView)).setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }

    @Override
    public void setTitleText(String titleText) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_title_textView)).setText(titleText);
    }

    @Override
    public void setTitleTextColor(int titleTextColor) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_title_textView)).setTextColor(titleTextColor);
    }

    @Override
    public void setTitleTextFontFace(Typeface customFontFace) {
        ((AppCompatTextView)findViewById(R.id.general_dialog_title_textView)).setTypeface(customFontFace);
    }

    @Override
    public void setViewBackgroundColor(int viewBackgroundColor) {
        findViewById(R.id.general_dialog_parent_constraint).setBackgroundColor(viewBackgroundColor);
    }
}
