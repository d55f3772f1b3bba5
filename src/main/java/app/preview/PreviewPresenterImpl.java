/*
 * Drives the image-effect preview. The constructor builds the PreviewLayout and its background;
 * loadItem then creates the ImageEffectManager model, attaches its GL view, adds the base layer
 * and starts the watermark animation; the remaining methods act on the renderer's list of passes
 * and its selected pass. Gestures arrive through the layout: saveState or saveLocation record a
 * base, and move or transform apply offsets relative to it, except while the base item is
 * selected. Methods that touch the model return early while it is null, that is before loadItem
 * and after onDestroy.
 */
package app.preview;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.effect.core.EffectGLView;
import app.effect.core.EffectHost;
import app.effect.core.EffectLayer;
import app.effect.core.ImageEffectManager;
import app.effect.core.RenderTarget;
import gpu.render.ApplyParamsTask;
import app.effects.engine.gl.GLRenderView;
import gpu.render.GpuRenderer;
import gpu.render.ParamUpdateTask;
import gpu.render.ReleaseTask;
import gpu.render.RenderPass;
import app.effect.core.util.BitmapUtils;

public class PreviewPresenterImpl implements PreviewPresenter {

    /**
     * Created in the constructor and set to null by onDestroy.
     */
    public WatermarkView view;
    /**
     * Null until loadItem; every use in this class casts it to ImageEffectManager.
     */
    public EffectHost model;

    public WeakReference<PreviewCallback> listenerRef;
    public WeakReference<Context> contextRef;

    /**
     * Starts from hideWatermarkByDefault. Once it is true, loadItem skips the watermark and
     * hideWatermark does nothing.
     */
    public boolean watermarkHidden;
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    /**
     * Flips on each startAnimations call, so the two animators alternate between the image and
     * text watermark views.
     */
    public boolean swapped = false;

    /**
     * Base position, angle and scale captured by saveLocation or saveState; move and transform add
     * gesture deltas to them, and multiply in the case of scale.
     */
    public int savedX;
    public int savedY;
    public float savedRotation;
    public float savedScale;
    /**
     * viewId of the item given to loadItem; move and transform leave the layer alone while this id
     * is the selected one.
     */
    public int baseItemId;

    /**
     * Fails fast on a missing context or listener, before any view is built.
     */
    public PreviewPresenterImpl(Options options, AnimationListener listener) {
        watermarkHidden = false;
        if (options.context == null) {
            throw new RuntimeException("Context cannot be null");
        }
        if (options.listener == null) {
            throw new RuntimeException("MainPresenterListener cannot be null");
        }

        watermarkHidden = options.hideWatermarkByDefault;
        contextRef = new WeakReference<>(options.context);
        listenerRef = new WeakReference<>(options.listener);
        // The layout receives this presenter so it can forward gestures and watermark clicks back
        // here.
        view = new PreviewLayout(contextRef.get(), options.width, options.height, this);

        // An empty or blank string falls back to defaultBackgroundColor. A null string
        // throws, and Color.parseColor throws IllegalArgumentException for an unknown format.
        if (options.backgroundColor.trim().isEmpty()) {
            view.setRootLayoutBackgroundColor(options.defaultBackgroundColor);
        } else {
            view.setRootLayoutBackgroundColor(Color.parseColor(options.backgroundColor));
        }
    }

    @Override
    public void move(float xPos, float yPos) {
        if (model != null) {
            // The selected pass decides which layer a gesture acts on; -1 stands for no selection.
            RenderPass currFilter = ((ImageEffectManager) model).renderer.selectedPass;
            int currId = currFilter != null ? currFilter.layer.viewId : -1;
            // With no selected layer currId is -1, which still passes this check unless baseItemId is
            // -1. Offsets are relative to the saved base: a saved 120 plus a 15 drag gives 135.
            if (currId != baseItemId) {
                xPos = savedX + xPos;
                yPos = savedY + yPos;
                ((ImageEffectManager) model).setPosition(xPos, yPos);
            }
        }
    }

