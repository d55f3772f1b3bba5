/*
 * Robolectric test of DialogPresenterImpl: it builds the dialog from options, fills it with a
 * title and description, shows it and checks the text, the default colours, the cancel colour and
 * the hidden done button, then clicks both buttons, applies a partial update and dismisses.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import app.billing.DialogIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogPresenterImplTest {

    /**
     * Records listener calls in order, so the test can check which button reported what.
     */
    final List<String> events = new ArrayList<>();
    final DialogPresenter.DialogListener listener = new DialogPresenter.DialogListener() {
        @Override
        public void onDone() {
            events.add("done");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    };

    @Test
    public void showsContentAndReportsBothButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogPresenterImpl.Options options = new DialogPresenterImpl.Options(activity, listener);
        options.cancelButtonBackgroundColor = 0xff112233;
        // Only visibility is hidden here; the done listener stays attached.
        options.doneButtonVisibility = View.GONE;
        DialogPresenterImpl presenter = new DialogPresenterImpl(options);
        DialogContent content = new DialogContent();
        content.title = "Restore";
        content.description = "No purchase found";
        // Content is set before show, so the view already holds the text when it appears.
        presenter.updateContent(content);
        presenter.show();
        assertTrue(presenter.dialog.isShowing());

        // dialogView is cast to View to look up its children.
        View root = (View) presenter.dialogView;
        assertEquals("Restore", ((TextView) root.findViewById(DialogIds.general_dialog_title_textView)).getText().toString());
        // no colours set: the title and the description are opaque black
        assertEquals(0xff000000, ((TextView) root.findViewById(DialogIds.general_dialog_title_textView)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) root.findViewById(DialogIds.general_dialog_title_description_textView)).getCurrentTextColor());
        assertEquals("No purchase found", ((TextView) root.findViewById(DialogIds.general_dialog_title_description_textView)).getText().toString());
        View cancel = root.findViewById(DialogIds.general_dialog_cancel_textView);
        View done = root.findViewById(DialogIds.general_dialog_done_textView);
        // A plain colour background is a ColorDrawable, whose colour must equal the ARGB value set
        // in options.
        assertEquals(0xff112233, ((ColorDrawable) cancel.getBackground()).getColor());
        assertEquals(View.GONE, done.getVisibility());

        // performClick runs the listener even on a GONE view, so done still reports before cancel.
        done.performClick();
        cancel.performClick();
        assertEquals(List.of("done", "cancel"), events);

        // a partial content keeps the text it leaves empty
        DialogContent partial = new DialogContent();
        partial.description = "Try again";
        presenter.updateContent(partial);
        assertEquals("Restore", ((TextView) root.findViewById(DialogIds.general_dialog_title_textView)).getText().toString());
        presenter.dismiss();
        // After dismiss the same dialog object reports that it is no longer showing.
        assertTrue(!presenter.dialog.isShowing());
    }
}
