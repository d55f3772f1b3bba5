package subsampling.image;

import subsampling.image.source.ImageSource;

/**
 * Operations the controller needs from its image view.
 */
public interface SubsamplingContract {
    void setViewBackGroundColor(int color);
    /**
     * Despite the name, the argument is an ImageSource, not a path string.
     */
    void setImageByPath(ImageSource path);
}
