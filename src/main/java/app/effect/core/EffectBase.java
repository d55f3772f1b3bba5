/*
 * Holds ten public image-adjustment settings: most default to 50, while exposure, sharpness and
 * grain default to 0 and strength to 100.
 */
package app.effect.core;

public class EffectBase {


    public int hue = 50;

    public int saturation = 50;

    public int contrast = 50;

    public int exposure = 0;

    public int highlights = 50;

    public int shadows = 50;

    public int sharpness = 0;

    public int vignette = 50;

    public int grain = 0;

    public int strength = 100;

    public EffectBase() {
    }

    /**
     * Copies all ten settings; EffectLayer's copy constructor calls this before copying its own
     * fields.
     */
    public EffectBase(EffectBase effectBase) {
        this.hue = effectBase.hue;
        this.saturation = effectBase.saturation;
        this.contrast = effectBase.contrast;
        this.exposure = effectBase.exposure;
        this.highlights = effectBase.highlights;
        this.shadows = effectBase.shadows;
        this.sharpness = effectBase.sharpness;
        this.vignette = effectBase.vignette;
        this.grain = effectBase.grain;
        this.strength = effectBase.strength;

    }

}
