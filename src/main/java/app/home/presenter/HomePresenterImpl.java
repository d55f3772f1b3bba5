/*
 * Feeds the home screen's vertical list: setItems creates the RecyclerView and a
 * HomeRecyclerAdapter that is handed this presenter, and the create, bind and count methods here
 * supply its rows from the shared items list. Construct with a config holding a Context, call
 * setItems, then take the list from getView; onDestroy drops the view, adapter and items. Binding
 * fills one row's title, arrow, logo, image pager, description and page dots from one HomeItem.
 */
package app.home.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.res.DrawableRes;
import app.home.Ids;
import app.home.adapter.HomeRecyclerAdapter;
import app.home.adapter.ImagePagerAdapter;
import app.home.model.HomeItem;
import app.home.view.HomeLayout;
import app.home.view.HomeRecyclerView;
import app.home.view.RecyclerViewHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Builds the vertical list and serves it through HomeRecyclerAdapter. Each row is a
 * HeaderPresenter with its own HomeLayout.
 */
public class HomePresenterImpl  implements HomePresenterContract{

    public RecyclerViewHost recyclerView;
    /**
     * Read by both getItemCount and bindViewHolder; a null list counts as empty.
     */
    public  ArrayList<HomeItem> items ;
    public  HomeRecyclerAdapter adapter ;
    public WeakReference<Context> context = null ;

    public HomePresenterImpl(HomePresenterConfig config) {
        // Starts empty so that the count is 0 before setItems runs.
        this.items = new ArrayList<>() ;
        // Checked before the reference is made, because a WeakReference to null would only fail
        // later, at the first get().
        if(config.context == null) {
            throw new RuntimeException("Context Reference Cannot Be Null ");
        }
        // Only a weak reference is kept. Later calls read it through get().
        this.context = new WeakReference<>(config.context);
    }

