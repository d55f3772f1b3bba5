/*
 * Sets up the creations screen. The constructor checks its inputs, then uses the subscription to
 * decide between loading banner and interstitial ads or hiding the ad area. It then builds a
 * header and a gallery grid and wires their listeners. A gallery tap opens ShareActivity for the
 * tapped item's uri. For non-subscribers who are online it also shows an interstitial, trying the
 * InterstitialAd first and the InterstitialLoader second. Context and view are held weakly, so the
 * callbacks act only on what the host still keeps alive.
 */
package app.creation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.creation.dialog.GeneralDialogPresenterContract;
import ads.core.InterstitialLoader;
import app.billing.BillingImpl;
import app.header.Header;
import app.header.HeaderContract;
import app.image.model.MediaItem;
import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.image.list.MediaCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrolin.lensflare.R;
import com.torrolin.lensflare.home.view.HomeActivity;
import com.torrolin.lensflare.share.ShareActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CreationPresenter implements CreationContract {

    public WeakReference<CreationView> viewRef;

    public boolean premium;
    public InterstitialAd interstitialAd;
    public WeakReference<Context> contextRef;
    public InterstitialLoader adHelper;


    public HeaderContract header;
    public HeaderContract.HeaderListener headerListener;
    public MediaCallback gallery;
    public MediaCallback.ToggleListener clickListener;

    public GeneralDialogPresenterContract dialogPresenter;

    public String[] extensions = {".png", ".jpeg", ".jpg"};
    public ArrayList<Uri> uris = new ArrayList<>();
    public ArrayList<MediaItem> items = new ArrayList<>();


    /**
     * Both params fields must be non-null, or a RuntimeException is thrown before any state is
     * set.
     */
    public CreationPresenter(CreationParams params) {


        if (params.context == null) {
            throw new RuntimeException("Context Cannot Be Null");
        }

        if (params.view == null) {
            throw new RuntimeException("MyCreationViewInterface cannot be null");
        }

        contextRef = new WeakReference<>(params.context);
        viewRef = new WeakReference<>(params.view);



        // premium is computed once here. The click listener re-checks hasSubscription on each tap,
        // so a later purchase stops interstitials, but nothing here revisits the banner decision.
        premium = hasSubscription();
        if (!premium) {
            //load ads
            AdRequest request = new AdRequest.Builder().build();
            // viewRef.get() cannot be null yet, because params still holds the view strongly.
            viewRef.get().loadAd(request);

            // The loader starts loading now so that a response may be ready by the first tap.
            adHelper = new InterstitialLoader(contextRef.get(),contextRef.get().getPackageName(),contextRef.get().getResources().getString(R.string.dev_name));
            adHelper.load();

            // create ad interstitialAd
            interstitialAd = new InterstitialAd(contextRef.get());
            // Loading starts at once, and each tap checks isLoaded() before calling show.
            interstitialAd.setAdUnitId(contextRef.get().getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());

        } else {
            // Subscribers get no ad requests at all, and the ad area is set to GONE so it takes no
            // space.
            viewRef.get().setAdVisibility(View.GONE);
        }

        headerListener = new HeaderContract.HeaderListener() {
            @Override
            public void onDone() {
                // SINGLE_TOP together with CLEAR_TOP returns to an existing HomeActivity and
                // finishes the activities above it, instead of stacking a new instance.
                Intent intent = new Intent(contextRef.get(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                contextRef.get().startActivity(intent);
            }

            @Override
            public void onBack() {
                // The view may already have been collected, so back is forwarded only while it
                // still exists.
                if (viewRef.get() != null) {
                    viewRef.get().onBackPressed();
                }
            }

            @Override
            public void onHelp() {

            }
        };

        clickListener = new MediaCallback.ToggleListener() {
            @Override
            public void onToggle(int position) {
                // position indexes items, so items must hold the gallery's entries in the same
                // order.
                Uri uri = items.get(position).uri;
                Intent intent = new Intent(contextRef.get(), ShareActivity.class);
                intent.setData(uri);
                contextRef.get().startActivity(intent);
                // The share screen starts first and any ad is shown on top of it afterwards.
                // Subscribers and offline users see no ad.
                if (!hasSubscription()) {
                    ConnectivityManager manager = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, and that case
                    // counts as offline.
                    boolean isConnected = info != null && info.isConnected();
                    if (isConnected) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {

                            // The order is a loaded InterstitialAd first, then a loader that
                            // already has a response. Otherwise a fresh loader is created and
                            // loaded for a later tap, and this tap shows no ad.
                            if (adHelper != null && InterstitialLoader.hasResponse()) {
                                InterstitialLoader.show(contextRef.get(),contextRef.get().getPackageName(),contextRef.get().getResources().getString(R.string.dev_name));
                            } else {
                                adHelper = new InterstitialLoader(contextRef.get(),contextRef.get().getPackageName(),contextRef.get().getResources().getString(R.string.dev_name));
                                adHelper.load();
                            }

                        }
                    }
                }
            }
        };

        Header.Builder headerBuilder = Header.newBuilder(contextRef.get(), headerListener);
        headerBuilder.textColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        headerBuilder.textSize = 20;
        headerBuilder.buttonWidth = 20;
        headerBuilder.buttonTextSize = 20;
        headerBuilder.width = LinearLayout.LayoutParams.MATCH_PARENT;
        headerBuilder.height = 50;
        headerBuilder.buttonColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        headerBuilder.margin = 10;
        headerBuilder.buttonStrokeColor = 10;
        headerBuilder.doneVisibility = View.GONE;
        header = headerBuilder.build();


        // Gallery taps reach clickListener with the tapped position, and dragging is turned off.
        ImageTextRecycler.Builder builder = ImageTextRecycler.createBuilder(contextRef.get(), clickListener);
        builder.setGrid(2, new FloatPair(1f, 1f));
        builder.draggable = false;
        builder.setItemMargin(5);
        builder.setItemPadding(5);
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        builder.setBackgroundColors(contextRef.get().getResources().getColor(R.color.colorSecondaryBackground), contextRef.get().getResources().getColor(R.color.colorSecondaryBackground));
        gallery = builder.build();
    }








    /**
     * Builds a new BillingImpl on each call and returns true if either the monthly or the yearly
     * subscription SKU is purchased. It runs at construction and on every gallery tap.
     */
    public boolean hasSubscription() {
        BillingImpl billing = BillingImpl.newBuilder(contextRef.get()).build();
        return billing.isPurchased(contextRef.get().getResources().getString(R.string.monthly_subs_sku)) || billing.isPurchased(contextRef.get().getResources().getString(R.string.yearly_subs_sku));
    }


    /**
     * Carries the constructor's two inputs. Nulls are accepted here and rejected by the
     * CreationPresenter constructor.
     */
    public static class CreationParams {
        public Context context;
        public CreationView view;

        /**
         * Class Constructor
         *
         * @param context     context must not be null
         * @param mvView mvView must be an implementation of CreationView and cannot be null
         */
        public CreationParams(Context context, CreationView view) {
            this.context = context;
            this.view = view;
        }
    }
}
