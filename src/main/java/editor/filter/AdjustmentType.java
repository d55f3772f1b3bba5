/*
 * Kinds of list item a FilterState can request; setFilterState maps each to an item id.
 */
package editor.filter;

public enum AdjustmentType {
    SOFTNESS,
    BRIGHTNESS,
    CONTRAST,
    TEMPERATURE,
    TINT,
    OPACITY,
    SATURATION,
    COLOR,
    FLIP_H,
    FLIP_V,
    DUPLICATE,
    DELETE,
    BLUR,
    BLUR_INTENSITY,
    HUE,
    VIBRANCE,
    SHARP
}
