/*
 * Builds the header view from a builder's settings. The constructor rejects a null context,
 * creates the HomeLayout with itself as presenter, then applies the builder's three text colors,
 * which default to white. The layout and its page listener read this presenter's context, dotCount
 * and view.
 */
package app.home.presenter;

import android.content.Context;
import android.graphics.Color;

import app.home.view.HomeLayout;
import app.home.view.HomeLayoutView;

import java.lang.ref.WeakReference;

public class HeaderPresenter implements HeaderContent {

     public WeakReference<Context> context ;
     public int dotCount ;
     public HomeLayoutView view;

    public HeaderPresenter(HeaderPresenterBuilder builder) {
        if(builder.context == null)
        {
            throw   new RuntimeException("Context cannot be null") ;
        }
        this.context = new WeakReference<>(builder.context) ;
        HomeLayout layout = new HomeLayout(this.context.get() , this);
        view = layout;
        layout.setTextColor(builder.textColor);
        view.setTopHeaderTextColor(builder.topHeaderTextColor);
        view.setHeaderTextColor(builder.headerTextColor);

    }

    /**
     * Rounds to the nearest pixel: dp 3 at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    public int dpToPx(int dp)
    {
        float density = context.get().getResources()
                .getDisplayMetrics()
                .density;
        return (int)((float)dp * density + 0.5f);
    }

    public static class HeaderPresenterBuilder
    {
        public int headerTextColor = Color.WHITE;
        public int textColor = Color.WHITE;
        public int topHeaderTextColor = Color.WHITE;
        public Context context ;

        public HeaderPresenterBuilder(Context context) {
            this.context = context;
        }

    }
}