    @Override
    public void setItems(ArrayList<HomeItem> items) {
        // Each call builds a new RecyclerView, so getView must be called after setItems to obtain
        // the current one.
        this.recyclerView = new HomeRecyclerView(context.get());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context.get(),LinearLayoutManager.HORIZONTAL,false);
        // This setting replaces the HORIZONTAL one given to the constructor, so the list scrolls
        // vertically.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list opens on the second row rather than the first.
        linearLayoutManager.scrollToPosition(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        // items is assigned before the adapter is attached, so the first layout pass already sees
        // the new list size.
        this.items = items ;
        this.adapter = new HomeRecyclerAdapter(this);
        recyclerView.setAdapter(this.adapter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder( @NonNull ViewGroup parent, int viewType) {
        Context context = this.context.get() ;
        HeaderPresenter.HeaderPresenterBuilder builder = new HeaderPresenter.HeaderPresenterBuilder(context) ;
        // Each holder builds a new HeaderPresenter, which inflates a new HomeLayout.
        HeaderContent content = new HeaderPresenter(builder) ;
        // viewType is not looked at: every row gets the same kind of holder and layout.
        HomeViewHolder viewHolder = new HomeViewHolder(content) ;
        return viewHolder ;

    }

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(this.items != null)
        {
            // Set Data to ViewHolder Here
            HomeViewHolder homeViewHolder = (HomeViewHolder) holder ;
            HeaderContent headerContent = homeViewHolder.content ;
            // position must be within items. The adapter's count comes from the same list.
            HomeItem item = this.items.get(position) ;
            HeaderPresenter presenter = (HeaderPresenter) headerContent ;
            // A null or empty title leaves the view as it was, so a recycled row keeps the title
            // of the item it showed before.
            if(item.topTitle != null && !item.topTitle.equals(""))
            {
                presenter.view.setViewTopTitleText(item.topTitle);
            }
            if(item.arrowImage != null && !item.arrowImage.equals(""))
            {
                // A result of 0 means no drawable has that name. The arrow is then left unchanged
                // and the miss is logged.
                int imageDrawable = presenter.context.get().getResources().getIdentifier(item.arrowImage, "drawable", presenter.context.get().getPackageName());
                if(imageDrawable > 0)
                {
                    presenter.view.setDownArrowDrawableImageResource(imageDrawable);
                }else {
                    Log.e("HRecyclerPresenterImpl", "createView: Line 50-: resource not found" );
                }
            }
            if(item.logoImage != null && !item.logoImage.equals("")) {
                int imageDrawable = presenter.context.get().getResources().getIdentifier(item.logoImage, "drawable", presenter.context.get().getPackageName());
                if (imageDrawable > 0) {
                    presenter.view.setAppLogoDrawableImageResource(imageDrawable);
                } else {
                    Log.e("HRecyclerPresenterImpl", "createView: Line 58-: resource not found");
                }
            }
            // A new pager adapter is made on every bind, so the pages always show this item's
            // images.
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(presenter.context.get(),item.images);
            presenter.view.setViewPagerAdapter(imagePagerAdapter);
            // The description is set only when both title and text are present.
            if(item.descTitle != null && item.descText != null)
            {
                // As with the title, when either part is missing, the text views keep what a
                // recycled row last showed.
                RelativeLayout layout = (HomeLayout) presenter.view;
                ((TextView) layout.findViewById(Ids.home_page_recycler_first_discription_text_view_1)).setText(item.descText);
                ((TextView) layout.findViewById(Ids.home_page_recycler_first_discription_title_text_view_1)).setText(item.descTitle);
            }
            ViewPager viewPager = ((HomeLayout) presenter.view).findViewById(Ids.view_pager_1) ;
            // The pager's current page decides which dot starts filled.
            int currentPage = viewPager.getCurrentItem() ;
            // HomePageChangeListener reads this count to repaint the dots.
            presenter.dotCount = item.images.size() ;
            // A rebound row drops the dots of the item it showed before.
            ((LinearLayout) ((HomeLayout) presenter.view).findViewById(Ids.doted_linear_layout)).removeAllViews();
            for (int j = 0; j < item.images.size(); j++) {
                ImageView dotView = new ImageView(presenter.context.get());
                // Dot ids run from 0 to n−1. HomePageChangeListener finds the dots by these ids.
                dotView.setId(j);
                // Each dot is a 10 dp square.
                dotView.setLayoutParams(new LinearLayout.LayoutParams(presenter.dpToPx(10), presenter.dpToPx(10)));
                // Example: with 4 images and the pager on page 2, dots 0, 1 and 3 get
                // white_circule and dot 2 gets fill_circule; if the page is 4 or more, no dot is
                // filled.
                if(j == currentPage)
                {
                    // Highlight the dot of the current page
                    dotView.setBackgroundResource(DrawableRes.fill_circule);
                }else
                {
                    dotView.setBackgroundResource(DrawableRes.white_circule);
                }
                presenter.view.setDotViewInLinearLayout(dotView);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(this.items != null )
        {
            return this.items.size() ;
        }else {
            return 0 ;
        }
    }

    @Override
    public View getView() {
        // Returns null before the first setItems.
        return (View)this.recyclerView;
    }

    @Override
    public void onDestroy() {
       // Once these are cleared, getItemCount returns 0 and getView returns null.
       this.recyclerView = null ;
       this.adapter = null ;
       this.items = null ;
    }


    /**
     * Keeps the row's HeaderContent, so bindViewHolder can reach the presenter and its view when
     * the holder is reused.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder{

        public HeaderContent content  ;
        public HomeViewHolder(HeaderContent headerContent) {
            // The holder's item view is the HomeLayout that the presenter built.
            super((View)((HeaderPresenter)headerContent).view);
            this.content = headerContent ;
        }
    }

    /**
     * Carries the constructor's input: only the context, which the constructor requires to be
     * non-null.
     */
    public  static class HomePresenterConfig
    {
        public Context context ;

        public HomePresenterConfig(Context context) {
            this.context = context;
        }
    }
}
