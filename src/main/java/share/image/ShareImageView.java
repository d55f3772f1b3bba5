/*
 * Builds the share-image screen by inflating a layout into this relative layout and wiring click
 * listeners onto its more-apps and share rows. Each contract setter looks up its child view by id
 * on every call and changes only that child. setShareData fills the title, picture, icons and
 * texts from one data object, and turns icon names into drawable ids at run time. The
 * help-and-feedback row and the more-apps row are switched so that exactly one of them is visible.
 */
package share.image;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

import app.ui.share.ShareImageData;

public class ShareImageView extends RelativeLayout implements ShareImageContract {
    /**
     * Held weakly, so this view does not keep the listener alive; get() returns null once the
     * listener has been collected.
     */
    public WeakReference<ShareImageListener> listenerRef;

    public ShareImageView(Context context, ShareImageListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated children to this layout must come first, because every
        // findViewById call below, including the click wiring, searches these children.
        inflater.inflate(R.layout.share_image_layout,this,true);

        findViewById(R.id.share_image_moreAppLayout).setOnClickListener(new MoreAppClickListener(this));
        findViewById(R.id.share_image_shareLayout).setOnClickListener(new ShareClickListener(this));

        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setShareImageBottomParentLayoutDrawable(int drawable) {
        // Replaces any background color set through the color variant, since both write the same
        // view's background.
        findViewById(R.id.shareImage_bottom_parentLayout)
                .setBackgroundResource(drawable);
    }

    @Override
    public void setShareImageBottomParentLayoutColor(int color) {
        findViewById(R.id.shareImage_bottom_parentLayout)
                .setBackgroundColor(color);
    }

    @Override
    public void setShareImageResId(int resId) {
        AppCompatImageView view = findViewById(R.id.share_image_share_appcompatImageView);
        view.setImageResource(resId);
    }
    @Override
    public void setRateUsResId(int resId) {
        AppCompatImageView view = findViewById(R.id.share_image_rate_appcompatImageView);
        view.setImageResource(resId);
    }
    @Override
    public void setShareImageText(String title) {
        AppCompatTextView view = findViewById(R.id.share_image_share_appcompatTextView);
        view.setText(title);
    }
    @Override
    public void setRateUsText(String title) {
        AppCompatTextView view = findViewById(R.id.share_image_rate_appcompatTextView);
        view.setText(title);
    }

    @Override
    public void setTextColor(int color) {
        AppCompatTextView rateView = findViewById(R.id.share_image_rate_appcompatTextView);
        rateView.setTextColor(color);
        AppCompatTextView shareView = findViewById(R.id.share_image_share_appcompatTextView);
        shareView.setTextColor(color);
    }
    @Override
    public void setTextSize(int size) {
        AppCompatTextView rateView = findViewById(R.id.share_image_rate_appcompatTextView);
        // The size is read as scale-independent pixels, so 14 becomes 14sp and follows the user's
        // font scale.
        rateView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
        AppCompatTextView shareView = findViewById(R.id.share_image_share_appcompatTextView);
        shareView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    @Override
    public void setFeedBackViewVisibility(int visibility) {
        RelativeLayout view = findViewById(R.id.shareImage_HelpAndFeedBack);
        view.setVisibility(visibility);
        // Only VISIBLE hides more apps; INVISIBLE and GONE both show it, so the two rows swap
        // places.
        if (visibility ==  View.VISIBLE){
            RelativeLayout moreApps = findViewById(R.id.shareImage_MoreApps);
            moreApps.setVisibility(View.GONE);
        }else {
            RelativeLayout moreApps = findViewById(R.id.shareImage_MoreApps);
            moreApps.setVisibility(View.VISIBLE);
        }
    }

    public View getView() {
        return this;
    }

    /** Shows the picture, the title and the action icons and texts. */
    public void setShareData(ShareImageData data) {
        ((TextView) findViewById(R.id.share_image_title)).setText(data.title);
        // A null URI leaves whatever picture the layout already shows.
        if (data.imageUri != null) ((ImageView) findViewById(R.id.share_image_picture)).setImageURI(data.imageUri);
        icon(R.id.share_image_home, data.homeIcon);
        icon(R.id.share_image_back, data.backIcon);
        icon(R.id.share_image_share_appcompatImageView, data.shareIcon);
        icon(R.id.share_image_moreApps_imageView, data.moreAppsIcon);
        // Goes through the contract setter, so the share text lands on the same view that
        // setShareImageText writes.
        setShareImageText(data.shareText);
        ((TextView) findViewById(R.id.share_image_moreApps_textView)).setText(data.moreAppsText);
    }

    /** Once feedback is given, more apps takes its place. */
    public void setFeedbackGiven(boolean given) {
        // For example, given = true passes GONE, which hides feedback and shows more apps.
        setFeedBackViewVisibility(given ? View.GONE : View.VISIBLE);
    }

    void icon(int id, String name) {
        // Looks the name up among this app package's drawables; a null name skips the lookup, and
        // an unknown name makes getIdentifier return 0.
        int res = name == null ? 0 : getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        // A zero id means no drawable was found, so the view keeps its current image instead of
        // being cleared.
        if (res != 0) ((ImageView) findViewById(id)).setImageResource(res);
    }
}
