// Stand-in for the GPU renderer's pass (see GpuRenderer): one layer, drawn with a Canvas.
package gpu.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.Matrix;

import app.effect.core.EffectLayer;

public class RenderPass {

    public final EffectLayer layer;
    public final float[] matrix = new float[16];
    public final float[] rotationMatrix = new float[16];
    public final float[] scaleMatrix = new float[16];
    public final float[] flipMatrix = new float[16];
    public float translateScaleX = 1f;
    public float translateScaleY = 1f;

    public RenderPass(EffectLayer layer) {
        this.layer = layer;
        Matrix.setIdentityM(matrix, 0);
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(scaleMatrix, 0);
        updateMatrix();
    }

    /** Rebuilds the flip matrix from the layer's flags. */
    public void updateMatrix() {
        Matrix.setIdentityM(flipMatrix, 0);
        Matrix.scaleM(flipMatrix, 0, layer.flipHorizontal ? -1 : 1, layer.flipVertical ? -1 : 1, 1);
    }

    /**
     * Draws the layer's bitmap centred at its offset, sized by its scale, rotated, flipped, with
     * its opacity and its brightness, contrast and saturation.
     */
    public void draw(Canvas canvas, int width, int height) {
        Bitmap bitmap = layer.bitmap;
        if (bitmap == null) return;
        float w = layer.scaleX * width * layer.scale;
        float h = layer.scaleY * height * layer.scale;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.max(0, Math.min(255, layer.opacity * 255 / 100)));
        paint.setColorFilter(new ColorMatrixColorFilter(colors(layer)));
        canvas.save();
        canvas.translate(layer.offsetX * width, layer.offsetY * height);
        canvas.rotate(layer.angle);
        canvas.scale(flipMatrix[0], flipMatrix[5]);
        canvas.drawBitmap(bitmap, null, new RectF(-w / 2, -h / 2, w / 2, h / 2), paint);
        canvas.restore();
    }

    /** 50 is neutral for each of the three; 0 and 100 are the ends. */
    static ColorMatrix colors(EffectLayer layer) {
        ColorMatrix colors = new ColorMatrix();
        colors.setSaturation(layer.saturation / 50f);
        float contrast = layer.contrast / 50f;
        float offset = 128 * (1 - contrast) + (layer.brightness - 50) * 2.55f;
        colors.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        return colors;
    }
}
