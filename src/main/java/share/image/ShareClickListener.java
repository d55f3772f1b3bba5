/*
 * Forwards a share click to the share view's listener when one is set and still present; otherwise
 * nothing happens.
 */
package share.image;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

    public final ShareImageView view;

    public ShareClickListener(ShareImageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listenerRef != null && view.listenerRef.get() != null) view.listenerRef.get().onShareClick();
    }
}
