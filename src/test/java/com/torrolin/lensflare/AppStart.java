/*
 * Follows the app's start-up chain from the splash screen, repeatedly building each Activity the
 * previous one started until none is pending. After letting late image loads settle, it prints
 * which Activity ended up showing and saves its decor view as a PNG.
 */
package com.torrolin.lensflare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torrolin.lensflare.home.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, under Robolectric (this app's host here): SplashActivity,
 * then each Activity it starts, as Android would. Prints the Activity that shows and writes a
 * picture of its window to target/app-start.png. Not part of the test run; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w300dp-h500dp-256dpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // A start may be recorded on the application or on the current activity, so both are
        // checked; the loop ends when neither has a pending intent.
        Activity showing = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next = shadowOf(showing).getNextStartedActivity()) != null) {
            // The next intent's component class name is loaded and built as the new showing
            // activity, then the main looper is idled so its own starts are recorded.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            showing = Robolectric.buildActivity(type, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the slider's pictures arrive from Glide's threads
        for (int i = 0; i < 40; i++) {
            // Forty rounds of 25 ms sleep plus idle give background image loads about one second
            // to post their results.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Showing: " + showing.getClass().getName());
        // the window as the 480 x 800 display laid it out
        View root = showing.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture matches what the window
        // shows.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist; PNG is lossless, so the quality value of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
