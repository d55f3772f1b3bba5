package app.home.view;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The row operations HeaderPresenter and HomePresenter use without depending on HomeLayout
 * directly.
 */
public interface HomeLayoutView {


    // Set the Drawable Resource Image to View
    void setAppLogoDrawableImageResource(   int resourceId);


    // Set the Drawable Resource Image to View
   void setDownArrowDrawableImageResource(   int resourceId);


   // Set the Top View Header Text to The TextView
   void setViewTopTitleText(   String topTitle);

   // Set the PagerAdapter of the View Pager
    void setViewPagerAdapter(   PagerAdapter adapter );

    // Add a dot view to the dots Linear Layout
    void setDotViewInLinearLayout(  View dotView );

    // Set Header Text Color
    void setTopHeaderTextColor(  int textColor);

    // Set Bottom Header Text Color
    void setHeaderTextColor(  int textColor);
}
