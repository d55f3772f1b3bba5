package app.creation.dialog;

import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeneralDialogPresenterTest {

    final List<String> events = new ArrayList<>();
    final GeneralDialogPresenterContract.Listener listener = new GeneralDialogPresenterContract.Listener() {
        @Override
        public void onPositive() {
            events.add("positive");
        }

        @Override
        public void onNegative() {
            events.add("negative");
        }
    };

    @Test
    public void refusesMissingListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(RuntimeException.class, () -> new GeneralDialogPresenter(new GeneralDialogPresenter.Builder(activity, null)));
    }
}
