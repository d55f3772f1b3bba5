/*
 * Constants only: the private constructor prevents instances, and each id names one of the three
 * containers in the layout.
 */
package app.effect.layer;

/**
 * The placeholders of effect_layer_layout that the editor fills with the base tile, the layer
 * list and the add tile.
 */
public final class EffectLayerIds {

    public static final int effect_layer_base_rl = R.id.effect_layer_base_rl;
    public static final int effect_layer_rl = R.id.effect_layer_rl;
    public static final int effect_layer_add_rl = R.id.effect_layer_add_rl;

    private EffectLayerIds() {
    }
}
