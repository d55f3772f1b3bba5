/*
 * A RelativeLayout that inflates the help-and-feedback layout into itself and serves as both the
 * styled view and the click source for a FeedbackView. The constructor registers this view as
 * click listener on the three option views, their hidden variants and the three tabs. onClick
 * turns the clicked id into a single FeedbackView callback, passing the Use panel and label ids
 * for the chosen option. Each setter looks up views by id on every call and casts them, so it
 * relies on the inflated layout holding those ids with those widget types. The FeedbackView is
 * held weakly.
 */
package app.feedback;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class FeedbackRelativeLayout extends RelativeLayout implements FeedbackLayoutApi, View.OnClickListener {

    public WeakReference<Context> contextRef;

    /**
     * Weak reference to the presenter; once it is cleared, onClick drops every click without
     * error.
     */
    public WeakReference<FeedbackView> listenerRef;


    public FeedbackRelativeLayout(Context context, FeedbackView listener) {
        super(context);
        if (context == null) {
            throw new RuntimeException("Context Cannot Be Null");
        }

        contextRef = new WeakReference<Context>(context);
        listenerRef = new WeakReference<FeedbackView>(listener);


        // getSystemService may return null; that case throws below rather than leaving an empty
        // view.
        LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // attachToRoot true places the inflated views under this RelativeLayout, so every
            // findViewById here searches this view's own tree.
            inflater.inflate(R.layout.helpandfeedback_view, this, true);
            // Each option has a visible view and a _Hide view; both are wired, so either one
            // triggers the same selection.
            findViewById(R.id.lay_good).setOnClickListener(this);
            findViewById(R.id.lay_bad).setOnClickListener(this);
            findViewById(R.id.lay_excellent).setOnClickListener(this);
            findViewById(R.id.lay_good_Hide).setOnClickListener(this);
            findViewById(R.id.lay_bad_Hide).setOnClickListener(this);
            findViewById(R.id.lay_excellent_Hide).setOnClickListener(this);
            findViewById(R.id.lay_TabBad).setOnClickListener(this);
            findViewById(R.id.lay_TabGood).setOnClickListener(this);
            findViewById(R.id.lay_TabExcelent).setOnClickListener(this);
        } else {
            throw new RuntimeException("Inflater did't inflate correctly !!");
        }
    }


    /**
     * Sets all three option images at once; the presenter passes the second icon only for the
     * selected option.
     */
    public void setIconResIds(int badIconResId, int goodIconResId, int excellentIconResId) {
        ((ImageView) findViewById(R.id.img_b)).setImageResource(badIconResId);
        ((ImageView) findViewById(R.id.img_g)).setImageResource(goodIconResId);
        ((ImageView) findViewById(R.id.img_e)).setImageResource(excellentIconResId);
    }

    /**
     * Order matters: all three labels are reset to textColor first, then selectedTextId is
     * overwritten with positiveColor, so only the selected label stays highlighted. selectedTextId
     * must be an id inside this view, or findViewById returns null.
     */
    public void setSelectedItemColor(int selectedTextId, int positiveColor, int textColor) {

        ((TextView) findViewById(R.id.txt_b)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_g)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_e)).setTextColor(textColor);

        ((TextView) findViewById(selectedTextId)).setTextColor(positiveColor);
    }

    /**
     * The bad and good tabs share one callback. Each option's pair of views maps to one selection
     * callback with fixed Use panel and label ids, e.g. a click on lay_bad_Hide sends
     * onBadSelected(id, lay_UseBad, txt_b). Ids that match no branch are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_TabBad || id == R.id.lay_TabGood) {
            if (listenerRef.get() != null) {
                listenerRef.get().onTabBadGoodClick();
            }
        } else if (id == R.id.lay_TabExcelent) {
            if (listenerRef.get() != null) {
                listenerRef.get().onTabExcellentClick();
            }
        } else if (id == R.id.lay_good_Hide || id == R.id.lay_good) {
            if (listenerRef.get() != null) {
                listenerRef.get().onGoodSelected(id, R.id.lay_UseGood, R.id.txt_g);
            }
        } else if (id == R.id.lay_bad_Hide || id == R.id.lay_bad) {
            if (listenerRef.get() != null) {
                listenerRef.get().onBadSelected(id, R.id.lay_UseBad, R.id.txt_b);
            }
        } else if (id == R.id.lay_excellent_Hide || id == R.id.lay_excellent) {
            if (listenerRef.get() != null) {
                listenerRef.get().onExcellentSelected(id, R.id.lay_UseExcellent, R.id.txt_e);
            }
        }
    }


    /**
     * One typeface goes to every body label: txt11, the three hidden labels, the three option
     * labels and txt1 through txt9; the title is handled by setHeaderFontFace.
     */
    @Override
    public void setTextFontFace(Typeface textFontFace) {
        ((TextView) findViewById(R.id.txt11)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt_g_h)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt_b_h)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt_e_h)).setTypeface(textFontFace);

        ((TextView) findViewById(R.id.txt_b)).setTypeface(textFontFace);

        ((TextView) findViewById(R.id.txt_g)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt_e)).setTypeface(textFontFace);

        ((TextView) findViewById(R.id.txt1)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt2)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt3)).setTypeface(textFontFace);

        ((TextView) findViewById(R.id.txt4)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt5)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt6)).setTypeface(textFontFace);

        ((TextView) findViewById(R.id.txt7)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt8)).setTypeface(textFontFace);
        ((TextView) findViewById(R.id.txt9)).setTypeface(textFontFace);


    }

    @Override
    public void setHeaderFontFace(Typeface headerFontFace) {
        ((TextView) findViewById(R.id.txt_helpTitle)).setTypeface(headerFontFace);
    }


    /**
     * Covers the same labels as setTextFontFace. Because it also sets txt_b, txt_g and txt_e,
     * calling it after a selection removes the positiveColor highlight.
     */
    @Override
    public void setTextColor(int textColor) {
        ((TextView) findViewById(R.id.txt11)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_g_h)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_b_h)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_e_h)).setTextColor(textColor);

        ((TextView) findViewById(R.id.txt_b)).setTextColor(textColor);

        ((TextView) findViewById(R.id.txt_g)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_e)).setTextColor(textColor);

        ((TextView) findViewById(R.id.txt2)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt5)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt8)).setTextColor(textColor);

        ((TextView) findViewById(R.id.txt3)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt6)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt9)).setTextColor(textColor);

        ((TextView) findViewById(R.id.txt1)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt4)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt7)).setTextColor(textColor);
    }

    @Override
    public void setHeaderTextColor(int headerTextColor) {
        ((TextView) findViewById(R.id.txt_helpTitle)).setTextColor(headerTextColor);
    }

    /**
     * Sizes are in dp. It covers txt11, the hidden labels, the option labels and txt2, txt5 and
     * txt8; txt1, txt3, txt4, txt6, txt7 and txt9 keep their inflated size.
     */
    @Override
    public void setTextSize(int textSize) {
        ((TextView) findViewById(R.id.txt11)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((TextView) findViewById(R.id.txt_g_h)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((TextView) findViewById(R.id.txt_b_h)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((TextView) findViewById(R.id.txt_e_h)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        ((TextView) findViewById(R.id.txt_b)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        ((TextView) findViewById(R.id.txt_g)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((TextView) findViewById(R.id.txt_e)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        ((TextView) findViewById(R.id.txt2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((TextView) findViewById(R.id.txt5)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((TextView) findViewById(R.id.txt8)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

    }

    @Override
    public void setHeaderTextSize(int headerTextSize) {
        ((TextView) findViewById(R.id.txt_helpTitle)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, headerTextSize);
    }


    /**
     * Colors only the inner lay_helpFeedback container, not this root view.
     */
    @Override
    public void setHelpAndFeedBackLayoutBackgroundColor(int helpAndFeedBackLayoutBackgroundColor) {
        findViewById(R.id.lay_helpFeedback).setBackgroundColor(helpAndFeedBackLayoutBackgroundColor);
    }

    /**
     * Puts the same resource on both the root and lay_helpFeedback, replacing any color set
     * earlier on either.
     */
    @Override
    public void setHelpAndFeedBackLayoutBackgroundDrawable(int helpBackgroundResID) {

        this.setBackgroundResource(helpBackgroundResID);
        findViewById(R.id.lay_helpFeedback).setBackgroundResource(helpBackgroundResID);

    }

    /**
     * The bottom buttons are the three tab containers; the next method does the same with a
     * drawable resource id.
     */
    @Override
    public void setLayoutBottomButtonBackgroundColor(int layoutBottomButtonBackgroundColor) {

        ((RelativeLayout) findViewById(R.id.lay_TabBad)).setBackgroundColor(layoutBottomButtonBackgroundColor);
        ((RelativeLayout) findViewById(R.id.lay_TabGood)).setBackgroundColor(layoutBottomButtonBackgroundColor);
        ((RelativeLayout) findViewById(R.id.lay_TabExcelent)).setBackgroundColor(layoutBottomButtonBackgroundColor);
    }

    public void setLayoutBottomButtonBackgroundDrawable(int layoutBottomButtonBackgroundDrawableId) {

        ((RelativeLayout) findViewById(R.id.lay_TabBad)).setBackgroundResource(layoutBottomButtonBackgroundDrawableId);
        ((RelativeLayout) findViewById(R.id.lay_TabGood)).setBackgroundResource(layoutBottomButtonBackgroundDrawableId);
        ((RelativeLayout) findViewById(R.id.lay_TabExcelent)).setBackgroundResource(layoutBottomButtonBackgroundDrawableId);
    }

    @Override
    public void setLayoutBottomSendButtonImageViewResID(int layoutBottomSendButtonImageViewResID) {

        ((ImageView) findViewById(R.id.helpAndFeedback_send_imageView)).setImageResource(layoutBottomSendButtonImageViewResID);
    }

    /**
     * Sets the image of a separate ask-for-help image view; this is not part of FeedbackLayoutApi.
     */
    public void setLayoutBottomAskForHelpButtonImageViewResID(int layoutBottomAskForHelpButtonImageViewResID) {

        ((ImageView) findViewById(R.id.helpAndFeedback_askForHelp_imageView)).setImageResource(layoutBottomAskForHelpButtonImageViewResID);
    }

    public void setLayoutBottomGive5StarButtonImageViewResID(int layoutBottomGive5StarButtonImageViewResID) {

        ((ImageView) findViewById(R.id.helpAndFeedback_excellent_imageView)).setImageResource(layoutBottomGive5StarButtonImageViewResID);
    }


    /**
     * Unlike setIconResIds, these three setters give the option image and its hidden counterpart
     * the same resource.
     */
    public void setBadIconImageResId(int badIconImageResId) {
        ((ImageView) findViewById(R.id.img_b)).setImageResource(badIconImageResId);
        ((ImageView) findViewById(R.id.helpAndfeedBack_badHide_imageView)).setImageResource(badIconImageResId);
    }

    public void setGoodIconImageResId(int goodIconImageResId) {
        ((ImageView) findViewById(R.id.img_g)).setImageResource(goodIconImageResId);
        ((ImageView) findViewById(R.id.helpAndfeedBack_goodHide_imageView)).setImageResource(goodIconImageResId);

    }


    public void setExcellentIconImageResId(int excellentIconImageResId) {
        ((ImageView) findViewById(R.id.img_e)).setImageResource(excellentIconImageResId);
        ((ImageView) findViewById(R.id.helpAndfeedBack_excellentHide_imageView)).setImageResource(excellentIconImageResId);

    }


    /**
     * Takes a View visibility constant; View.GONE, as the presenter passes, also frees the
     * instructions' layout space.
     */
    @Override
    public void setLayoutInstructionVisibility(int layoutInstructionVisibility) {
        findViewById(R.id.lay_instructions).setVisibility(layoutInstructionVisibility);

    }

    @Override
    public void setLayoutFeedbackVisibility(int layoutFeedbackVisibility) {
        findViewById(R.id.lay_feedback).setVisibility(layoutFeedbackVisibility);

    }

    /**
     * Hides all three Use panels first, then shows which, so only that panel remains visible.
     * which must be an id inside this view, or findViewById returns null and the call fails.
     */
    @Override
    public void setLayoutSelectedVisibility(int which) {

        findViewById(R.id.lay_UseBad).setVisibility(View.GONE);
        findViewById(R.id.lay_UseGood).setVisibility(View.GONE);
        findViewById(R.id.lay_UseExcellent).setVisibility(View.GONE);
        findViewById(which).setVisibility(View.VISIBLE);

    }
}
