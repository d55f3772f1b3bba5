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
        if (renderer.lastFilter == null) return;
        EffectLayer layer = renderer.lastFilter.layer;
        layer.brightness = values.brightness;
        layer.contrast = values.contrast;
        layer.saturation = values.saturation;
        layer.temperature = values.temperature;
        layer.tint = values.tint;
        layer.color = values.color;
        layer.softness = values.softness;
        layer.vibrance = values.vibrance;
        layer.sharpness = values.sharpness;
        layer.opacity = values.opacity;
    }
}
