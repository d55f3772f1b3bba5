/*
 * Runnable that fills an ImageSlot's image view for one media Uri. It stops early if the slot's
 * weak context is gone or the slot is inactive. On Huawei devices a video MIME type takes a direct
 * thumbnail path. On API 29 and later this calls ContentResolver.loadThumbnail at 150 dp square;
 * earlier versions look up the row's _id and ask MediaStore for a MINI_KIND thumbnail. If neither
 * gives a bitmap, placeholderRes is decoded instead. Every other case loads the Uri with Glide,
 * sized to the slot's parent RelativeLayout and reported to a LoadEndListener.
 */
package app.image.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoadTask implements Runnable {

    public final int placeholderRes;
    public final ImageSlot slot;
    public final boolean centerCrop;
    public final String mimeType;
    public final Uri uri;

    /**
     * In the Glide branches errorRes is shown while loading and placeholderRes on failure. The
     * direct thumbnail path uses only placeholderRes.
     */
    public final int errorRes;

    public ImageLoadTask(ImageSlot host,
                         String mimeType,
                         Uri uri,
                         int placeholderRes,
                         boolean centerCrop, int error)
    {
        this.slot = host;
        this.mimeType = mimeType;
        this.uri = uri;
        this.placeholderRes = placeholderRes;
        this.centerCrop = centerCrop;
        this.errorRes = error;
    }

    @Override
    public void run() {
        // The context is weakly held. Once it is collected, nothing is loaded and the view keeps
        // its current image.
        if (this.slot.contextRef.get() == null)
            return;

        // A slot that is no longer active is not loaded.
        if (!this.slot.active) {
            return;
        }

        // This stays true unless the Huawei video path runs, so exactly one of the two loading
        // paths runs.
        boolean getVideoThumbnails = true;

        // On Huawei devices video thumbnails are read through the content resolver instead of the image loader
        if (Build.MANUFACTURER.toLowerCase().contains("huawei")
                && mimeType != null && !mimeType.equals("")
                && mimeType.toLowerCase().contains("video")
        ) {
            getVideoThumbnails = false;

            Bitmap bitmap = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    bitmap = this.slot.contextRef.get().getApplicationContext()
                            .getContentResolver()
                            .loadThumbnail(
                                    this.uri,
                                    new Size(
                                            a.a.b.b.g.AppUtils.dpToPx(this.slot.contextRef.get(), 150),
                                            a.a.b.b.g.AppUtils.dpToPx(this.slot.contextRef.get(), 150)),
                                    null);
                } catch (Exception | Error e) {
                    // Any exception or Error leaves bitmap null, so the placeholder below is
                    // decoded instead.
                    e.printStackTrace();
                }
            } else {

                Context ctx = this.slot.contextRef.get();
                Uri uri = this.uri;

                String[] projection = {MediaStore.MediaColumns._ID};

                ContentResolver cr = ctx.getContentResolver();

                Cursor videoCursor =
                        cr.query(uri,
                                projection,
                                null,
                                null,
                                null);

                // Only the first row is read, so the Uri is expected to name a single item. With no
                // cursor or no row, the placeholder below is shown.
                if (videoCursor != null) {
                    try {
                        // Throws IllegalArgumentException if the cursor lacks the column. Both
                        // constants name the same _id column that the projection asks for.
                        int vidsColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                        if (videoCursor.moveToFirst()) {
                            long id = videoCursor.getLong(vidsColumn);

                            bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                    ctx.getContentResolver(),
                                    id,
                                    MediaStore.Video.Thumbnails.MINI_KIND,
                                    null);
                        }
                    } finally {
                        // The cursor is closed even when the column lookup or thumbnail call
                        // throws.
                        videoCursor.close();
                    }
                }
            }

            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.slot.contextRef.get().getResources(), placeholderRes);
            }

            ImageView view = (ImageView) slot.findViewById(ResourceIds.imageTextView_imageView);
            view.setImageBitmap(bitmap);

            // The loading flag is cleared here for the direct path. The Glide paths hand the slot
            // to a LoadEndListener instead.
            if (this.slot.listener.get() != null) {
                this.slot.listener.get()
                        .setLoading(false);
            }
        }

        if (getVideoThumbnails) {

            // The two branches differ only by .skipMemoryCache(true) and by the disk cache strategy.
            // The size, placeholder and target view are the same.
            if (centerCrop) {

                RequestBuilder<Drawable> builder = Glide.with(this.slot.contextRef.get()).asDrawable();
                        builder = builder.load(this.uri);

                // With the memory cache skipped and no disk cache, each center-crop load decodes
                // from the source again.
                RequestBuilder<Drawable> request = builder
                        .placeholder(this.errorRes)
                        .error(placeholderRes)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(((RelativeLayout) this.slot.findViewById(ResourceIds.parentImageView_mainRel)).getWidth(),
                                ((RelativeLayout) this.slot.findViewById(ResourceIds.parentImageView_mainRel)).getHeight());
                // Glide shows the fallback when the model is null, for example a null Uri. It uses
                // the slot's placeholder, not the task's.
                request.fallback(this.slot.placeholderRes);
                request.listener(new LoadEndListener(this.slot));
                // Glide's into must be called on the main thread, so this task has to run there.
                request.into((ImageView) this.slot.findViewById(ResourceIds.imageTextView_imageView));

            } else {

                RequestBuilder<Drawable> builder = Glide.with(this.slot.contextRef.get()).asDrawable();
                builder = builder.load(this.uri);

                RequestBuilder<Drawable> request = builder
                        .placeholder(this.errorRes)
                        .error(placeholderRes)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(((RelativeLayout) this.slot.findViewById(ResourceIds.parentImageView_mainRel)).getWidth(),
                                ((RelativeLayout) this.slot.findViewById(ResourceIds.parentImageView_mainRel)).getHeight());
                request.fallback(this.slot.placeholderRes);
                request.listener(new LoadEndListener(this.slot));
                request.into((ImageView) this.slot.findViewById(ResourceIds.imageTextView_imageView));

            }

        }
    }
}
