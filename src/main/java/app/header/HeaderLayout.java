/*
 * Inflates the header layout into itself and applies title styling and button-slot layout through
 * lookups by id on every call. Header calls most of these setters once while it is being
 * constructed and calls setText on each update. Header also adds button views into the back, done
 * and help slots inflated here.
 */
package app.header;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class HeaderLayout extends RelativeLayout implements HeaderView {

    public WeakReference<Context> context;

    public HeaderLayout(Context context, HeaderContract headerContract) {
        super(context);
        if (context == null)
            throw new RuntimeException("Context cannot Be null !!");
        this.context = new WeakReference<Context>(context);

        LayoutInflater inflater =
                (LayoutInflater) this.context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot set to true, the inflated children become children of this view, so
        // findViewById on this view finds the title and the slots. Every setter depends on this
        // step.
        inflater.inflate(LayoutRes.header_layout, this, true);

    }

    @Override public void setText(String text) {
        ((TextView) findViewById(IdRes.title_text)).setText(text);
    }

    @Override public void setTextColor(int color) {
        ((TextView) findViewById(IdRes.title_text)).setTextColor(color);
    }

    /**
     * The size is read as scaled pixels, so the Builder default of 12 gives 12sp, unlike margins,
     * which Header converts to pixels first.
     */
    @Override public void setTextSize(int textSize) {
        ((TextView) findViewById(IdRes.title_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override public void setViewBackgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor);
    }

    @Override public void setTextFontFace(Typeface fontFace) {
        ((TextView) findViewById(IdRes.title_text)).setTypeface(fontFace);
    }

    /**
     * The back slot gets the margin on its left, and done and help get it on their right. The
     * casts require the back slot's parent to be a RelativeLayout and the done and help slots'
     * parents to be LinearLayouts, or a ClassCastException follows. requestLayout applies the new
     * margins.
     */
    @Override public void setButtonMargin(int margin) {

        RelativeLayout.LayoutParams backBtnParams = (RelativeLayout.LayoutParams)
                ((RelativeLayout) findViewById(IdRes.back_imgView_rel)).getLayoutParams();
        backBtnParams.setMargins(margin, 0, 0, 0);
        ((RelativeLayout) findViewById(IdRes.back_imgView_rel)).setLayoutParams(backBtnParams);
        ((RelativeLayout) findViewById(IdRes.back_imgView_rel)).requestLayout();

        LinearLayout.LayoutParams doneBtnParam = (LinearLayout.LayoutParams)
                ((RelativeLayout) findViewById(IdRes.done_imgView_rel)).getLayoutParams();
        doneBtnParam.setMargins(0, 0, margin, 0);
        ((RelativeLayout) findViewById(IdRes.done_imgView_rel)).setLayoutParams(doneBtnParam);
        ((RelativeLayout) findViewById(IdRes.done_imgView_rel)).requestLayout();

        LinearLayout.LayoutParams helpBtnParam = (LinearLayout.LayoutParams)
                ((RelativeLayout) findViewById(IdRes.help_imgView_rel)).getLayoutParams();
        helpBtnParam.setMargins(0, 0, margin, 0);
        ((RelativeLayout) findViewById(IdRes.help_imgView_rel)).setLayoutParams(helpBtnParam);
        ((RelativeLayout) findViewById(IdRes.help_imgView_rel)).requestLayout();
    }

    /**
     * Changes only the slot container; Header decides separately whether a done button is built.
     */
    @Override public void setDoneBtnVisibility(int visibility) {
        ((RelativeLayout) findViewById(IdRes.done_imgView_rel)).setVisibility(visibility);
    }

    @Override public void setHelpBtnVisibility(int visibility) {
        ((RelativeLayout) findViewById(IdRes.help_imgView_rel)).setVisibility(visibility);
    }
}
