package app.effect.core;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Offsets and scales are pixels when passed to addLayer and canvas fractions afterwards.
 */
public class EffectLayer extends EffectBase {

    public int viewId;
    public String resourceName;
    public float opacity = 1f;
    public Uri uri;
    public Bitmap bitmap;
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
     * Copies every field. bitmap and uri are shared references, not duplicated pixels.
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
        this.opacity = layer.opacity;
        this.layerIndex = layer.layerIndex;
    }
}
