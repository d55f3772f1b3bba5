/*
 * Supplies ViewPager pages that each show one drawable, chosen by resource name from the list.
 * Each page is inflated from a layout, and its image view is filled through Glide when the name
 * resolves to a drawable in the app package. The page root itself is the key object the pager
 * tracks, so isViewFromObject compares it directly and destroyItem removes it.
 */
package app.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.home.Ids;
import app.home.Layouts;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    public WeakReference<Context> context ;
    /**
     * Drawable resource names, one per page; a null list gives zero pages.
     */
    public ArrayList<String> imageNames ;

    public ImagePagerAdapter(Context context, ArrayList<String> imageNames) {
        this.context = new WeakReference<>(context);
        this.imageNames = imageNames;

    }

    @Override
    public int getCount() {
        if(imageNames != null)
        {
            return imageNames.size() ;
        }else {
            return 0 ;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the page layout's root view to be a ConstraintLayout.
        container.removeView((ConstraintLayout)object);
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Set Value to the Image Here
        LayoutInflater inflater = LayoutInflater.from(context.get());
        View layout = inflater.inflate(Layouts.view_pager_layout,container, false);
        AppCompatImageView imageView = layout.findViewById(Ids.pager_image_view) ;
        // getIdentifier returns 0 when no drawable of that name exists in the app package, which
        // is what the check below relies on.
        int drawableResourceId = context.get().getResources().getIdentifier(imageNames.get(position), "drawable", context.get().getPackageName());
        if(drawableResourceId > 0)
        {
            com.bumptech.glide.Glide.with(context.get())
                    .load(drawableResourceId)
                    .into(imageView);
        }else {
            Log.e("ViewPagerAdapter", "Line 47 : Resource Not found Plz Check Drawable Name");
        }
        // The page must be attached here because inflate was called with attach set to false.
        container.addView(layout);
        return layout ;
    }




}
