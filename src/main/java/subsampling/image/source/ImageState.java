package subsampling.image.source;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Serializable snapshot of an image's scale, center point and orientation.
 */
public class ImageState implements Serializable {

    public float centerX;
    public float centerY;
    public float scale;
    public int orientation;

    /**
     * Copies the center coordinates instead of keeping the PointF, so only primitive fields are
     * serialized. Later changes to the passed point do not alter this state. A null center throws
     * a NullPointerException.
     */
    public ImageState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

}
