package app.tutorial.model;

import android.graphics.Color;
import android.view.animation.Animation;

/**
 * Holds the overlay's look. The controller overwrites every field from its Builder, so these
 * constructor values only matter for instances made directly. textSize and buttonTextSize are used
 * as dp. An empty or unknown drawable name makes the view fall back to a color.
 */
public class TutorialStyle {
    public int overlayColor; // default overlay background color
    public int textColor; // default text color
    public int borderColor; // default border color
    public int textSize; // default text size in dp
    public String fontPath; // default fontpath
    public Animation animation; // default animation for highlighting a view
    public int buttonBackgroundColor;
    public String backgroundDrawable; // custom drawable for button backgrounds
    public int buttonTextColor; // default color for button text
    public int buttonTextSize; // default text size in dp
    public int lineColor;
    public float lineHeight; //dp
    public String textLayoutBackgroundDrawable;
    public TutorialStyle() {
        overlayColor = Color.BLACK; // default overlay background color
        textColor = Color.WHITE; // default text color
        borderColor = Color.WHITE; // default border color
        textSize = 26; // default text size in dp
        fontPath = null; // default fontpath
        animation = null; // default animation for highlighting a view
        buttonTextColor = Color.WHITE; // default color for button text
        buttonTextSize = 22; // default text size in dp
        buttonBackgroundColor = Color.TRANSPARENT;
        backgroundDrawable = "";  // custom drawable for button backgrounds
        lineColor = Color.WHITE;
        lineHeight = 1.5f;
        textLayoutBackgroundDrawable = "";
    }
}
