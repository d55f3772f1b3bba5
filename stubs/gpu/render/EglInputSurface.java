// Stand-in for the GPU renderer's offscreen EGL surface (see GpuRenderer): a bitmap the renderer
// draws into.
package gpu.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class EglInputSurface {

    public final GpuRenderer renderer;
    public Bitmap pixels;

    public EglInputSurface(Context context, int width, int height, GpuRenderer renderer, SurfaceSink sink) {
        this.renderer = renderer;
        pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void renderFrame() {
        pixels.eraseColor(0);
        renderer.draw(new Canvas(pixels));
    }

    /** The last frame, width x height. */
    public Bitmap readPixels() {
        return pixels.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void release() {
        pixels.recycle();
    }
}
