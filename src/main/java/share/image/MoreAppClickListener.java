/*
 * Forwards a more-apps click to the share view's listener when one is set and still present;
 * otherwise the click is ignored.
 */
package share.image;

import android.view.View;

public class MoreAppClickListener implements View.OnClickListener {

    public final ShareImageView view;

    public MoreAppClickListener(ShareImageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listenerRef != null && view.listenerRef.get() != null) view.listenerRef.get().onMoreAppsClick();
    }
}
