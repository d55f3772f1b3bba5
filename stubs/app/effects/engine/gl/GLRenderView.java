// Stand-in for the GL render view (see gpu.render.GpuRenderer): a plain View that draws the
// renderer's passes with a Canvas, scaled to the view. Its render thread never runs or pauses.
package app.effects.engine.gl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import gpu.render.GpuRenderer;

public class GLRenderView extends View {

    public static final Object glThreadLock = new Object();
    public final GLThread glThread = new GLThread();
    public GpuRenderer renderer;

    public GLRenderView(Context context) {
        super(context);
    }

    public void resumeRendering() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null || getWidth() == 0 || getHeight() == 0) return;
        canvas.save();
        canvas.scale((float) getWidth() / renderer.width, (float) getHeight() / renderer.height);
        renderer.draw(canvas);
        canvas.restore();
    }

    /** The flags the view's owner sets; nothing waits on them here. */
    public static class GLThread extends Thread {
        public boolean requestPaused;
        public boolean requestRender;
        public boolean renderComplete;
        public boolean exited;
        public boolean paused;
    }
}
