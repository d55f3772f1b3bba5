/*
 * Exercises the permission dialog under Robolectric: a DialogContent with a header, two button
 * labels and a list of PermissionInfo rows is populated into the dialog, which is then shown and
 * inspected. Each permission becomes one child row holding a name and an icon looked up by
 * iconName. Calling populate again replaces the rows. Button taps are recorded through a
 * PermissionListener in the order they happen.
 */
package app.permission.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.permission.widget.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    /**
     * Filled by the listener below; the final assertion checks its exact order.
     */
    final List<String> events = new ArrayList<>();
    final PermissionDialogApi.PermissionListener listener = new PermissionDialogApi.PermissionListener() {
        @Override
        public void onAccept() {
            events.add("accept");
        }

        @Override
        public void onDecline() {
            events.add("decline");
        }
    };

    /**
     * The description is derived from the title, so "Photos" gets "Photos access"; icon may be
     * null or a name with no matching resource.
     */
    static PermissionInfo info(String title, String icon) {
        PermissionInfo info = new PermissionInfo();
        info.title = title;
        info.description = title + " access";
        info.iconName = icon;
        return info;
    }

    /**
     * The varargs are copied into a mutable ArrayList rather than stored as the fixed-size list
     * List.of returns.
     */
    static DialogContent content(PermissionInfo... infos) {
        DialogContent content = new DialogContent();
        content.headerText = "Permission";
        content.leftButtonText = "Settings";
        content.rightButtonText = "OK";
        content.permissions = new ArrayList<>(List.of(infos));
        return content;
    }

    @Test
    public void fillsRowsAndReportsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialog dialog = new PermissionDialog(new PermissionDialog.DialogConfig(activity, listener));
        // Two rows: "lock_crown" resolves to a drawable, while "no_such_icon" resolves to nothing
        // and the test expects that row's icon to be empty.
        dialog.populate(content(info("Photos", "lock_crown"), info("Media", "no_such_icon")));
        dialog.show();
        assertTrue(dialog.dialog.isShowing());

        PermissionDialogLayout layout = (PermissionDialogLayout) dialog.dialogView;
        LinearLayout rows = layout.findViewById(R.id.permission_layout_discriptive_linearLayout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Permission", layout.text(R.id.permission_layout_header_textView).getText().toString());
        assertEquals("Photos", ((TextView) rows.getChildAt(0).findViewById(R.id.permission_item_name_textView)).getText().toString());
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.permission_item_icon_imageView)).getDrawable());
        assertNull(((ImageView) rows.getChildAt(1).findViewById(R.id.permission_item_icon_imageView)).getDrawable());

        // populating again replaces the rows
        dialog.populate(content(info("Camera", null)));
        assertEquals(1, rows.getChildCount());

        // The left button is hidden, but performClick still runs its listener, so the left tap
        // records "accept" and the right one "decline".
        dialog.setLeftButtonVisibility(View.GONE);
        assertEquals(View.GONE, layout.findViewById(R.id.permission_layout_left_button).getVisibility());
        layout.findViewById(R.id.permission_layout_left_button).performClick();
        layout.findViewById(R.id.permission_layout_right_button).performClick();
        assertEquals(List.of("accept", "decline"), events);
    }
}
