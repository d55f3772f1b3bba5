/*
 * Robolectric test of FeedbackPresenter: it builds the view from a builder with a positive and a
 * text colour, taps the three rating tabs and checks which open or close help, then picks answers
 * and checks the visible sections and the highlighted label.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPresenterTest {

    /**
     * Records help open and close calls in tap order.
     */
    final List<String> events = new ArrayList<>();
    final FeedbackView.Listener listener = new FeedbackView.Listener() {
        @Override
        public void onHelpClosed() {
            events.add("closed");
        }

        @Override
        public void onHelpOpened() {
            events.add("opened");
        }
    };

    @Test
    public void tabsReportAndChoicesSwitchSections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackPresenter.Builder builder = new FeedbackPresenter.Builder(activity, listener);
        builder.positiveColor = Color.GREEN;
        builder.textColor = Color.BLACK;
        View view = new FeedbackPresenter(builder).getView();

        // Bad and Good each report opened, Excellent reports closed.
        view.findViewById(R.id.lay_TabBad).performClick();
        view.findViewById(R.id.lay_TabGood).performClick();
        view.findViewById(R.id.lay_TabExcelent).performClick();
        assertEquals(List.of("opened", "opened", "closed"), events);

        // Choosing the bad answer hides the instructions, shows the feedback form and its bad
        // section, and colours its label with positiveColor.
        view.findViewById(R.id.lay_bad_Hide).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.lay_instructions).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_feedback).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_UseBad).getVisibility());
        assertEquals(Color.GREEN, ((TextView) view.findViewById(R.id.txt_b)).getCurrentTextColor());

        // choosing another answer moves the section and the highlight
        view.findViewById(R.id.lay_excellent).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.lay_UseBad).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_UseExcellent).getVisibility());
        // The old label falls back to textColor while the new one takes positiveColor.
        assertEquals(Color.BLACK, ((TextView) view.findViewById(R.id.txt_b)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) view.findViewById(R.id.txt_e)).getCurrentTextColor());
    }
}
