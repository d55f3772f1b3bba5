/*
 * Robolectric test with native graphics that builds a SubsamplingImageController inside a plain
 * activity. It first checks the builder's background colour on the parent layout. It then loads a
 * 300×200 PNG, red on the left half and blue on the right, waits for the view to lay out and
 * decode, and checks one pixel from each half. The error listener fails the test on any reported
 * error, so a decode failure does not simply time out.
 */
package subsampling.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.msl.subsamplingimagemodule.scale.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import subsampling.image.source.ImageSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubsamplingImageControllerTest {

    @Test
    public void drawsAPictureFromAFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        SubsamplingImageController.Builder builder = new SubsamplingImageController.Builder(activity, new ImageController.ErrorListener() {
            @Override
            public void onError(String errorMessage) {
                fail(errorMessage);
            }
        });
        // The colour must be set on the builder before the controller is constructed, because it
        // is then read back from the parent layout's background.
        builder.backgroundColor = Color.DKGRAY;
        SubsamplingImageController controller = new SubsamplingImageController(builder);
        View view = (View) controller.view;
        activity.setContentView(view);
        assertEquals(Color.DKGRAY, ((ColorDrawable) view.findViewById(R.id.subsamplingimage_parent_rel).getBackground()).getColor());

        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.RED);
        // The second canvas is clipped to x 150–300, so only the right half turns blue over the
        // red fill.
        Canvas rightHalf = new Canvas(picture);
        rightHalf.clipRect(150, 0, 300, 200);
        rightHalf.drawColor(Color.BLUE);
        File file = new File(activity.getFilesDir(), "halves.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.view.setImageSource(ImageSource.uri(Uri.fromFile(file)));
        SubsamplingScaleImageView image = view.findViewById(R.id.subsamplingimage_view);
        // The view has no size until layout runs, and the capture bitmap is sized from it.
        testing.Loopers.await(() -> image.getWidth() > 0);
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // The view starts decoding its tiles from its first draw, as on a screen.
        testing.Loopers.await(() -> {
            // Each poll draws into the same capture bitmap until isReady is true, within the
            // ten-second limit set by await.
            image.draw(new Canvas(drawn));
            return image.isReady();
        });
        assertEquals(300, image.getSWidth());
        assertEquals(200, image.getSHeight());
        // A final draw after isReady puts the decoded tiles into the capture.
        image.draw(new Canvas(drawn));
        // sourceToViewCoord maps source points to view pixels, so the checks hold at any scale.
        // (40,100) lies in the red half and (260,100) in the blue half.
        PointF left = image.sourceToViewCoord(40, 100);
        PointF right = image.sourceToViewCoord(260, 100);
        assertEquals(Color.RED, drawn.getPixel((int) left.x, (int) left.y));
        assertEquals(Color.BLUE, drawn.getPixel((int) right.x, (int) right.y));
    }
}
