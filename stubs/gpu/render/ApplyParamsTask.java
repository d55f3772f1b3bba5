// Stand-in for the GPU renderer's parameter upload (see GpuRenderer): copies the adjustments onto
// the selected pass's layer.
package gpu.render;

import app.effect.core.EffectLayer;

public class ApplyParamsTask implements Runnable {

    public final GpuRenderer renderer;
    public final EffectLayer values;

    public ApplyParamsTask(GpuRenderer renderer, EffectLayer values) {
        this.renderer = renderer;
        this.values = values;
    }

    @Override
    public void run() {
        if (renderer.selectedPass == null) return;
        renderer.selectedPass.layer.copyAdjustments(values);
    }
}
