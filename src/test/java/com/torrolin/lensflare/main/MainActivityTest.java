/*
 * Covers how MainActivity opens a photo: upright turning and fitting, the empty state for an
 * unreadable file, header updates, subscriber state, the tutorial, and leaving with unsaved work.
 * Its static helpers are shared with EditingTest. photo writes a two-coloured JPEG with a chosen
 * EXIF orientation, and open starts the activity with that Uri as the home does. tutorialSeen
 * turns the tutorial off through shared preferences, manager reaches the ImageEffectManager, and
 * drawn, reddish and bluish read colours back from rendered views. Tests that do not study the
 * tutorial must call tutorialSeen before open.
 */
package com.torrolin.lensflare.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.creation.dialog.GeneralDialogPresenter;
import app.editor.controls.MainPresenter;
import app.effect.core.ImageEffectManager;
import app.effect.layer.EffectPresenter;
import app.header.Header;
import app.header.HeaderState;
import app.header.IdRes;
import app.image.list.ImageTextRecycler;
import app.preview.Ids;
import app.preview.PreviewPresenterImpl;
import app.resources.EffectPanelPresenter;
import app.tutorial.IdResources;
import app.tutorial.TutorialController;
import app.tutorial.model.Step;
import app.tutorial.model.StepAction;

import com.torrolin.lensflare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears recorded purchases so that a subscription from one test never removes another
        // test's watermark.
        testing.Billing.reset();
    }

    /** A 400 x 300 JPEG, red on the left and blue on the right, stored with an EXIF orientation. */
    static Uri photo(int orientation) throws Exception {
        // Blue fills the whole picture and red then covers x 0 to 200, so the left half is red and
        // the right half blue.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 200, 300, red);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the colours within the margins that reddish and bluish allow.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation is written into the JPEG's EXIF afterwards, leaving the stored pixels
        // unrotated.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    /** Started as the home starts it: the photo's Uri as the intent's data. */
    static MainActivity open(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setData(uri);
        // setup runs the lifecycle to resumed, and visible attaches the window so that views get
        // measured. Idling the main looper then runs the work posted during start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void tutorialSeen() {
        // Writes false under NEED_TO_SHOW_TUTORIAL in LensFlarePref. The activity reads this at
        // start, so the call must come before open.
        RuntimeEnvironment.getApplication().getSharedPreferences("LensFlarePref", Context.MODE_PRIVATE)
                .edit().putBoolean("NEED_TO_SHOW_TUTORIAL", false).commit();
    }

    static ImageEffectManager manager(MainActivity activity) {
        // When no picture could be loaded the model is null, and the cast then yields null too.
        return (ImageEffectManager) ((PreviewPresenterImpl) ((MainPresenter) activity.presenter).previewPresenter).model;
    }

    static Bitmap drawn(View view) {
        // The bitmap matches the view's current size, so the view must already be laid out;
        // Bitmap.createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean reddish(int pixel) {
        // The thresholds leave room for compression and scaling: red above 200 with blue below 60
        // counts as red, and bluish is the mirror case.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    static boolean bluish(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void showsThePhotoUprightAndFittedWithTheWatermark() throws Exception {
        tutorialSeen();
        MainActivity activity = open(photo(ExifInterface.ORIENTATION_ROTATE_90));
        MainPresenter presenter = (MainPresenter) activity.presenter;
        View preview = activity.findViewById(R.id.rl_preview_image_effect);
        // turned upright the photo is 300 x 400; fitted into the preview and made even
        int[] fitted = app.effect.core.ImageSizing.Fit.compute(300, 400, preview.getWidth(), preview.getHeight());
        assertEquals(fitted[0] - fitted[0] % 2, presenter.maxWidth);
        assertEquals(fitted[1] - fitted[1] % 2, presenter.maxHeight);

        ImageEffectManager manager = manager(activity);
        // Only the base pass exists before any effect is added, and the effect view is exactly
        // maxWidth wide.
        assertEquals(1, manager.renderer.passes.size());
        assertEquals(8022, manager.renderer.passes.get(0).layer.viewId);
        View effectView = (View) manager.view;
        assertEquals(presenter.maxWidth, effectView.getWidth());
        Bitmap shown = drawn(effectView);
        // the photo's left half is on top once it is turned upright
        assertTrue(reddish(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4)));
        assertTrue(bluish(shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 3 / 4)));

        assertEquals(View.VISIBLE, activity.findViewById(Ids.watermark_rel).getVisibility());
    }

    @Test
    public void anUnreadablePictureLeavesThePreviewEmptyAndEffectsStillAdd() {
        tutorialSeen();
        // The file does not exist, so loading fails. The preview keeps a null model, yet an effect
        // can still be added and the activity stays open.
        MainActivity activity = open(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.jpg")));
        MainPresenter presenter = (MainPresenter) activity.presenter;
        assertNull(((PreviewPresenterImpl) presenter.previewPresenter).model);
        EffectPresenter layers = (EffectPresenter) presenter.effectPresenter;
        layers.addView.getView().performClick();
        testing.Loopers.settle(activity);
        ((ImageTextRecycler) ((EffectPanelPresenter) presenter.commonEffectPanel).effectList).findViewByName(0, "ACTION_VIEW_COMPLETE").performClick();
        assertEquals(1, layers.layerManager.getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondHeaderUpdateKeepsOneOfEachButton() throws Exception {
        tutorialSeen();
        MainActivity activity = open(photo(ExifInterface.ORIENTATION_NORMAL));
        Header header = (Header) ((MainPresenter) activity.presenter).headerPresenter;
        HeaderState state = new HeaderState();
        state.title = "Again";
        state.doneIcon = "done";
        // This update follows the one made during start. Each button container must still hold a
        // single child, so updating replaces the buttons rather than adding new ones.
        header.update(state);
        View view = (View) header.headerView;
        assertEquals(1, ((ViewGroup) view.findViewById(IdRes.done_imgView_rel)).getChildCount());
        assertEquals(1, ((ViewGroup) view.findViewById(IdRes.back_imgView_rel)).getChildCount());
    }

    @Test
    public void aSubscriberGetsNoWatermark() throws Exception {
        tutorialSeen();
        // Recorded before open, so the activity sees the subscription as it starts: the watermark
        // is hidden and isSubscribed is set.
        testing.Billing.record(RuntimeEnvironment.getApplication().getString(R.string.yearly_subs_sku), 1);
        MainActivity activity = open(photo(ExifInterface.ORIENTATION_NORMAL));
        assertEquals(View.GONE, activity.findViewById(Ids.watermark_rel).getVisibility());
        assertTrue(((MainPresenter) activity.presenter).isSubscribed);
    }

    @Test
    public void theTutorialStartsOnFirstUseAndIsWalked() throws Exception {
        // tutorialSeen is not called here, so the first-use tutorial starts. Idling 300 ms lets
        // the first step show, with its base image text and a visible skip button.
        MainActivity activity = open(photo(ExifInterface.ORIENTATION_NORMAL));
        MainPresenter presenter = (MainPresenter) activity.presenter;
        TutorialController tutorial = presenter.tutorialController;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(tutorial.overlay.getParent());
        TextView text = tutorial.overlay.findViewById(IdResources.tutorialText);
        assertEquals(activity.getString(R.string.tutorial_msg_baseimage), text.getText().toString());
        assertEquals(View.VISIBLE, tutorial.overlay.findViewById(IdResources.layout_skip).getVisibility());

        // showStep(2) displays step 2, and currentIndex is set to match, so Next moves on to the
        // add-effect message.
        tutorial.showStep(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tutorial.currentIndex = 2;
        tutorial.overlay.findViewById(IdResources.layout_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(activity.getString(R.string.tutorial_msg_add_effect), text.getText().toString());

        // Skip jumps to the help step. Done then detaches the overlay and stores false, so the
        // tutorial does not come back.
        tutorial.overlay.findViewById(IdResources.layout_skip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(text.getText().toString().startsWith(activity.getString(R.string.tutorial_msg_help)));
        tutorial.overlay.findViewById(IdResources.layout_done).performClick();
        assertNull(tutorial.overlay.getParent());
        assertFalse(presenter.sharedPref.getBoolean("NEED_TO_SHOW_TUTORIAL", true));
    }

    @Test
    public void aStepWhoseViewNeverShowsEndsTheTutorial() throws Exception {
        tutorialSeen();
        MainActivity activity = open(photo(ExifInterface.ORIENTATION_NORMAL));
        MainPresenter presenter = (MainPresenter) activity.presenter;
        TutorialController tutorial = presenter.tutorialController;
        // The preference is set to true first, so that the false written when the tutorial ends
        // can be observed.
        presenter.sharedPref.edit().putBoolean("NEED_TO_SHOW_TUTORIAL", true).commit();
        // A single step names a view that never exists. After five seconds of idle time, the
        // controller has removed the overlay and marked the tutorial done.
        tutorial.steps = new java.util.ArrayList<>();
        tutorial.steps.add(new Step("NO_SUCH_VIEW", StepAction.NEXT, null));
        tutorial.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(tutorial.overlay.getParent());
        assertFalse(presenter.sharedPref.getBoolean("NEED_TO_SHOW_TUTORIAL", true));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        tutorialSeen();
        MainActivity activity = open(photo(ExifInterface.ORIENTATION_NORMAL));
        GeneralDialogPresenter dialog = (GeneralDialogPresenter) ((MainPresenter) activity.presenter).unsavedWorkDialog;
        // Back shows the unsaved-work dialog. Cancel dismisses it and keeps the activity; a second
        // back press followed by done finishes it.
        activity.onBackPressed();
        assertTrue(dialog.dialog.isShowing());
        View buttons = (View) dialog.view;
        assertEquals(activity.getString(R.string.unsaved_work), ((TextView) buttons.findViewById(R.id.general_dialog_title_textView)).getText().toString());
        buttons.findViewById(R.id.general_dialog_cancel_textView).performClick();
        assertFalse(dialog.dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        buttons.findViewById(R.id.general_dialog_done_textView).performClick();
        assertTrue(activity.isFinishing());
    }
}
