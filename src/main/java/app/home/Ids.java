/*
 * Exposes the generated R.id values of the home slider's row and page layouts as constants of this
 * package, so the presenter can look views up with findViewById without naming R.
 */
package app.home;

import com.torrolin.lensflare.R;

/**
 * The views of the home slider's rows (home_recycler_view_1) and pages (view_pager_layout).
 */
public final class Ids {

    /**
     * The pager in each row; bindViewHolder reads its current page to choose which dot starts
     * filled.
     */
    public static final int view_pager_1 = R.id.view_pager_1;
    /**
     * Holds the page dots, which are emptied and refilled on every bind.
     */
    public static final int doted_linear_layout = R.id.doted_linear_layout;
    public static final int pager_image_view = R.id.pager_image_view;
    public static final int home_page_recycler_app_logo_imageView = R.id.home_page_recycler_app_logo_imageView;
    public static final int home_page_recycler_first_arrow_down = R.id.home_page_recycler_first_arrow_down;
    public static final int home_page_recycler_first_top_title_text = R.id.home_page_recycler_first_top_title_text;
    public static final int home_page_recycler_first_discription_title_text_view_1 = R.id.home_page_recycler_first_discription_title_text_view_1;
    public static final int home_page_recycler_first_discription_text_view_1 = R.id.home_page_recycler_first_discription_text_view_1;
    public static final int home_page_recycler_second_discription_title_text = R.id.home_page_recycler_second_discription_title_text;
    public static final int home_page_recycler_second_discription_text = R.id.home_page_recycler_second_discription_text;

    /**
     * Private, so no instance is ever made; the class only holds constants.
     */
    private Ids() {
    }
}
