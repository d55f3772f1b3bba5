package app.creation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.torrolin.lensflare.R;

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
    public void showsContentAndReportsBothButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralDialogPresenter.Builder builder = new GeneralDialogPresenter.Builder(activity, listener);
        builder.cancelButtonBackgroundColor = 0xff445566;
        builder.doneButtonVisibility = View.INVISIBLE;
        GeneralDialogPresenter presenter = new GeneralDialogPresenter(builder);
        DialogContent content = new DialogContent();
        content.title = "Exit";
        content.description = "Leave the editor?";
        content.leftButtonText = "Yes";
        content.rightButtonText = "No";
        presenter.setContent(content);
        presenter.show();
        assertTrue(presenter.dialog.isShowing());

        View root = (View) presenter.view;
        TextView done = root.findViewById(R.id.general_dialog_done_textView);
        TextView cancel = root.findViewById(R.id.general_dialog_cancel_textView);
        assertEquals("Exit", ((TextView) root.findViewById(R.id.general_dialog_title_textView)).getText().toString());
        assertEquals("Leave the editor?", ((TextView) root.findViewById(R.id.general_dialog_title_description_textView)).getText().toString());
        assertEquals("Yes", done.getText().toString());
        assertEquals("No", cancel.getText().toString());
        assertEquals(0xff445566, ((ColorDrawable) cancel.getBackground()).getColor());
        assertEquals(View.INVISIBLE, done.getVisibility());

        done.performClick();
        cancel.performClick();
        assertEquals(List.of("positive", "negative"), events);
        presenter.hide();
        assertFalse(presenter.dialog.isShowing());
    }

    @Test
    public void refusesMissingListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(RuntimeException.class, () -> new GeneralDialogPresenter(new GeneralDialogPresenter.Builder(activity, null)));
    }
}
