package app.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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
