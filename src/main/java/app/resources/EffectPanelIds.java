/*
 * Re-exports the effect panel's three row-holder view ids from R.id as constants; the private
 * constructor blocks instances.
 */
package app.resources;

import com.torrolin.lensflare.R;

/**
 * The row holders of effects_rv_layout: types, subtypes and effects.
 */
public final class EffectPanelIds {

    public static final int effect_ll_category = R.id.effect_ll_category;
    public static final int effect_ll_sub_category = R.id.effect_ll_sub_category;
    public static final int effect_ll_filters = R.id.effect_ll_filters;

    private EffectPanelIds() {
    }
}
