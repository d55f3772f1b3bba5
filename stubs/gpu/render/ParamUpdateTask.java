// Stand-in for the GPU renderer's texture swap (see GpuRenderer): the selected pass takes the
// newly loaded image.
package gpu.render;

import app.effect.core.EffectLayer;

public class ParamUpdateTask implements Runnable {

    public final GpuRenderer renderer;
    public final EffectLayer source;

    public ParamUpdateTask(GpuRenderer renderer, EffectLayer source) {
        this.renderer = renderer;
        this.source = source;
    }

    @Override
    public void run() {
        if (renderer.selectedPass != null) renderer.selectedPass.layer.bitmap = source.bitmap;
    }
}
