/*
 * Wraps one GpuSurfaceView in a FrameLayout so it can be sized and attached like any other view;
 * requestRender and setRenderer reach it through getChildAt(0), so it must stay the first and only
 * child.
 */
package app.effect.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import gpu.render.GpuRenderer;
import app.effect.core.render.GpuSurfaceView;

public class EffectGLView extends FrameLayout implements RenderTarget {


    public EffectGLView(Context context) {
        super(context);

        GpuSurfaceView glView = new GpuSurfaceView(context);
        glView.setEGLContextClientVersion(2);
        glView.setEGLConfigChooser(glView.new ConfigChooser(8, 8, 8, 8, 16, 0));
        glView.setOpaque(false);
        addView(glView);
    }

    public void requestRender() {
        ((GpuSurfaceView) getChildAt(0)).requestRender();
    }

    @Override
    public void setRenderer(GpuRenderer renderer) {
        GpuSurfaceView glView = (GpuSurfaceView) getChildAt(0);
        glView.setRenderer(renderer);
        // From here on, frames are drawn only on request, so the call below draws the first one.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.requestRender();
    }
}