    @Override
    public void saveLocation() {
        if (model != null) {
            // The position is rounded to ints for the drag base, so (120.6, 44.4) is saved as
            // (121, 44).
            float[] pos = ((ImageEffectManager) model).getPosition();
            float x = pos[0];
            float y = pos[1];
            savedX = Math.round(x);
            savedY = Math.round(y);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onWatermarkClicked() {
        // The host callback is held weakly and is skipped once it has been collected.
        if (listenerRef.get() != null) {
            listenerRef.get().onWatermarkClicked();
        }
    }

    /**
     * Applies one pinch or rotate step on top of the saved base: the angle adds, the scale
     * multiplies and the position adds. A saved scale of 1.5 with a gesture scale of 2 gives 3,
     * and a saved angle of 30 with a rotation of 15 gives 45.
     */
    @Override
    public void transform(float scale, float rotation, float xPos, float yPos) {
        if (model != null) {
            RenderPass currFilter = ((ImageEffectManager) model).renderer.selectedPass;
            int currId = currFilter != null ? currFilter.layer.viewId : -1;
            if (currId != baseItemId) {
                rotation = savedRotation + rotation;
                scale = savedScale * scale;
                xPos = savedX + xPos;
                yPos = savedY + yPos;
                ((ImageEffectManager) model).setPosition(xPos, yPos);
                ImageEffectManager manager = (ImageEffectManager) model;
                RenderPass pass = manager.renderer.selectedPass;
                if (pass != null) {
                    pass.layer.angle = rotation;
                    // Rebuilt from identity each time, so the matrix is one rotation of
                    // layer.angle degrees about the z axis and earlier steps don't compound.
                    Matrix.setIdentityM(pass.rotationMatrix, 0);
                    Matrix.rotateM(pass.rotationMatrix, 0, pass.layer.angle, 0.0F, 0.0F, 1.0F);
                }
                ((EffectGLView) manager.view).requestRender();
                // The selected pass is read again for the scale step.
                manager = (ImageEffectManager) model;
                pass = manager.renderer.selectedPass;
                if (pass != null) {
                    // saveState reads the scale back from the layer.
                    pass.layer.scale = scale;
                    // Also reset before scaling, so x and y are scaled uniformly by the absolute
                    // scale, not by the previous matrix times the new one.
                    Matrix.setIdentityM(pass.scaleMatrix, 0);
                    Matrix.scaleM(pass.scaleMatrix, 0, scale, scale, 1.0F);
                }
                ((EffectGLView) manager.view).requestRender();
            }
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Captures the selected pass's position, angle and scale as the base for the next gesture.
     * With nothing selected, angle and scale are saved as 0, so a later transform computes a scale
     * of 0 times the gesture scale, which is 0.
     */
    @Override
    public void saveState() {
        if (model != null) {
            float[] pos = ((ImageEffectManager) model).getPosition();
            float x = pos[0];
            float y = pos[1];
            savedX = Math.round(x);
            savedY = Math.round(y);
            RenderPass currFilter = ((ImageEffectManager) model).renderer.selectedPass;
            savedRotation = currFilter != null ? currFilter.layer.angle : 0;
            currFilter = ((ImageEffectManager) model).renderer.selectedPass;
            savedScale = currFilter != null ? currFilter.layer.scale : 0;
        }
    }

    @Override
    public View getView() {
        // Returns the layout made in the constructor, or null after onDestroy.
        return (View) view;
    }

    /**
     * Decodes the image at the manager's width and height, using resourceName when it is set and
     * uri otherwise. It returns true only when a bitmap was decoded and a pass is selected. A
     * bitmap with no selected pass still triggers a render but reports false.
     */
    @Override
    public boolean loadImage(EffectLayer preview) {
        boolean loaded = false;
        if (model != null) {
            ImageEffectManager manager = (ImageEffectManager) model;
            Bitmap bitmap = null;
            String path = preview.resourceName;
            if (path != null) {
                bitmap = manager.decodeResource(path, manager.width, manager.height);
            } else {
                Uri uri = preview.uri;
                if (uri != null) {
                    bitmap = manager.decodeUri(uri, manager.width, manager.height);
                }
            }
            if (bitmap != null) {
                preview.bitmap = bitmap;
                GpuRenderer renderer = manager.renderer;
                RenderPass currFilter = renderer.selectedPass;
                if (currFilter != null) {
                    EffectLayer layer = currFilter.layer;
                    // The selected layer takes the new source and adjustments, and the renderer
                    // gets a ParamUpdateTask through its event queue instead of being changed
                    // directly here.
                    layer.resourceName = preview.resourceName;
                    layer.uri = preview.uri;
                    layer.copyAdjustments(preview);
                    renderer.queueEvent(new ParamUpdateTask(renderer, preview));
                    loaded = true;
                }
                ((EffectGLView) manager.view).requestRender();
            }
        }

        return loaded;
    }

    @Override
    public void saveImage(int width, int height, EffectHost.Callback listener) {
        if (model != null) {
            // The current hidden flag is passed to the task together with the listener.
            boolean hidden = watermarkHidden;
            ImageEffectManager manager = (ImageEffectManager) model;
            GpuRenderer renderer = manager.renderer;
            ArrayList<EffectLayer> layers = new ArrayList<>();
            // Layers are collected in pass order, so the saved image stacks them the way the
            // preview draws them.
            for (RenderPass pass : renderer.passes) {
                layers.add(pass.layer);
            }
            // Replaces any earlier task reference on the manager, then runs it with the requested
            // output size.
            manager.task = manager.new SaveImageTask(layers, hidden, listener);
            manager.task.execute(new Integer[]{width, height});
        }
    }

    /**
     * Selects the first pass whose layer has this viewId. An unknown id leaves the current
     * selection as it was.
     */
    @Override
    public void selectItem(int viewId) {
        if (model != null) {
            GpuRenderer renderer = ((ImageEffectManager) model).renderer;
            for (RenderPass pass : renderer.passes) {
                if (pass.layer.viewId == viewId) {
                    renderer.selectedPass = pass;
                    return;
                }
            }
        }
    }

    @Override
    public void swapItems(int newIndex, int oldIndex) {
        // Both indices move up by one before use, so caller indexes 0 and 2 swap passes 1 and 3,
        // and a non-negative index never reaches pass 0.
        newIndex = newIndex + 1;
        oldIndex = oldIndex + 1;
        if (model != null) {
            ImageEffectManager manager = (ImageEffectManager) model;
            GpuRenderer renderer = manager.renderer;
            RenderPass newPass = renderer.passes.get(newIndex);
            RenderPass oldPass = renderer.passes.get(oldIndex);
            // Remove the higher index first so the lower one stays valid
            if (newIndex < oldIndex) {
                renderer.passes.remove(oldIndex);
                renderer.passes.remove(newIndex);
            } else {
                renderer.passes.remove(newIndex);
                renderer.passes.remove(oldIndex);
            }
            // The lower slot is refilled first so the higher insert lands at its old index.
            // Swapping 1 and 3 in [p0,p1,p2,p3,p4] leaves [p0,p2,p4] after removal, then
            // [p0,p3,p2,p4], then [p0,p3,p2,p1,p4].
            if (newIndex < oldIndex) {
                renderer.passes.add(newIndex, oldPass);
                renderer.passes.add(oldIndex, newPass);
            } else {
                renderer.passes.add(oldIndex, newPass);
                renderer.passes.add(newIndex, oldPass);
            }
            ((EffectGLView) manager.view).requestRender();
        }
    }

    /**
     * Finds the first pass with this viewId and builds a new EffectLayer from its layer. The
     * conversions below are written to that new object, not to the layer in the pass. Returns null
     * for an unknown id or when there is no model.
     */
    @Override
    public PreviewItem getItem(int viewId) {
        if (model != null) {
            ImageEffectManager manager = (ImageEffectManager) model;
            EffectLayer layer = null;
            for (RenderPass pass : manager.renderer.passes) {
                if (pass.layer.viewId == viewId) {
                    layer = pass.layer;
                    break;
                }
            }
            PreviewItem item = null;
            if (layer != null) {
                layer = new EffectLayer(layer);
                int imgWidth = manager.width;
                int imgHeight = manager.height;
                float xPos = layer.offsetX;
                float yPos = layer.offsetY;
                // Fractional offsets become pixels: offsetX 0.25 on an 800 wide image gives 200,
                // and offsetY 0.5 on a 600 high one gives 300.
                xPos = Math.round(xPos * imgWidth);
                yPos = Math.round(yPos * imgHeight);
                layer.offsetX = xPos;
                layer.offsetY = yPos;
                // The scales are converted the same way, scaleX against the width and scaleY
                // against the height.
                layer.scaleX = Math.round(layer.scaleX * imgWidth);
                layer.scaleY = Math.round(layer.scaleY * imgHeight);
                item = new PreviewItem(layer);
            }

            return item;
        }
        return null;
    }

    @Override
    public void addItem(PreviewItem item) {
        if (model != null) {
            ((ImageEffectManager) model).addLayer(item);
        }
    }

    @Override
    public void updateItem(PreviewItem item) {
        if (model != null) {
            ImageEffectManager manager = (ImageEffectManager) model;
            GpuRenderer renderer = manager.renderer;
            if (renderer.selectedPass != null) {
                // The item's parameters go to the renderer as a queued ApplyParamsTask, and only
                // when some pass is selected. A render is requested in either case.
                renderer.queueEvent(new ApplyParamsTask(renderer, item));
            }
            ((EffectGLView) manager.view).requestRender();
        }
    }

    /**
     * Removes only the first pass with this viewId. A ReleaseTask for it is queued, the selection
     * is cleared if it pointed at that pass, and the pass leaves the list immediately. It returns
     * false and requests no render when nothing matches.
     */
    @Override
    public boolean removeItem(int viewId) {
        boolean removed = false;
        if (model != null) {
            ImageEffectManager manager = (ImageEffectManager) model;
            GpuRenderer renderer = manager.renderer;
            int index = 0;
            while (index < renderer.passes.size()) {
                if (renderer.passes.get(index).layer.viewId != viewId) {
                    index++;
                    continue;
                }
                RenderPass pass = renderer.passes.get(index);
                renderer.queueEvent(new ReleaseTask(renderer, pass));
                RenderPass currFilter = renderer.selectedPass;
                if (currFilter != null && currFilter.layer.viewId == pass.layer.viewId) {
                    renderer.selectedPass = null;
                }
                renderer.passes.remove(index);
                removed = true;
                break;
            }
            if (removed) {
                ((EffectGLView) manager.view).requestRender();
            }
            return removed;
        }
        return removed;
    }

    @Override
    public void hideWatermark(boolean force) {
        // Only a forced call has an effect, and only while the watermark is still shown. It hides
        // the frame with GONE, marks it hidden, and cancels and drops both animators.
        if (!watermarkHidden) {
            if (force) {
                watermarkHidden = true;
                view.setWaterMarkLayoutVisibility(View.GONE);
                if (showAnimator != null) {
                    showAnimator.cancel();
                    showAnimator = null;
                }
                if (hideAnimator != null) {
                    hideAnimator.cancel();
                    hideAnimator = null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the manager's view, renderer, context and task, then every reference this
        // presenter holds, so later model-guarded calls return early.
        ImageEffectManager manager = (ImageEffectManager) model;
        if (manager != null) {
            manager.view = null;
            manager.renderer = null;
            manager.contextRef = null;
            manager.task = null;
        }
        view = null;
        model = null;
        contextRef = null;
        listenerRef = null;
        showAnimator = null;
        hideAnimator = null;
    }

    @Override
    public void setCompareMode(boolean enabled) {
        if (model != null) {
            ImageEffectManager manager = (ImageEffectManager) model;
            // Only sets the renderer's compareMode flag and requests a render.
            manager.renderer.compareMode = enabled;
            ((EffectGLView) manager.view).requestRender();
        }
    }

    @Override
    public void toggleFlipVertical() {
        if (model != null) {
            ImageEffectManager manager = (ImageEffectManager) model;
            RenderPass currFilter = manager.renderer.selectedPass;
            if (currFilter != null) {
                // XOR with true flips the flag; the pass's updateMatrix is called before the
                // render request.
                currFilter.layer.flipVertical ^= true;
                currFilter.updateMatrix();
            }
            ((EffectGLView) manager.view).requestRender();
        }
    }

    @Override
    public void toggleFlipHorizontal() {
        if (model != null) {
            ImageEffectManager manager = (ImageEffectManager) model;
            RenderPass currFilter = manager.renderer.selectedPass;
            if (currFilter != null) {
                // Same as the vertical toggle, for the horizontal flag.
                currFilter.layer.flipHorizontal ^= true;
                currFilter.updateMatrix();
            }
            ((EffectGLView) manager.view).requestRender();
        }
    }

    /**
     * Wakes the GL render thread under the shared lock. It clears requestPaused, asks for a
     * render, notifies the waiting threads, then blocks the caller until the thread has exited, is
     * no longer paused, or has completed a render. The GL view is taken as the first child of the
     * effect view.
     */
    @Override
    public void onResume() {
        if (model != null) {
            RenderTarget target = ((ImageEffectManager) model).view;
            if (target != null) {
                GLRenderView glView = (GLRenderView) ((EffectGLView) target).getChildAt(0);
                GLRenderView.GLThread glThread = glView.glThread;
                synchronized (GLRenderView.glThreadLock) {
                    Log.i("GLThread", "onResume tid=" + glThread.getId());
                    glThread.requestPaused = false;
                    glThread.requestRender = true;
                    glThread.renderComplete = false;
                    GLRenderView.glThreadLock.notifyAll();
                    // Wait until the render thread has actually left the paused state
                    while (!glThread.exited && glThread.paused && !glThread.renderComplete) {
                        Log.i("Main thread", "onResume waiting for !paused.");
                        try {
                            GLRenderView.glThreadLock.wait();
                        } catch (InterruptedException e) {
                            // Restores the interrupted status instead of discarding it.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                // Called after the lock is released.
                glView.resumeRendering();
            }
        }
    }

    @Override
    public void onPause() {
        // Nothing to do.
    }

    /**
     * Creates the effect view sized to the given item and adds the item as a layer.
     */
    @Override
    public void loadItem(PreviewItem item) {
        if (contextRef.get() != null) {
            baseItemId = item.viewId;
            // The item's scales are read as the image size in pixels, so 800.4 by 600.6 becomes
            // 800 by 601.
            int imgWidth = Math.round(item.scaleX);
            int imgHeight = Math.round(item.scaleY);
            // Replaces any previous model. baseItemId marks this item as the base layer.
            model = new ImageEffectManager(new ImageEffectManager.Config(contextRef.get(), imgWidth, imgHeight, null));
            // The manager's GL view goes into the base image frame of the layout.
            View effectView = (View) ((ImageEffectManager) model).view;
            ((RelativeLayout) ((PreviewLayout) view).findViewById(Ids.previewimageeffect_fl_base_image)).addView(effectView);
            ((ImageEffectManager) model).addLayer(item);
            PreviewLayout layout = (PreviewLayout) view;
            View mainView = layout.findViewById(Ids.previewimageeffect_fl_main);
            if (mainView != null) {
                // Posted to the main frame's queue, so its resize to the image size runs on a
                // later UI pass and not inside this call.
                mainView.post(new ResizeRunnable(layout, mainView, imgWidth, imgHeight));
            }
            if (!watermarkHidden) {
                // The watermark bitmap is loaded with the image width as an argument. Its own size
                // then sizes the watermark frame.
                Bitmap watermark = BitmapUtils.loadWatermark(contextRef.get(), imgWidth);
                RelativeLayout watermarkLayout = (PreviewLayout) view;
                View watermarkRel = watermarkLayout.findViewById(Ids.watermark_rel);
                ImageView watermarkImage = (ImageView) watermarkLayout.findViewById(Ids.watermark_image);
                watermarkRel.setVisibility(View.VISIBLE);
                watermarkImage.setImageBitmap(watermark);
                watermarkRel.setLayoutParams(new RelativeLayout.LayoutParams(watermark.getWidth(), watermark.getHeight()));
                // Place the watermark in the bottom right corner of the image
                watermarkRel.setX(imgWidth - watermark.getWidth());
                // For an 800 by 600 image and a 200 by 50 watermark, the frame lands at x 600, y
                // 550.
                watermarkRel.setY(imgHeight - watermark.getHeight());
                watermarkRel.requestLayout();
                watermarkRel.postInvalidate();
                if (!watermarkHidden) {
                    if (contextRef.get() != null) {
                        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(contextRef.get(), Anims.out_animation);
                        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(contextRef.get(), Anims.in_animation);
                        hideAnimator.addListener(new AnimationListener(this));
                        // Starts the first cycle with swapped false, so showAnimator targets the
                        // image view and hideAnimator the text view.
                        startAnimations();
                    }
                }
            }
        }
    }

    /**
     * Points the two animators at the image and text views, starts both, and swaps their targets
     * on the next call. Any exception is printed and otherwise ignored.
     */
    public void startAnimations() {
        try {
            if (!swapped) {
                showAnimator.setTarget(view.getWaterMarkImageView());
                hideAnimator.setTarget(view.getWaterMarkTextView());
                showAnimator.start();
                hideAnimator.start();

                swapped = true;
            } else {
                showAnimator.setTarget(view.getWaterMarkTextView());
                hideAnimator.setTarget(view.getWaterMarkImageView());
                showAnimator.start();
                hideAnimator.start();

                swapped = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor settings. Context and listener must be non-null or the constructor throws, and
     * backgroundColor must be non-null and, if not blank, in a form that Color.parseColor accepts.
     * The width and height default to -1, which LayoutParams reads as MATCH_PARENT.
     */
    public static class Options {

        public final Context context;
        public final PreviewCallback listener;

        /**
         * Width of the preview layout
         */
        public int width = -1;

        /**
         * Height of the preview layout
         */
        public int height = -1;
        /**
         * Background color used when backgroundColor is empty
         */
        public int defaultBackgroundColor = 0;

        /**
         * Background color in hexadecimal format, eg: #0099AA
         */
        public String backgroundColor = "";

        /**
         * Initial value of watermarkHidden; when true, loadItem never shows or animates the
         * watermark.
         */
        public boolean hideWatermarkByDefault = false;

        public Options(Context context, PreviewCallback listener, AnimationListener animListener) {
            this.context = context;
            this.listener = listener;
        }
    }
}
