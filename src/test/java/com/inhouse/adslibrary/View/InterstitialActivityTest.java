/*
 * Tests the house interstitial ad activity: a stored JSON response in a static field of
 * InterstitialLoader supplies the ads, and the activity is started with a developer name extra.
 * Once the ad view is added to the container, tests tap its close button or the ad itself and
 * check that the activity finishes, and that a tap also starts a view intent. Without a stored
 * response, a loading dialog is expected to open and then close. The static response is cleared
 * after each test so it never leaks into the next.
 */
package com.inhouse.adslibrary.View;

import static testing.Loopers.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import ads.core.InterstitialLoader;
import app.ads.view.HouseInterstitialAd;
import app.image.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    /**
     * One ad with id 5, whose URL is the page the ad tap is expected to open.
     */
    static final String ADS = "{\"data\":[{\"Id\":5,\"Ad_Image\":\"http://localhost:1/ad.png\","
            + "\"Package_Name\":\"com.example.other\",\"URL\":\"https://example.com/app\"}]}";

    /**
     * The response is a static field, so it is reset here; otherwise a later test would still see
     * ads.
     */
    @After
    public void tearDown() {
        InterstitialLoader.response = null;
    }


    /**
     * Stores the ads, starts the activity with a "dev_name" extra and waits until the container
     * holds exactly one child, the ad view.
     */
    static InterstitialActivity open() throws InterruptedException {
        InterstitialLoader.response = ADS;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialActivity.class);
        intent.putExtra("dev_name", "Some+Developer");
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().visible().get();
        FrameLayout container = activity.findViewById(com.torrolin.lensflare.R.id.interstitial_container);
        await(() -> container.getChildCount() == 1);
        return activity;
    }

    @Test
    public void showsTheAdAndClosesFromItsButton() throws Exception {
        InterstitialActivity activity = open();
        assertEquals(5, activity.ad.adId);
        View close = activity.ad.adView.getView().findViewById(R.id.viewButton_imageView);
        // the close button shows once the ad image has loaded or failed to
        await(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPage() throws Exception {
        InterstitialActivity activity = open();
        // A tap on the ad is expected to start ACTION_VIEW with the ad's URL and to finish the
        // interstitial.
        activity.ad.adView.getView().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/app", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStoredAdsTheLoadingDialogCloses() throws Exception {
        // No response is stored here, so only the loading ProgressDialog appears, and the test
        // waits for it to be dismissed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialActivity.class);
        intent.putExtra("dev_name", "Some+Developer");
        Robolectric.buildActivity(InterstitialActivity.class, intent).setup().visible();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        await(() -> !loading.isShowing());
    }

    @Test
    public void refusesAnEmptyDeveloperName() {
        // The host activity is built but never set up; an empty developer name must make the ad's
        // constructor throw.
        InterstitialActivity host = Robolectric.buildActivity(InterstitialActivity.class).get();
        assertThrows(RuntimeException.class, () -> new HouseInterstitialAd(
                new HouseInterstitialAd.InterstitialConfig(RuntimeEnvironment.getApplication(), host, ""), null));
    }
}
