package app.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

    final List<String> events = new ArrayList<>();
    final HeaderContract.HeaderListener listener = new HeaderContract.HeaderListener() {
        @Override public void onBack() { events.add("back"); }
        @Override public void onDone() { events.add("done"); }
        @Override public void onHelp() { events.add("help"); }
    };

    /** Built and filled as the editor does it. */
    @Test
    public void reportsEachButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Header.Builder builder = Header.newBuilder(activity, listener);
        builder.textSize = 20;
        builder.height = 50;
        builder.margin = 5;
        builder.doneVisibility = View.VISIBLE;
        builder.helpVisibility = View.VISIBLE;
        Header header = builder.build();
        HeaderState state = new HeaderState();
        state.title = "Lens Flare";
        state.restoreIcon = "back";
        state.doneIcon = "done";
        state.helpIcon = "tutorial_help";
        header.update(state);
        View view = (View) header.headerView;
        activity.setContentView(view);

        assertEquals("Lens Flare", ((TextView) view.findViewById(IdRes.title_text)).getText().toString());
        for (int slot : new int[]{IdRes.back_imgView_rel, IdRes.done_imgView_rel, IdRes.help_imgView_rel}) {
            ((ViewGroup) view.findViewById(slot)).getChildAt(0).performClick();
        }
        assertEquals(List.of("back", "done", "help"), events);
    }

    @Test
    public void hiddenButtonsAreNotBuiltAndAListenerIsRequired() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Header header = Header.newBuilder(activity, listener).build();
        header.update(new HeaderState());
        View view = (View) header.headerView;
        assertEquals(View.GONE, view.findViewById(IdRes.done_imgView_rel).getVisibility());
        assertEquals(0, ((ViewGroup) view.findViewById(IdRes.help_imgView_rel)).getChildCount());
        assertThrows(RuntimeException.class, () -> Header.newBuilder(activity, null).build());
    }
}
