/*
 * Lets the presenter set the layer strip's height without knowing the concrete view.
 */
package app.effect.layer;

@SuppressWarnings("ALL")
public interface EffectLayerContract {

    void setEffectLayersDimensionHeight(int dimensionInDp);

}
