// Stand-in for the GL surface view (see gpu.render.GpuRenderer): the EGL settings are accepted and
// drawing is the GLRenderView's Canvas drawing.
package app.effect.core.render;

import android.content.Context;

import app.effects.engine.gl.GLRenderView;
import gpu.render.GpuRenderer;

public class GpuSurfaceView extends GLRenderView {

    public int renderMode;

    public GpuSurfaceView(Context context) {
        super(context);
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void setEGLConfigChooser(ConfigChooser chooser) {
    }

    public void setOpaque(boolean opaque) {
    }

    public void setRenderer(GpuRenderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void requestRender() {
        postInvalidate();
    }

    /** The colour, depth and stencil sizes asked for. */
    public class ConfigChooser {
        public final int[] sizes;

        public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
            sizes = new int[]{red, green, blue, alpha, depth, stencil};
        }
    }
}
