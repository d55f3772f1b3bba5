package subsampling.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.msl.subsamplingimagemodule.scale.SubsamplingScaleImageView;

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
    public void showsTheNamedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        SubsamplingImageController.Builder builder = new SubsamplingImageController.Builder(activity, message -> fail(message));
        builder.backgroundColor = Color.DKGRAY;
        SubsamplingImageController controller = new SubsamplingImageController(builder);
        View view = (View) controller.view;
        activity.setContentView(view);
        assertEquals(Color.DKGRAY, ((ColorDrawable) view.findViewById(R.id.subsamplingimage_parent_rel).getBackground()).getColor());

        controller.view.setImageByPath(ImageSource.uri(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.flare_1)));
        SubsamplingScaleImageView image = view.findViewById(R.id.subsamplingimage_view);
        testing.Loopers.await(() -> image.getSWidth() > 0);
        assertEquals(48, image.getSWidth());
        assertEquals(48, image.getSHeight());
    }

    @Test
    public void refusesMissingListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(RuntimeException.class, () -> new SubsamplingImageController(new SubsamplingImageController.Builder(activity, null)));
    }
}
