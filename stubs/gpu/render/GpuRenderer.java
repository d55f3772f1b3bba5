// Stand-in for the GPU renderer (an OpenGL engine, not rebuilt here): it keeps the render passes
// and draws them with android.graphics.Canvas instead of shaders.
package gpu.render;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.effect.core.EffectLayer;

public class GpuRenderer {

    public final int width;
    public final int height;
    public final ArrayList<RenderPass> passes = new ArrayList<>();
    /** The selected pass: the one the editor's gestures and adjustments act on. */
    public RenderPass selectedPass;
    /** Compare mode: only the photo, the first pass, is drawn. */
    public boolean compareMode;

    public GpuRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Adds a pass for the layer on top and selects it. */
    public void addPass(EffectLayer layer) {
        selectedPass = new RenderPass(layer);
        passes.add(selectedPass);
    }

    /** Adds a pass on top without selecting it (the export's watermark). */
    public void addUnselectedPass(EffectLayer layer) {
        passes.add(new RenderPass(layer));
    }

    /** There is no GL thread: the event runs at once. */
    public void queueEvent(Runnable event) {
        event.run();
    }

    /** Draws the passes onto a canvas of the renderer's width and height. */
    public void draw(Canvas canvas) {
        for (int i = 0; i < passes.size() && (!compareMode || i == 0); i++) {
            passes.get(i).draw(canvas, width, height);
        }
    }
}
