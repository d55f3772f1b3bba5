/*
 * Describes one drawable layer: the base adjustments plus a source (a raw resource name or a Uri,
 * decoded into bitmap), placement (offsets, scales, angle, flips) and further adjustments.
 * ImageEffectManager.addLayer rewrites the offsets and scales in place, from pixels to fractions
 * of the canvas.
 */
package app.effect.core;

import android.graphics.Bitmap;
import android.net.Uri;

public class EffectLayer extends EffectBase {

    public int viewId;
    public String resourceName;
    /** The gesture scale: 1 draws the layer at its own size. */
    public float scale = 1f;
    /** The adjustments, at the filter widget's neutral values; opacity is a percentage. */
    public int opacity = 100;
    public int brightness = 50;
    public int temperature = 50;
    public int tint = 50;
    public int color = 0;
    public int softness = 0;
    public int vibrance = 0;
    public Uri uri;
    public Bitmap bitmap;
    /**
     * Pixels before addLayer and canvas fractions after it, so 270 on a 1080-wide canvas becomes
     * 0.25.
     */
    public float offsetX;
    public float offsetY;
    public float scaleX;
    public float scaleY;
    public float angle;
    public boolean flipHorizontal;
    public boolean flipVertical;

    public int layerIndex;

    public EffectLayer() {
        super();
    }

    /**
     * Shallow copy: the new layer shares the same Uri and Bitmap objects as the source.
     */
    public EffectLayer(EffectLayer layer) {
        super(layer);
        this.viewId = layer.viewId;
        this.resourceName = layer.resourceName;
        this.uri = layer.uri;
        this.bitmap = layer.bitmap;
        this.offsetX = layer.offsetX;
        this.offsetY = layer.offsetY;
        this.scaleX = layer.scaleX;
        this.scaleY = layer.scaleY;
        this.angle = layer.angle;
        this.flipHorizontal = layer.flipHorizontal;
        this.flipVertical = layer.flipVertical;
        this.scale = layer.scale;
        this.opacity = layer.opacity;
        this.brightness = layer.brightness;
        this.temperature = layer.temperature;
        this.tint = layer.tint;
        this.color = layer.color;
        this.softness = layer.softness;
        this.vibrance = layer.vibrance;
        this.layerIndex = layer.layerIndex;
    }

    /** Takes the ten adjustments of another layer. */
    public void copyAdjustments(EffectLayer from) {
        // Source, placement, scale and the base fields hue, exposure, highlights, shadows,
        // vignette, grain and strength stay as they were.
        brightness = from.brightness;
        contrast = from.contrast;
        saturation = from.saturation;
        temperature = from.temperature;
        tint = from.tint;
        color = from.color;
        softness = from.softness;
        vibrance = from.vibrance;
        sharpness = from.sharpness;
        opacity = from.opacity;
    }
}
