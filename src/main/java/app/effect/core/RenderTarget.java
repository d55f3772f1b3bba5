/*
 * Lets a view receive the GpuRenderer that draws its content.
 */
package app.effect.core;

import gpu.render.GpuRenderer;

public interface RenderTarget {

    void setRenderer(GpuRenderer renderer);
}
