/*
 * Sets up the whole home screen in one constructor pass. It registers the two subscription SKUs
 * with billing and checks for an active subscription, which decides whether the view is asked to
 * load an ad. It then styles the exit dialog and shows a storage-permission prompt when either
 * storage permission is missing. Last, it prepares the media-picker options and the three feature
 * slides. Listeners in this package and the dialog callbacks reach back into its public fields, so
 * contextRef, mediaPickerParams and exitDialog must be set once construction ends.
 */
package app.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import app.billing.BillingImpl;
import app.creation.dialog.GeneralDialogPresenter;
import app.creation.dialog.GeneralDialogPresenterContract;
import app.home.listener.HomeView;
import app.home.model.HomeItem;
import app.home.presenter.HomePresenterContract;
import app.home.presenter.HomePresenterImpl;
import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.mediapicker.MediaPickerOptions;
import app.mediapicker.loader.MediaPicker;
import app.permission.dialog.DialogContent;
import app.permission.dialog.PermissionDialog;
import app.permission.dialog.PermissionDialogApi;
import app.permission.widget.PermissionInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.torrolin.lensflare.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Builds all home-screen state in the constructor: billing, ads, fonts, exit dialog, permission
 * prompt, picker options and feature slides. Context and view are held weakly so the presenter
 * does not keep the activity alive.
 */
public class HomePresenter implements Presenter
{
    /**
     * The constructor calls get() on this without null checks, since the caller's context is alive
     * then; the click listeners check get() for null before using it.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<HomeView> homeViewRef;
    /**
     * Kept next to the options built from it; MediaPickerClickListener sends mediaPickerParams,
     * not this builder.
     */
    public MediaPickerOptions.Builder mediaPickerConfig;
    public MediaPickerOptions mediaPickerParams;
    public ArrayList<HomeItem> features;
    /**
     * DialogCallback hides this on either button, and its positive button also calls
     * HomeView.exit().
     */
    public GeneralDialogPresenterContract exitDialog;
    public PermissionDialogApi.PermissionListener permissionListener;
    /**
     * Assigned only when the prompt is built, so it stays null below API level M or when both
     * storage permissions are already granted; PermissionListener dismisses it after either
     * button.
     */
    public PermissionDialogApi permissionView;
    /**
     * Filled only inside the prompt branch, and only when the context is still reachable there.
     */
    public DialogContent permissionInfo;
    public GeneralDialogPresenterContract.Listener dialogListener;
    /**
     * Chooses whether the prompt's left button is visible; it is still false when the constructor
     * reads it, so the left button is hidden on this path.
     */
    public boolean permissionShown = false;

    /**
     * Carries the context and view into the constructor, which rejects either being null; the
     * third constructor argument is not stored.
     */
    public static class HomePresenterArgs
    {
        public final Context context;
        public final HomeView homeView;

        public HomePresenterArgs(Context context, HomeView homeView, PermissionListener permissionCallback)
        {
            this.context = context;
            this.homeView = homeView;
        }
    }

    public HomePresenterContract featureSlider;
    /**
     * Computed once during construction; when true no ad request is handed to the view.
     */
    public boolean subscribed = false;

    /**
     * The order of steps matters: contextRef must exist before any resource lookup,
     * permissionListener before the permission dialog config, and dialogListener before the exit
     * dialog builder.
     */
    public HomePresenter(HomePresenterArgs args, PermissionListener permissionCallback)
    {
        // Fails fast, since every later step dereferences both references without checking.
        if (args.context == null) throw new RuntimeException("Context cannot be null");
        if (args.homeView == null) throw new RuntimeException("HomeViewInterface cannot be null");
        contextRef = new WeakReference<>(args.context);
        homeViewRef = new WeakReference<>(args.homeView);

        // No one-time products are registered, only the monthly and yearly subscription SKUs read
        // from resources.
        ArrayList<String> inAppSkus = new ArrayList<>();

        ArrayList<String> subscriptionSkus = new ArrayList<>();
        subscriptionSkus.add(contextRef.get().getResources().getString(R.string.monthly_subs_sku));
        subscriptionSkus.add(contextRef.get().getResources().getString(R.string.yearly_subs_sku));

        BillingImpl.Builder billingBuilder = BillingImpl.newBuilder(contextRef.get());
        billingBuilder.inAppSkuList = inAppSkus;
        billingBuilder.subscriptionSkuList = subscriptionSkus;
        // The built client is not kept here; hasActiveSubscription builds its own.
        billingBuilder.build();

        this.permissionListener = new PermissionListener(this);

        subscribed = hasActiveSubscription();

        // Initialization runs for every user, and only the ad request is skipped for subscribers.
        MobileAds.initialize(contextRef.get(), new AdsInitListener(this));
        if(!subscribed)
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            homeViewRef.get().loadAd(adRequest);
        }

