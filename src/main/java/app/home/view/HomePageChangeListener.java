/*
 * Updates the dot indicators when the pager selects a page: the selected index gets the
 * fill_circule drawable and every other index below the presenter's dotCount gets white_circule.
 * Nothing happens if the presenter has been collected.
 */
package app.home.view;

import androidx.viewpager.widget.ViewPager;

import app.home.presenter.HeaderPresenter;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener {


    public final HomeLayout layout ;

    public HomePageChangeListener(HomeLayout layout) {
        this.layout = layout ;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if(layout.presenterRef.get() != null)
        {
            int drawableResourceId;
            HeaderPresenter presenter = layout.presenterRef.get() ;
            int dotCount = presenter.dotCount ;
            // Dots are found by a view id equal to their index, so each dot view must carry id 0,
            // 1, 2 and so on; for example, position 1 with three dots fills id 1 and whitens ids 0
            // and 2.
            for (int i = 0; i < dotCount; i++) {
                // If the Current Image Position is equal to the Viewpager position then fill the current pager view with colour
                if(i  == position)
                {
                    drawableResourceId = presenter.context.get().getResources().getIdentifier("fill_circule", "drawable", presenter.context.get().getPackageName());
                }else {
                    drawableResourceId = presenter.context.get().getResources().getIdentifier("white_circule", "drawable", presenter.context.get().getPackageName());
                }
                 ((HomeLayout) presenter.view).findViewById(i).setBackgroundResource(drawableResourceId);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
