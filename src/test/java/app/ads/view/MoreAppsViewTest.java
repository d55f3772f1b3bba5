/*
 * Robolectric tests of MoreAppsView: one feeds a three-app response through the load listener and
 * checks that the installed app is left out, the order is kept and a tap opens that app's URL; the
 * other checks that the header's text size follows the font scale.
 */
package app.ads.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.image.list.ImageTextRecycler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsViewTest {

    /**
     * Builds one app record as JSON; the id is reused as Id, SequenceNo and icon name so each
     * record differs.
     */
    static String app(int id, String name, String pkg) {
        return "{\"Id\":" + id + ",\"App_Name\":\"" + name + "\",\"Package_Name\":\"" + pkg + "\","
                + "\"App_Icon\":\"http://localhost:1/" + id + ".png\",\"URL\":\"https://example.com/" + pkg + "\","
                + "\"SequenceNo\":" + id + ",\"Requesting_App\":\"x\",\"Account_Name\":\"x\",\"Status\":\"1\","
                + "\"Created_Date\":\"2020-01-01\"}";
    }

    @Test
    public void listsTheAppsNotInstalledAndOpensOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering this package makes the second record count as installed.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        MoreAppsView moreApps = new MoreAppsView(new MoreAppsView.MoreAppsConfig(activity), null);
        activity.setContentView((View) moreApps.adView);
        new MoreAppLoadSuccessListener(moreApps).onResponse("{\"data\":[" + app(1, "Painter", "com.example.painter")
                + "," + app(2, "Old", "com.example.installed") + "," + app(3, "Clock", "com.example.clock") + "]}");
        // The list is filled asynchronously, so the test waits on the looper until the adapter has
        // items.
        testing.Loopers.await(() -> ((ImageTextRecycler) moreApps.adapter).items != null);
        assertEquals("Painter", ((ImageTextRecycler) moreApps.adapter).items.get(0).name);
        assertEquals("Clock", ((ImageTextRecycler) moreApps.adapter).items.get(1).name);
        assertEquals(2, moreApps.adapter.getCount());

        // Position 1 of the filtered list is Clock, the third record, so its URL is the one
        // started.
        moreApps.itemClickListener.onToggle(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/com.example.clock", opened.getDataString());
    }

    @Test
    public void theHeaderSizeFollowsTheUsersFontScale() {
        RuntimeEnvironment.setFontScale(2f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreAppsView moreApps = new MoreAppsView(new MoreAppsView.MoreAppsConfig(activity), null);
        TextView header = ((View) moreApps.adView).findViewById(ads.core.ViewIds.inHouseAddLib_otherApp_textView);
        // The expected size is 16 sp times font scale 2 times the display density, computed the
        // same way the view should; 0.5 px covers rounding.
        float scaled = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics());
        assertEquals(scaled, header.getTextSize(), 0.5f);
    }
}
