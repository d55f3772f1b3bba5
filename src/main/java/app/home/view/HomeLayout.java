/*
 * Inflates the header layout into this RelativeLayout and exposes setters that look up child views
 * by id and change their image, text, typeface, color or visibility. It keeps weak references to
 * its context and presenter. It also registers a page change listener on the view pager, so that
 * selecting a page restyles the dot indicators through the presenter. Setters that assign an image
 * or a title text also make that view visible, while the separate visibility setters show or hide
 * it.
 */
package app.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.home.Ids;
import app.home.Layouts;
import app.home.presenter.HeaderPresenter;

import java.lang.ref.WeakReference;

public class HomeLayout extends RelativeLayout implements HomeLayoutView {

    public WeakReference<Context> context;
    public WeakReference<HeaderPresenter> presenterRef;


    public HomeLayout(Context context, HeaderPresenter headerPresenter) {
        super(context);
        // This check runs after super(context), so a null context reaches the RelativeLayout
        // constructor first.
        if(context == null)
        {
            throw new RuntimeException("Context Cannot be Null") ;
        }
        this.presenterRef = new WeakReference<>(headerPresenter);
        this.context = new WeakReference<>(context);
        // Inflated with attach set to true, so the layout's views become children of this view and
        // findViewById finds them from here on.
        LayoutInflater inflater = (LayoutInflater) this.context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.home_recycler_view_1 , this ,true) ;
        // presenterRef is assigned before this line, so the listener, which reads it on each page
        // selection, finds it set.
        ViewPager viewPager= findViewById(Ids.view_pager_1);
        viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
    }

    public void setAppLogoVisibility(  int visibility){
        findViewById(Ids.home_page_recycler_app_logo_imageView).setVisibility(visibility);
    }

    /**
     * Assigning an image also forces the logo visible, overriding an earlier setAppLogoVisibility
     * call that hid it.
     */
    @Override
    public void setAppLogoDrawableImageResource( int resourceId) {
        (( ImageView)findViewById(Ids.home_page_recycler_app_logo_imageView)).setImageResource(resourceId);
        findViewById(Ids.home_page_recycler_app_logo_imageView).setVisibility(VISIBLE);

    }

    public void setDownArrowVisibility(  int visibility ){
        findViewById(Ids.home_page_recycler_first_arrow_down).setVisibility(visibility);
    }

    /**
     * Applies to the two description body texts only; the title texts use setHeaderTypeFace.
     */
    public void setTextTypeFace( Typeface typeface){
        ((TextView)findViewById(Ids.home_page_recycler_second_discription_text)).setTypeface(typeface);
        ( (TextView)findViewById(Ids.home_page_recycler_first_discription_text_view_1)).setTypeface(typeface);
    }

    /**
     * Same two body texts; HeaderPresenter calls this with the builder's textColor.
     */
    public void setTextColor( int textColor){
        ((TextView)findViewById(Ids.home_page_recycler_second_discription_text)).setTextColor(textColor);
        ( (TextView)findViewById(Ids.home_page_recycler_first_discription_text_view_1)).setTextColor(textColor);
    }

    public void setHeaderTypeFace(  Typeface typeface){
        ((TextView)findViewById(Ids.home_page_recycler_second_discription_title_text)).setTypeface(typeface);
        ((TextView)findViewById(Ids.home_page_recycler_first_discription_title_text_view_1)).setTypeface(typeface);
        ((TextView)findViewById(Ids.home_page_recycler_first_top_title_text)).setTypeface(typeface);
    }

    /**
     * Shows or hides the second description body and its title together.
     */
    public void setInfo_SecondTextVisibility(   int visibility){
        findViewById(Ids.home_page_recycler_second_discription_text).setVisibility(visibility);
        findViewById(Ids.home_page_recycler_second_discription_title_text).setVisibility(visibility);
    }

    @Override
    public void setDownArrowDrawableImageResource(  int resourceId) {
        ((ImageView)this.findViewById(Ids.home_page_recycler_first_arrow_down)).setImageResource(resourceId);
        this.findViewById(Ids.home_page_recycler_first_arrow_down).setVisibility(VISIBLE);
    }

    public void setViewTopTitleTextVisibility(   int visibility){
        findViewById(Ids.home_page_recycler_first_top_title_text).setVisibility(visibility);
    }

    @Override
    public void setViewTopTitleText(  String topTitle) {
        ((TextView)this.findViewById(Ids.home_page_recycler_first_top_title_text)).setText(topTitle);
        this.findViewById(Ids.home_page_recycler_first_top_title_text).setVisibility(VISIBLE);
    }

    /**
     * Replaces the adapter on the same pager the constructor attached the page listener to.
     */
    @Override
    public void setViewPagerAdapter(  PagerAdapter adapter) {
        ((ViewPager)this.findViewById(Ids.view_pager_1)).setAdapter(adapter);
    }


    /**
     * Appends, so each call adds one more dot after the existing ones; nothing here removes
     * earlier dots.
     */
    @Override
    public void setDotViewInLinearLayout(  View dotView ) {
        ((LinearLayout)this.findViewById(Ids.doted_linear_layout)).addView(dotView);
    }

    /**
     * Colors the two description titles; the top title has its own setter below.
     */
    @Override
    public void setHeaderTextColor(  int textColor ){
        ((TextView)this.findViewById(Ids.home_page_recycler_second_discription_title_text)).setTextColor(textColor);
        ( (TextView)this.findViewById(Ids.home_page_recycler_first_discription_title_text_view_1)).setTextColor(textColor);
    }

    @Override
    public void setTopHeaderTextColor(  int textColor ){
        ((TextView)this.findViewById(Ids.home_page_recycler_first_top_title_text)).setTextColor(textColor);
    }
}