        // Typeface.createFromAsset throws if the asset file is missing, which would abort
        // construction.
        Typeface headerFont = Typeface.createFromAsset(contextRef.get().getAssets(), "header_regular.ttf");
        homeViewRef.get().setHeaderFont(headerFont);

        dialogListener = new DialogCallback(this);
        GeneralDialogPresenter.Builder builder = new GeneralDialogPresenter.Builder(contextRef.get(), dialogListener);
        // Colors come from app resources, and the font fields name asset files, the same ones used
        // for the header font.
        builder.titleTextColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
        builder.textColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        builder.buttonBackgroundColor = Color.TRANSPARENT;
        builder.buttonTextColor = Color.WHITE;
        builder.headerBackgroundColor = Color.TRANSPARENT;
        builder.headerTextSize = 20;
        builder.titleTextFont = "header_regular.ttf";
        builder.textFont = "text_light.ttf";
        builder.textSize = 12;
        builder.buttonTextSize = 16;
        builder.cancelButtonBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
        builder.viewBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);

        // Built here but not shown; the view shows it later through this field.
        exitDialog = new GeneralDialogPresenter(builder);

        // Ask for storage access when it has not been granted yet
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Either of the two storage permissions being denied is enough to show the prompt;
            // Context.checkSelfPermission exists only from API level M, hence the surrounding
            // guard.
            if (contextRef.get().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || contextRef.get().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                if (contextRef.get() != null)
                {
                    // A single row covers photos and media, using the icon named folder.
                    ArrayList<PermissionInfo> infoList = new ArrayList<>();
                    Resources res = contextRef.get().getResources();

                    PermissionInfo info = new PermissionInfo();
                    info.title = res.getString(R.string.photos_and_media);
                    info.description = res.getString(R.string.file_description);
                    info.iconName = "folder";
                    infoList.add(info);

                    permissionInfo = new DialogContent();
                    permissionInfo.headerText = contextRef.get().getString(R.string.permission_text);
                    // The sub-header and the note join resource strings with single spaces, each
                    // with the app name inserted.
                    permissionInfo.subHeaderText = res.getString(R.string.permission_sub_text) + " " + res.getString(R.string.app_name);
                    String note = res.getString(R.string.permission_note1)+ " " + res.getString(R.string.app_name) + " " + res.getString(R.string.permission_note3);
                    permissionInfo.noteText = note;
                    permissionInfo.leftButtonText = contextRef.get().getString(R.string.setting);
                    permissionInfo.rightButtonText = contextRef.get().getString(R.string.ok);
                    permissionInfo.permissions = infoList;
                }

                // The prompt reports its buttons to permissionListener, which was created earlier
                // in the constructor.
                PermissionDialog.DialogConfig config = new PermissionDialog.DialogConfig(contextRef.get(), permissionListener);
                config.headerTextAlignment = 0;
                config.headerBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
                config.headerTextSize = 20;
                config.textSize = 15;
                config.headerTypefacePath = "header_regular.ttf";
                config.typefacePath = "text_light.ttf";
                config.viewBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);
                config.headerTextColor = contextRef.get().getResources().getColor(R.color.colorWhite);
                config.textColor = contextRef.get().getResources().getColor(R.color.colorWhite);
                // The two-argument getColor needs API level M, which the enclosing branch already
                // guarantees.
                config.titleColor = contextRef.get().getResources().getColor(R.color.colorSecondary, null);
                config.descriptionTextSize = 15;
                config.categoryNameColor = contextRef.get().getResources().getColor(R.color.colorSecondary, null);
                config.cornerRadius = 0;
                config.borderWidth = 0;
                config.noteTextSize = 10;

                PermissionDialog dialog = new PermissionDialog(config);
                permissionView = dialog;
                // Content is populated before the button visibility is set and before the prompt
                // is shown.
                dialog.populate(permissionInfo);

                if (permissionShown) {
                    permissionView.setLeftButtonVisibility(View.VISIBLE);
                } else {
                    permissionView.setLeftButtonVisibility(View.GONE);
                }

                permissionView.show();

            }
        }

        // Extensions are listed in both lower and upper case.
        String[] filters = new String[]{"png", "PNG", "jpg", "jpeg", "JPG", "JPEG"};
        MediaPickerOptions.Builder params = new MediaPickerOptions.Builder(null);
        params.mediaType = MediaPicker.MediaType.IMAGE;
        params.counterMode = MediaPicker.CounterMode.SELECTED_NUMBER_OUT_OF_MAX_ALLOWED;
        params.extensions = filters;
        FloatPair aspectRatio = new FloatPair(1.0f, 1.0f);
        params.folderColumnCount = 3;
        params.aspectRatioOnFolder = aspectRatio;
        params.mediaColumnCount = 3;
        params.maxAllowed = 10;
        params.minSize = 0;
        params.maxSize = 0;
        params.backDrawable = R.drawable.background_2;
        params.tilePadding = 2;
        params.backgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);
        params.selectedBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);
        params.horizontalPadding = 2;
        params.verticalPadding = 2;
        params.showCamera = false;
        params.loadingDrawableName = "loading";
        params.loadingDrawableRes = -1;
        params.errorDrawableRes = -1;
        params.errorDrawableName = "img_error";
        params.textColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        params.titleColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        params.scaleType = ImageView.ScaleType.CENTER_CROP;
        params.selectionMode = ImageTextRecycler.SelectionMode.SINGLE;
        params.cropEnabled = false;
        params.minSize = 0;
        params.folderGoBackName = "back";
        params.doneText = "";
        params.thumbnailWidth = 20;
        params.thumbnailHeight = 20;
        params.thumbnailPadding = 10;
        params.showMediaType = true;
        mediaPickerConfig = params;
        // Built after every builder field has been set.
        mediaPickerParams = new MediaPickerOptions(mediaPickerConfig);

        HomePresenterImpl.HomePresenterConfig config = new HomePresenterImpl.HomePresenterConfig(contextRef.get());
        // The slider gets its own config built from the same context.
        featureSlider = new HomePresenterImpl(config);
        features = buildFeatureList();
    }

    /**
     * Every slide gets three image names plus a title and description from string resources; only
     * the first slide also has a logo, a top title and an arrow image.
     */
    public final ArrayList<HomeItem> buildFeatureList()
    {
        ArrayList<HomeItem> items = new ArrayList<>();
        HomeItem item1 = new HomeItem();
        item1.logoImage = "app_logo_2";
        item1.topTitle = contextRef.get().getString(R.string.explore_lens_fx_unlimited);
        item1.arrowImage = "down";
        ArrayList<String> imgList1 = new ArrayList<>();
        imgList1.add("c1");
        imgList1.add("c2");
        imgList1.add("c3");
        item1.images = imgList1;
        item1.descTitle = contextRef.get().getResources().getString(R.string.light_title);
        item1.descText = contextRef.get().getResources().getString(R.string.light_discription);
        items.add(item1);

        HomeItem item2 = new HomeItem();
        ArrayList<String> imgList2 = new ArrayList<>();
        imgList2.add("c4");
        imgList2.add("c5");
        imgList2.add("c6");
        item2.images = imgList2;
        item2.descTitle = contextRef.get().getResources().getString(R.string.nature_title);
        item2.descText = contextRef.get().getResources().getString(R.string.nature_discription);
        items.add(item2);

        HomeItem item3 = new HomeItem();
        ArrayList<String> imgList3 = new ArrayList<>();
        imgList3.add("c7");
        imgList3.add("c8");
        imgList3.add("c9");
        item3.images = imgList3;
        item3.descTitle = contextRef.get().getResources().getString(R.string.overlay_title);
        item3.descText = contextRef.get().getResources().getString(R.string.overlay_discription);
        items.add(item3);

        return items;
    }

    /**
     * Builds a separate billing client from the same context and returns true if either the
     * monthly or the yearly subscription SKU reports purchased, so one active plan is enough.
     */
    public boolean hasActiveSubscription()
    {
        BillingImpl billingClient = BillingImpl.newBuilder(contextRef.get()).build();
        return (billingClient.isPurchased(contextRef.get().getResources().getString(R.string.monthly_subs_sku)) || billingClient.isPurchased(contextRef.get().getResources().getString(R.string.yearly_subs_sku)));
    }

}
