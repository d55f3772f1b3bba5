/*
 * Styling and visibility calls a feedback view offers its presenter: typefaces, colors and sizes
 * for body and header text, background color or drawable id, tab color, send image and which
 * panels show.
 */
package app.feedback;

import android.graphics.Typeface;

public interface FeedbackLayoutApi {

    void setTextFontFace(Typeface textFontFace);

    void setHeaderFontFace(Typeface headerFontFace);

    void setTextColor(int textColor);

    void setHeaderTextColor(int headerTextColor);

    void setTextSize(int textSize);

    void setHeaderTextSize(int headerTextSize);

    void setHelpAndFeedBackLayoutBackgroundColor(int helpAndFeedBackLayoutBackgroundColor);

    void setHelpAndFeedBackLayoutBackgroundDrawable(int helpBackgroundResID);

    void setLayoutBottomButtonBackgroundColor(int layoutBottomButtonBackgroundColor);

    void setLayoutBottomSendButtonImageViewResID(int layoutBottomSendButtonImageViewResID);

    void setLayoutInstructionVisibility(int layoutInstructionVisibility);

    void setLayoutFeedbackVisibility(int layoutFeedbackVisibility);

    /**
     * Takes the id of the panel to show, not a visibility constant.
     */
    void setLayoutSelectedVisibility(int which);

}
