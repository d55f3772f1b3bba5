// Stand-in for the GPU renderer's offscreen surface owner (see GpuRenderer); it needs nothing.
package gpu.render;

public interface SurfaceSink {
}
