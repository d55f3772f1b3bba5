/*
 * Drives the home screen under Robolectric, always reaching HomeActivity through the intent the
 * splash screen starts, so every launch follows the app's own path. Each test builds a fresh
 * activity with home(), which keeps its ActivityController in a field so that pause and resume
 * replay the lifecycle on that same instance. Billing state is cleared before each test and
 * written through testing.Billing. Storage permission is granted through the shadow application.
 * Results are read from views, from started intents and from the presenter's dialogs.
 */
package com.torrolin.lensflare.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.creation.dialog.GeneralDialogPresenter;
import app.home.Ids;
import app.home.HomePresenter;
import app.permission.dialog.PermissionDialog;

import com.msl.mediapicker.media_activity.MainPickerActivity;
import com.torrolin.lensflare.R;
import com.torrolin.lensflare.main.MainActivity;
import com.torrolin.lensflare.my_creation.MyCreationActivity;
import com.torrolin.lensflare.premium.PremiumBillingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set by every home() call and replaced by the next one, so pause().resume() always acts on
     * the activity built most recently.
     */
    ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Clears recorded purchases so that a subscription written by one test never hides the
        // banner in another.
        testing.Billing.reset();
    }

    HomeActivity home() {
        // The splash activity is set up only to capture the intent it starts. HomeActivity is then
        // built with that intent, so its extras and flags match a real launch.
        Intent start = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(HomeActivity.class, start).setup().visible();
        // Runs work the activity posted during setup, such as showing dialogs or binding the
        // slider, before any test inspects views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Must run before home() in any test that expects no storage prompt, because the prompt is
     * decided while the activity starts.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static HomePresenter presenter(HomeActivity home) {
        // Gives access to the presenter's package-visible fields. The cast throws if the activity
        // holds a presenter of another type.
        return (HomePresenter) home.presenter;
    }

    @Test
    public void theStartOpensHomeAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsOneSliderWithItsDotsAndTheBanner() {
        grantStorage();
        HomeActivity home = home();
        ViewGroup holder = home.findViewById(R.id.home_recycler_rel_layout);
        assertEquals(1, holder.getChildCount());
        RecyclerView slider = (RecyclerView) holder.getChildAt(0);
        assertEquals(3, slider.getAdapter().getItemCount());
        // Forcing a rebind and idling the looper lays out the rows; without it,
        // findViewByPosition(1) could return null. The row then holds one dot per slider item, 3
        // here.
        slider.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        View row = slider.getLayoutManager().findViewByPosition(1);
        assertEquals(3, ((LinearLayout) row.findViewById(Ids.doted_linear_layout)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_adView).getVisibility());

        // The subscription is recorded after start, so only the pause and resume that follow can
        // hide the banner. The holder still has exactly one child afterwards, so resuming does not
        // add a second slider.
        testing.Billing.record(home.getString(R.string.yearly_subs_sku), 1);
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.home_adView).getVisibility());
        assertEquals(1, holder.getChildCount());
    }

    @Test
    public void aSubscriptionBoughtFromHomeHidesTheBanner() {
        grantStorage();
        HomeActivity home = home();
        home.findViewById(R.id.home_activity_imageView_premium_background).performClick();
        ShadowActivity.IntentForResult premium = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PremiumBillingActivity.class.getName(), premium.intent.getComponent().getClassName());
        // The result below is routed by this request code. The monthly purchase is recorded before
        // the result arrives so that the result handler already sees it.
        assertEquals(12589, premium.requestCode);
        testing.Billing.record(home.getString(R.string.monthly_subs_sku), 1);
        shadowOf(home).receiveResult(premium.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, home.findViewById(R.id.home_adView).getVisibility());
    }

    @Test
    public void theStoragePromptShowsWhileAccessIsMissing() {
        HomeActivity home = home();
        // Storage is not granted in this test, so the presenter has built and shown the permission
        // dialog.
        PermissionDialog prompt = (PermissionDialog) presenter(home).permissionView;
        assertTrue(prompt.dialog.isShowing());
        View view = (View) prompt.dialogView;
        // The right button dismisses the prompt and asks for the permission, with the request code
        // the activity sends.
        view.findViewById(R.id.permission_layout_right_button).performClick();
        assertFalse(prompt.dialog.isShowing());
        assertEquals(922, shadowOf(home).getLastRequestedPermission().requestCode);

        // With access still missing, resuming shows the prompt again. Its left button then opens
        // this app's details screen in system settings.
        controller.pause().resume();
        assertTrue(prompt.dialog.isShowing());
        view.findViewById(R.id.permission_layout_left_button).performClick();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());

        // After the grant, a newly built activity never creates the prompt, so the field stays
        // null.
        grantStorage();
        HomeActivity granted = home();
        assertEquals(null, presenter(granted).permissionView);
    }

    @Test
    public void backAsksBeforeLeaving() {
        grantStorage();
        HomeActivity home = home();
        GeneralDialogPresenter exit = (GeneralDialogPresenter) presenter(home).exitDialog;
        // Cancel keeps the activity running. A second back press reuses the same dialog, and done
        // finishes the activity.
        home.onBackPressed();
        assertTrue(exit.dialog.isShowing());
        ((View) exit.view).findViewById(R.id.general_dialog_cancel_textView).performClick();
        assertFalse(exit.dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((View) exit.view).findViewById(R.id.general_dialog_done_textView).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPickedPhotoOpensTheEditor() {
        grantStorage();
        HomeActivity home = home();
        home.findViewById(R.id.select_image_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MainPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is started for a result with this request code and carries a MediaPickerInfo
        // extra.
        assertEquals(33333, pick.requestCode);
        assertNotNull(pick.intent.getExtras().get("MediaPickerInfo"));

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(photo);
        // The picker's reply carries the chosen Uris under imageUriList. With one photo picked,
        // the editor is started with that Uri as its data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("imageUriList", picked));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
    }

    @Test
    public void myCreationsAndThePrivacyPolicyOpen() {
        grantStorage();
        HomeActivity home = home();
        home.findViewById(R.id.my_creation_layout).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_activity_imageView_pp_background).performClick();
        // The privacy policy opens through a chooser, whose wrapped view intent carries the URL
        // string from resources.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.privacy_policy_url), view.getDataString());
    }
}
