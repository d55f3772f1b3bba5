// Stand-in for the GPU renderer's texture release (see GpuRenderer): the pass drops its image.
package gpu.render;

public class ReleaseTask implements Runnable {

    public final GpuRenderer renderer;
    public final RenderPass pass;

    public ReleaseTask(GpuRenderer renderer, RenderPass pass) {
        this.renderer = renderer;
        this.pass = pass;
    }

    @Override
    public void run() {
        pass.layer.bitmap = null;
    }
}
