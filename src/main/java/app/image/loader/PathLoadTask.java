package app.image.loader;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.ResourceIds;

/**
 * Loads an image from a file path string into the host slot's image view.
 */
public class PathLoadTask implements Runnable {

    public final ImageSlot host;
    public final String path;
    public final int placeholderRes;
    public final int errorRes;

    public PathLoadTask(ImageSlot host, String path, int placeholderRes, int error) {


        this.host = host;
        this.path = path;

        this.placeholderRes = placeholderRes;
        this.errorRes = error;

    }

    @Override
    public void run() {

        // Nothing happens once the host's context is collected or the host is inactive.
        if (this.host.context.get() == null)
            return;

        if (!this.host.active) {
            return;
        }

        b.b.a.g_2 builder = b.b.a.b_2.d(this.host.context.get()).i();
        // set the model to load directly on the request builder
        builder.F = this.path;
        builder.I = true;

        // The size is read from the parent layout when the task runs, so it should run after
        // layout.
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
