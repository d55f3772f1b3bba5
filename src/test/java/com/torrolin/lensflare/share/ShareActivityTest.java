/*
 * Robolectric tests for the share screen. Native graphics let a real PNG be encoded here and
 * decoded by the activity. setUp clears the billing singletons and writes a 40×30 PNG to the cache
 * directory, and open passes its file Uri as the intent data. The tests cover sharing with and
 * without a subscription, the interstitial ad, and the rate, feedback, more-apps, home and back
 * controls, using the intents recorded by the shadow activity.
 */
package com.torrolin.lensflare.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import app.share.SharePresenter;

import com.google.android.gms.ads.MobileAds;
import com.torrolin.lensflare.R;
import com.torrolin.lensflare.home.view.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    Uri picture;

    @Before
    public void setUp() throws Exception {
        testing.Billing.reset();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. The file only needs to be a
            // valid picture for the screen to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = Uri.fromFile(file);
    }

    ShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).setData(picture);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sharesThePictureWithTheTextThenShowsTheInterstitial() {
        // Queueing a fill makes the interstitial load, so it reports loaded before the share.
        MobileAds.fillNextLoad();
        ShareActivity activity = open();
        SharePresenter presenter = (SharePresenter) activity.presenter;
        assertNotNull(((ImageView) activity.findViewById(R.id.share_image_picture)).getDrawable());
        assertTrue(presenter.interstitialAd.isLoaded());

        // Sharing starts a chooser around an ACTION_SEND intent that carries the picture as its
        // stream and text containing the package name. Afterwards the interstitial no longer
        // reports loaded.
        activity.findViewById(R.id.share_image_shareLayout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(picture, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
        assertFalse(presenter.interstitialAd.isLoaded());
    }

    @Test
    public void aSubscriberSharesThePictureAlone() {
        // With a purchased monthly subscription the share intent has no text, and no interstitial
        // is ever created.
        testing.Billing.record(RuntimeEnvironment.getApplication().getString(R.string.monthly_subs_sku), 1);
        ShareActivity activity = open();
        activity.findViewById(R.id.share_image_shareLayout).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(((SharePresenter) activity.presenter).interstitialAd);
    }

    @Test
    public void rateFeedbackMoreAppsHomeAndBackFireTheirIntents() {
        ShareActivity activity = open();
        activity.findViewById(R.id.share_image_rateLayout).performClick();
        // Rating goes through startActivityForResult with request code 2299 and a Play Store
        // details link built from the package name.
        ShadowActivity.IntentForResult rate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.intent.getDataString());
        assertEquals(2299, rate.requestCode);

        activity.findViewById(R.id.shareImage_HelpAndFeedBack).performClick();
        ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SENDTO, mail.intent.getAction());
        assertTrue(mail.intent.getDataString().startsWith("mailto:" + activity.getString(R.string.support_email_id)));

        // A RESULT_OK from the mail intent swaps the feedback entry for the more-apps entry. That
        // entry is then clicked to open the developer page named by dev_name.
        shadowOf(activity).receiveResult(mail.intent, Activity.RESULT_OK, null);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.shareImage_HelpAndFeedBack).getVisibility());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.shareImage_MoreApps).getVisibility());
        activity.findViewById(R.id.share_image_moreAppLayout).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("developer?id=" + activity.getString(R.string.dev_name)));

        activity.findViewById(R.id.share_image_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home relaunches HomeActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        activity.findViewById(R.id.share_image_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
