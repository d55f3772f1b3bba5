/*
 * Callbacks the home screen exposes so the presenter can set fonts, load ads and exit.
 */
package app.home.listener;

import android.graphics.Typeface;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

public interface HomeView {

    void setRecyclerView(View view);

    void setHeaderFont(Typeface font);

    void setAdVisibility(int visibility);

    void removeRecyclerView();

    void loadAd(AdRequest adRequest);

    void exit();
}
