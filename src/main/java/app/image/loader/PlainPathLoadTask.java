package app.image.loader;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.ResourceIds;

/**
 * Loads an image from a path string into the host's image view, sized to its parent layout.
 */
public class PlainPathLoadTask implements Runnable {

    public final ImageSlot host;
    public final String path;
    public final int placeholderRes;
    public final int errorRes;

    public PlainPathLoadTask(ImageSlot host, String path, int placeholderRes, int error) {


        this.host = host;
        this.path = path;

        this.placeholderRes = placeholderRes;
        this.errorRes = error;

    }

    @Override
    public void run() {
        // Returns early when the host's weakly held context is gone.
        if (this.host.context.get() == null)
            return;

        // An inactive host is not loaded into.
        if (!this.host.active) {
            return;
        }

        b.b.a.g_2 builder = b.b.a.b_2.d(this.host.context.get()).i();
        // set the model to load directly on the request builder
        builder.F = this.path;
        builder.I = true;

        // Width and height are read at run time, so before layout they are 0.
        b.b.a.g_2 request = (b.b.a.g_2) builder
                .k(placeholderRes)
                .f(errorRes)
                .e(b.b.a.l.t.k.a)
                .j(((RelativeLayout) this.host.findViewById(ResourceIds.parentImageView_mainRel)).getWidth(),
                        ((RelativeLayout) this.host.findViewById(ResourceIds.parentImageView_mainRel)).getHeight());
        request.x(this.host.placeholderRes);
        request.w((ImageView) this.host.findViewById(ResourceIds.imageTextView_imageView));

    }
}
