/*
 * Drives an on-screen GPU preview and an offscreen export of a stack of image layers. The
 * constructor checks the canvas size, builds an EffectGLView of that size and attaches a
 * GpuRenderer. addLayer converts a layer's pixel placement to canvas fractions, decodes its bitmap
 * and adds it as a render pass. getPosition and setPosition read and move the renderer's selected
 * pass, converting between pixels and fractions. SaveImageTask repeats the decode-and-draw path on
 * a background thread, at a requested size and with its own renderer and EGL surface, then hands
 * the read-back bitmap to the callback.
 */
package app.effect.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.editor.controls.MainPresenter;
import gpu.render.EglInputSurface;
import gpu.render.GpuRenderer;
import gpu.render.RenderPass;
import gpu.render.SurfaceSink;
import app.effect.core.util.BitmapUtils;

import com.msl.gpucanvas.gpu.GPUImageNativeLibrary;
import com.msl.imagetextmodule.utils.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageEffectManager implements EffectHost {

    /**
     * Held weakly, so this manager alone does not keep the context alive; get() returns null once
     * it has been collected.
     */
    public WeakReference<Context> contextRef;

    public GpuRenderer renderer;

    /**
     * Set to an EffectGLView in the constructor, and cast back to that class by the constructor,
     * addLayer and setPosition.
     */
    public RenderTarget view;
    /**
     * Canvas size in pixels; every placement fraction is relative to these two values.
     */
    public int width = 0;
    public int height = 0;

    public SaveImageTask task = null;

    public ImageEffectManager(Config config) {
        // Checked first because the view, the native call and both decoders need the context.
        if (config.context == null) {
            throw new RuntimeException("Context cannot be null");
        }

        this.width = config.width;
        this.height = config.height;

        // Both sides must be even and at least 2: 1080x1350 passes, but 1080x1351 is rejected
        // before any view or renderer exists.
        if (this.width < 2 || this.height < 2 || this.height % 2 != 0 || this.width % 2 != 0)
            throw new RuntimeException("Canvas width/height in pixel and must be 2 or greater than 2 and divisible by 2");

        contextRef = new WeakReference<>(config.context);

        // Native call made before any view or renderer is created; its return value is ignored.
        GPUImageNativeLibrary.stringFromJNI(contextRef.get());

        view = new EffectGLView(config.context);
        renderer = new GpuRenderer(width, height);

        FrameLayout layout = (EffectGLView) view;
        // Pins the view to exactly width x height pixels, the same size the preview renderer uses.
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        layout.requestLayout();
        layout.postInvalidate();
        // Attaching the renderer last switches the view to on-demand rendering and requests the
        // first frame.
        view.setRenderer(renderer);
    }

    /**
     * Mutates the given layer: offsets and scales must be in pixels on entry and are fractions on
     * exit, so passing the same object twice divides them again. On a 1080x1920 canvas, an offsetX
     * of 540 becomes 0.5 and a scaleY of 960 becomes 0.5.
     */
    public void addLayer(EffectLayer layer) {
        float x = layer.offsetX;
        float y = layer.offsetY;
        float scaleX = layer.scaleX;
        float scaleY = layer.scaleY;

        layer.offsetX = x / width;
        layer.offsetY = y / height;
        layer.scaleX = scaleX / width;
        layer.scaleY = scaleY / height;

        // A resource name takes priority over a Uri; with neither, the layer keeps the bitmap it
        // already holds, and a failed decode leaves it null.
        if (layer.resourceName != null) {
            layer.bitmap = decodeResource(layer.resourceName, width, height);
        } else if (layer.uri != null) {
            layer.bitmap = decodeUri(layer.uri, width, height);
        }

        renderer.addPass(layer);
        ((EffectGLView) view).requestRender();
    }

    /**
     * Converts the selected pass's fractional offset back to pixels, so 0.25 on a 1080-wide canvas
     * gives 270; with no selection it returns {0, 0}.
     */
    public float[] getPosition() {
        float[] ret = new float[]{0, 0};
        RenderPass layerPass = renderer.selectedPass;
        if (layerPass != null) {
            ret[0] = layerPass.layer.offsetX;
            ret[1] = layerPass.layer.offsetY;
        }

        ret[0] = (ret[0]) * width;
        ret[1] = (ret[1]) * height;
        return ret;
    }

    /**
     * Stores the offset as fractions on the selected layer, then rebuilds that pass's matrix from
     * identity as a translation scaled by translateScaleX/Y, discarding whatever the matrix held
     * before. With no selection it only requests a redraw.
     */
    public void setPosition(float x, float y) {
        float xx = (x) / width;
        float yy = (y) / height;
        RenderPass layerPass = renderer.selectedPass;
        if (layerPass != null) {
            layerPass.layer.offsetX = xx;
            layerPass.layer.offsetY = yy;

            xx = layerPass.translateScaleX * (xx);
            yy = layerPass.translateScaleY * (yy);
            Matrix.setIdentityM(layerPass.matrix, 0);
            Matrix.translateM(layerPass.matrix, 0, xx, yy, 0);
        }
        ((EffectGLView) view).requestRender();
    }

    /**
     * The name is looked up among raw resources and decoded only if it exists, then scaled to
     * width x height. A missing resource or a failed decode throws inside the try, and any
     * Exception or Error, out-of-memory included, is logged, so callers get null instead.
     */
    public final Bitmap decodeResource(String resourceName, int width, int height) {
        try {

            int resId = contextRef.get().getResources().getIdentifier(resourceName, "raw", contextRef.get().getPackageName());
            Bitmap bitmap = null;
            if (resId != 0) {
                byte[] data = JniUtils.decryptResourceJNI(contextRef.get(), resourceName);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }

            if (bitmap == null) {
                throw new RuntimeException("ImageEffect Bitmap cannot be null");
            } else {
                return BitmapUtils.scaleBitmap(bitmap, width, height);
            }
        } catch (Exception | Error e) {

            e.printStackTrace();
        }
        return null;
    }


    public final Bitmap decodeUri(Uri uri, int width, int height) {
        try {
            // Any exception or Error here is logged and turned into a null result, as in
            // decodeResource.
            Bitmap bitmap = BitmapUtils.loadBitmap(contextRef.get(), uri, width, height);

            if (bitmap == null) {
                throw new RuntimeException("ImageEffect Bitmap cannot be null");
            } else {
                return BitmapUtils.scaleBitmap(bitmap, width, height);
            }
        } catch (Exception | Error e) {

            e.printStackTrace();
        }
        return null;
    }


    /**
     * Constructor input for ImageEffectManager; width and height are validated by the manager, not
     * here.
     */
    public static final class Config {
        public final Context context;
        public final int width;
        public final int height;

        public Config(
                Context context,
                int width,
                int height,
                Callback unusedCallback) {
            this.context = context;
            this.width = width;

            this.height = height;

        }
    }


    /**
     * Renders the given layers offscreen at a requested size and returns the resulting Bitmap.
     * params[0] and params[1] carry the width and height. Layer placement is used as given, so it
     * must already be in canvas fractions.
     */
    public class SaveImageTask extends AsyncTask implements SurfaceSink {


        public ArrayList<EffectLayer> layers;
        /**
         * When false, an extra watermark pass is added after all the layers.
         */
        public boolean skipWatermark;
        public Callback callback;


        public SaveImageTask(ArrayList<EffectLayer> layers, boolean skipWatermark, Callback callback) {

            this.layers = layers;
            this.callback = callback;
            this.skipWatermark = skipWatermark;

        }


        @Override
        public Object doInBackground(Object[] params) {


            // Each decoded uri layer replaces these with its actual, evened-down size, and later
            // resource layers and the watermark use the replaced values.
            int resizedWidth = ((Integer[]) params)[0];
            int resizedHeight = ((Integer[]) params)[1];
            Context context = contextRef.get();
            if (context != null) {
                EglInputSurface surface = null;
                try {

                    GpuRenderer imageGlRenderer = null;

                    // The renderer and surface are created once, in the first uri branch. A uri
                    // layer must therefore come before any resource layer.
                    for (EffectLayer effectLayer : layers) {

                        Bitmap bitmap = null;
                        if (effectLayer.resourceName == null && effectLayer.uri != null) {
                            // retry with a smaller size until the image can be decoded
                            float ratio = 1f;
                            // Both a null result and a thrown Error lower the ratio by 0.1, so
                            // each attempt asks for about 10% less on each side than the one
                            // before, until the ratio falls to 0.1.
                            while (ratio > 0.1f) {
                                try {
                                    bitmap = decodeUri(effectLayer.uri, (int) (ratio * resizedWidth), (int) (ratio * resizedHeight));
                                    if (bitmap != null) {
                                        break;
                                    }
                                    ratio -= 0.1f;
                                } catch (Error | Exception e) {
                                    ratio -= 0.1f;
                                }
                            }
                            if (bitmap != null) {
                                resizedWidth = bitmap.getWidth();
                                resizedHeight = bitmap.getHeight();

                                // Odd sides lose one pixel, so 1081x721 becomes 1080x720, matching
                                // the even-size rule the constructor enforces for the canvas.
                                if (resizedWidth % 2 != 0)
                                    resizedWidth--;
                                if (resizedHeight % 2 != 0)
                                    resizedHeight--;

                                // A later uri layer still changes resizedWidth/Height but keeps
                                // the renderer and surface made for the first one.
                                if (imageGlRenderer == null) {
                                    imageGlRenderer = new GpuRenderer(resizedWidth, resizedHeight);
                                    surface = new EglInputSurface(contextRef.get(), resizedWidth, resizedHeight, imageGlRenderer, this);
                                }
                            }
                        } else {
                            // Decoded at the current resizedWidth/Height, which an earlier uri
                            // layer may already have changed.
                            bitmap = decodeResource(effectLayer.resourceName, resizedWidth, resizedHeight);
                        }

                        // A single layer that cannot be decoded ends the export with null; the
                        // finally block still releases the surface.
                        if (bitmap == null) {
                            return null;
                        }
                        effectLayer.bitmap = bitmap;
                        imageGlRenderer.addPass(effectLayer);
                    }
                    if (!skipWatermark) {
                        // overlay placed in the bottom-right corner
                        Bitmap img = BitmapUtils.loadWatermark(contextRef.get(), resizedWidth);
                        if (img != null) {
                            EffectLayer watermarkLayer = new EffectLayer();
                            watermarkLayer.viewId = View.generateViewId();
                            watermarkLayer.resourceName = "";
                            watermarkLayer.bitmap = img;
                            // Fraction of the centre of an image flush with the right edge: a
                            // 200-wide watermark on a 1080-wide output gives (100 + 880) / 1080,
                            // about 0.907.
                            watermarkLayer.offsetX = (img.getWidth() / 2f + resizedWidth - img.getWidth()) / resizedWidth;
                            watermarkLayer.offsetY = (img.getHeight() / 2f + resizedHeight - img.getHeight()) / resizedHeight;
                            // The watermark's share of the output width: 200 / 1080, about 0.185,
                            // in the same example.
                            watermarkLayer.scaleX = (float) img.getWidth() / resizedWidth;
                            watermarkLayer.scaleY = (float) img.getHeight() / resizedHeight;
                            imageGlRenderer.addUnselectedPass(watermarkLayer);
                        }
                    }
                    surface.renderFrame();
                    surface.renderFrame();
                    surface.renderFrame();
                    // The read-back bitmap is the task's result; after any Exception or Error the
                    // task returns null, and finally releases the surface whenever one was
                    // created.
                    Bitmap result = surface.readPixels();
                    return result;
                } catch (Exception | Error e) {
                    e.printStackTrace();
                } finally {
                    if (surface != null) {
                        surface.release();
                    }
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Object o) {
            // A null result from a failed export or a lost context is still passed on, so the
            // listener must accept null; the callback must also be a MainPresenter.ShareListener
            // for the cast below.
            Bitmap img = (Bitmap) o;
            super.onPostExecute(img);
            if (callback != null) {
                ((MainPresenter.ShareListener) callback).onFinish(img);

            }
        }
    }



}
