/*
 * Sets up the share screen. The constructor takes the image Uri from the launching Intent and
 * decides premium status from the two subscription SKUs. For non-premium users it starts a banner
 * load and two interstitial sources; otherwise it hides the ad area. It then builds the share
 * panel around an anonymous listener, which opens store pages, a feedback mail and the home screen
 * and shares the image through a chooser. Connected non-premium users then get an interstitial.
 * Context and view are held weakly, yet most handlers dereference them directly, so they assume
 * the activity is alive.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.FileProvider;

import app.billing.BillingImpl;

import ads.core.InterstitialLoader;

import share.image.ShareImageListener;
import share.image.ShareImageView;
import share.image.ShareImageViewImpl;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrolin.lensflare.R;
import com.torrolin.lensflare.home.view.HomeActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class SharePresenter implements ShareContract {
    public WeakReference<Context> contextRef;
    public WeakReference<ShareView> viewRef;
    public ShareImageListener shareListener;

    public ShareImageView shareView;

    /**
     * Data Uri of the launching Intent, or null when it has none. With null, onShareClick's
     * pre-Android-10 path throws inside its try block and is only logged, and the Android 10 path
     * puts a null stream.
     */
    public Uri shareUri;

    public InterstitialAd interstitialAd;
    /**
     * Snapshot taken in the constructor to choose the ad setup. onShareClick calls isPremium()
     * again, so a purchase made while the screen is open affects sharing.
     */
    public boolean isPremium;
    /**
     * Replaced with a new loader when a share finds neither ad ready. Readiness is checked through
     * the static InterstitialLoader.hasResponse, not through this instance.
     */
    public InterstitialLoader devAds;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Mirrors the "feedBack" preference, which onRateClick and onFeedbackClick set to true; it is
     * false when the key is absent.
     */
    public boolean feedbackGiven = false;

    public SharePresenter(Params params) {
        if (params.context == null) {
            throw new RuntimeException("Context cannot be null ");
        }
        if (params.view == null) {
            throw new RuntimeException("ShareViewInterface cannot be null ");
        }
        this.contextRef = new WeakReference<>(params.context);
        this.viewRef = new WeakReference<>(params.view);

        // Only a non-null data Uri is kept, and the cast means Params.context has to be an
        // Activity.
        if (((Activity) contextRef.get()).getIntent().getData() != null) {
            shareUri = ((Activity) contextRef.get()).getIntent().getData();
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
        prefsEditor = prefs.edit();
        if (prefs.getBoolean("feedBack", false))
            feedbackGiven = true;
        isPremium = isPremium();

        if (!isPremium) {
            AdRequest adRequest = new AdRequest.Builder().build();
            viewRef.get().loadAd(adRequest);

            devAds = new InterstitialLoader(contextRef.get(),
                            contextRef.get().getPackageName(),
                            contextRef.get().getResources().getString(R.string.dev_name));
            devAds.load();
            // Create the InterstitialAd and set the adUnitId.
            interstitialAd = new InterstitialAd(contextRef.get());
            interstitialAd.setAdUnitId(contextRef.get().getString(R.string.interstitial_ad_unit_id));

            // Create ad request.
            AdRequest interstitialRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            interstitialAd.loadAd(interstitialRequest);

        } else {
            // Premium users get the ad area hidden through setAdVisibility instead of a banner.
            viewRef.get().setAdVisibility(View.GONE);
        }

        shareListener = new ShareImageListener() {
            @Override
            public void onMoreAppsClick() {
                // Opens the developer listing in a viewer app. dev_name is appended without
                // encoding, so it has to be usable in a query string as is.
                String url = "https://play.google.com/store/apps/developer?id="+contextRef.get().getResources().getString(R.string.dev_name);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                ((Activity)contextRef.get()).startActivity(i);
            }

            @Override
            public void onRateClick() {
                // The preference is marked as soon as the store page is launched, whether or not a
                // rating follows. commit writes synchronously, whereas onFeedbackClick uses the
                // asynchronous apply.
                String url = "https://play.google.com/store/apps/details?id="+contextRef.get().getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                ((Activity)contextRef.get()).startActivityForResult(i,2299);
                prefsEditor.putBoolean("feedBack", true);
                prefsEditor.commit();
            }

            @Override
            public void onBackClick() {
                viewRef.get().goHome();
            }

            @Override
            public void onFeedbackClick() {
                // Subject and body are Uri-encoded inside the mailto Uri. The preference is still
                // set when the context is gone and no mail app was started.
                if (contextRef.get() != null) {

                    String url="mailto:"+contextRef.get().getResources().getString(R.string.support_email_id)+"?cc=&subject="+
                                Uri.encode(contextRef.get().getResources().getString(R.string.app_name)+" V1.3 5") +
                                "&body=" + Uri.encode(contextRef.get().getResources().getString(R.string.email_msg));

                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse(url));
                    ((Activity)contextRef.get()).startActivityForResult(i,2299);
                }
                prefsEditor.putBoolean("feedBack", true);
                prefsEditor.apply();
            }


            @Override
            public void onPremiumClick() {


            }

            @Override
            public void onHomeClick() {
                // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity in the task forward,
                // removes the activities above it and hands it this Intent instead of creating a
                // new instance.
                Intent intent = new Intent(contextRef.get(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contextRef.get().startActivity(intent);
            }

            @Override
            public void onShareClick() {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // Non-premium shares add a subject and promotional text ending with the app's
                    // store link, while premium shares send only the image.
                    if (!isPremium()) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, contextRef.get().getResources().getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                        contextRef.get().getResources().getString(R.string.sharetext) + " " +
                                                        contextRef.get().getResources().getString(R.string.app_name) +
                                                        ". " + contextRef.get().getResources().getString(R.string.sharetext1) +
                                                        "\n\n" + "https://play.google.com/store/apps/details?id=" +
                                                        contextRef.get().getPackageName());
                    }

                    // From Android 10 the Uri from the launching Intent is sent as is. Before that
                    // it is treated as a file path and wrapped in a FileProvider Uri whose
                    // authority is the package name plus ".provider". Read and write access is
                    // then granted to every activity that can handle the send Intent, because the
                    // chooser target is not known yet.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    }else{
                        File file = new File(shareUri.getPath());
                        Uri uri = FileProvider.getUriForFile(contextRef.get(),
                                contextRef.get().getPackageName() + ".provider", file);
                        List<ResolveInfo> resInfoList = contextRef.get().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            contextRef.get().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    contextRef.get()
                        .startActivity(Intent.createChooser(shareIntent,
                            contextRef.get().getResources()
                                .getString(R.string.shareusing).toString()));

                } catch (Exception e) {
                    // Any failure while building or starting the chooser is only logged, and the
                    // ad step below still runs.
                    e.printStackTrace();
                }

                // Re-checks premium and connectivity, then tries the loaded interstitial first and
                // a ready InterstitialLoader response second. If neither is ready, a new loader
                // starts loading for a later share and nothing is shown now.
                if (!isPremium()) {
                    ConnectivityManager cm =
                            (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnected();
                    if (isConnected) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else if (InterstitialLoader.hasResponse()) {
                            InterstitialLoader.show(contextRef.get(),
                                    contextRef.get().getPackageName(),
                                    contextRef.get().getResources().getString(R.string.dev_name));
                        }else{
                            devAds = new InterstitialLoader(contextRef.get(),
                                    contextRef.get().getPackageName(),
                                    contextRef.get().getResources().getString(R.string.dev_name));
                            devAds.load();
                        }
                    }
                }

            }
        };
        ShareImageViewImpl.Options opts = new ShareImageViewImpl.Options(contextRef.get(), shareListener);
        opts.borderWidth = 0;
        opts.headerHeight = 50;
        opts.headerMarginTop = -1;
        opts.paddingHorizontal = 20;
        opts.paddingVertical = 20;

        opts.titleTextSize = 16;
        opts.titleTextColor = contextRef.get().getResources().getColor(R.color.colorWhite);

        opts.cornerRadius = 10;

        opts.buttonHeight = 20;
        opts.buttonMarginTop = 10;
        opts.buttonTextColor = contextRef.get().getResources().getColor(R.color.colorWhite);

        opts.iconSize = 22;
        opts.iconTint = contextRef.get().getResources().getColor(R.color.colorWhite);
        contextRef.get().getResources().getColor(R.color.colorWhite);
        opts.actionTextColor = opts.titleTextColor;

        opts.footerHeight = 20;
        opts.itemTextColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        opts.itemIconTint = contextRef.get().getResources().getColor(R.color.colorWhite);
        opts.dividerColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
        opts.dividerHeight = 12;

        opts.backgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);
        opts.labelTextColor = contextRef.get().getResources().getColor(R.color.colorBlack);
        opts.selectedColor = contextRef.get().getResources().getColor(R.color.colorBlack);
        opts.bottomBarColor = contextRef.get().getResources().getColor(R.color.colorBlack);
        opts.backgroundResName = "share_bottom_background";

        // The boolean is copied into the options. Later rate or feedback taps update the
        // preference but not this value for the panel already built.
        opts.feedbackGiven = feedbackGiven;
        opts.loadingAnimName = "adloading_01";
        shareView = new ShareImageViewImpl(opts, null);
        viewRef.get().addShareView(shareView.getView());
    }

    /**
     * Builds a new BillingImpl on every call and reports premium when either subscription SKU is
     * purchased. It dereferences contextRef.get() without a check, so it needs a live context.
     */
    public boolean isPremium() {
        BillingImpl billingImpl =
                BillingImpl.newBuilder(contextRef.get()).build();
        return billingImpl.isPurchased(contextRef.get().getResources().getString(R.string.monthly_subs_sku)) ||
                        billingImpl.isPurchased(contextRef.get().getResources().getString(R.string.yearly_subs_sku));
    }

    /**
     * The constructor throws when either field is null, and it reads the context's Intent through
     * an Activity cast.
     */
    public static class Params {
        public Context context;
        public ShareView view;

        public Params(Context context, ShareView view) {
            this.context = context;
            this.view = view;
        }
    }
}
