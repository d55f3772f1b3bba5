package app.resources;

/**
 * The effect panel's view: effects_rv_layout, whose three row holders the editor fills.
 */
public interface EffectPanelLayout {
}
