/*
 * A plain mutable holder: public fields and no defaults, so every field that is not set stays
 * null.
 */
package app.header;

/**
 * What Header.update shows: the title, and the text and drawable name of each button.
 */
public class HeaderState {

    public String title;
    public String backBtnText, backIcon;
    public String doneBtnText, doneIcon;
    public String helpBtnText, helpIcon;
}
