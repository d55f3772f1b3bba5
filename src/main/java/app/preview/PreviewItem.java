/*
 * EffectLayer subtype for preview items, empty or built from another layer.
 */
package app.preview;

import app.effect.core.EffectLayer;

public class PreviewItem extends EffectLayer {

    public PreviewItem() {
    }

    public PreviewItem(EffectLayer item) {
        super(item);
    }
}
