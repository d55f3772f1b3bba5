/*
 * Mutable per-layer filter values that the presenter and ActionListener write in place and pass to
 * the listener. The constructor's defaults are the starting slider positions: brightness,
 * contrast, saturation, temperature and tint 50, opacity 100, blur and hue 1, the rest 0.
 * adjustments has no default and must be set before setFilterState.
 */
package editor.filter;

public class FilterState {
    public int layerId;
    public String resourceName;
    public int softness;
    public AdjustmentType[] adjustments;
    public int blur;
    public int blurIntensity;
    public int brightness;
    public int contrast;
    public int saturation;
    public int temperature;
    public int tint;
    public int opacity;
    public int color;
    public int hue;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public int vibrance;
    public int sharp;

    public FilterState() {
        resourceName = "";
        softness = 0;
        blur = 1;
        blurIntensity = 0;
        brightness = 50;
        contrast = 50;
        saturation = 50;
        temperature = 50;
        tint = 50;
        opacity = 100;
        color = 0;
        hue = 1;
        flipHorizontal = false;
        flipVertical = false;
        vibrance = 0;
        sharp = 0;
    }
}
