/*
 * Completion callback for ad SDK initialization that holds a ShareActivity.
 * onInitializationComplete has an empty body, so completing initialization triggers nothing here.
 */
package app.share;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.torrolin.lensflare.share.ShareActivity;

/**
 * {@link OnInitializationCompleteListener} implementation
 */

public class AdInitListener implements OnInitializationCompleteListener {

    public final ShareActivity activity;

    public AdInitListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
