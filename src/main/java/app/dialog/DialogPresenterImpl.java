/*
 * Builds and drives a dialog that cannot be cancelled by the user. The constructor validates
 * Options, creates a DialogView wired back to this presenter, applies every style option to it and
 * wraps it in a Dialog. updateContent later fills in the texts, and show and dismiss control
 * visibility. Button clicks travel from the view's click listeners to onDone or onCancel here and
 * then to the caller's DialogListener. Context and listener are held only weakly, so the caller
 * must keep them alive for callbacks to arrive.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

public class DialogPresenterImpl implements DialogPresenter {
    /**
     * A weak reference, so the presenter does not keep the context alive; get() returns null once
     * it has been collected.
     */
    public WeakReference<Context> context;
    public DialogContentView dialogView;
    public Dialog dialog;
    public WeakReference<DialogPresenter.DialogListener> listener;

    @Override
    public void updateContent(DialogContent content){
        if(content.title != null && !content.title.equals("")) dialogView.setTitleText(content.title);
        if(content.description != null && !content.description.equals("")) dialogView.setDialogDescriptionText(content.description);
        if(content.cancelButtonText != null && !content.cancelButtonText.equals("")) dialogView.setCancelButtonText(content.cancelButtonText);
        if(content.doneButtonText != null && !content.doneButtonText.equals("")) dialogView.setDoneButtonText(content.doneButtonText);
    }

    public DialogPresenterImpl(Options options){
        // Both checks run before anything is built, so a missing context or listener fails at once
        // with a RuntimeException.
        if(options.context == null) throw new RuntimeException("context cannot be null");
        if(options.listener == null) throw new RuntimeException("GeneralDialogPresenterListener cannot be null");
        this.context = new WeakReference<>(options.context);
        this.listener = new WeakReference<>(options.listener);
        // The view receives this presenter so that its button listeners can call back into onDone
        // and onCancel.
        DialogView view = new DialogView(context.get(), this);
        dialogView = view;
        // setTextColor belongs to DialogView but not to DialogContentView, so it is called through
        // the concrete local variable.
        view.setTextColor(options.textColor);
        dialogView.setTitleTextColor(options.titleTextColor);
        if(options.titleFontPath != null && !options.titleFontPath.equals("")) {
            // The path is relative to the app's assets, and Typeface.createFromAsset throws if the
            // asset is missing.
            Typeface myTypeface = Typeface.createFromAsset(context.get().getResources().getAssets(), options.titleFontPath);
            dialogView.setTitleTextFontFace(myTypeface);
        }
        if(options.textFontPath != null && !options.textFontPath.equals("")) {
            Typeface myTypeface = Typeface.createFromAsset(context.get().getResources().getAssets(), options.textFontPath);
            dialogView.setTextFontFace(myTypeface);
        }
        dialogView.setHeaderTextSize(options.headerTextSize);
        dialogView.setTextSize(options.textSize);
        dialogView.setButtonTextSize(options.buttonTextSize);
        dialogView.setHeaderBackgroundColor(options.headerBackgroundColor);
        dialogView.setViewBackgroundColor(options.viewBackgroundColor);
        dialogView.setButtonBackgroundColor(options.buttonBackgroundColor);
        dialogView.setButtonTextColor(options.buttonTextColor);
        dialogView.setCancelBtnBackgroundColor(options.cancelButtonBackgroundColor);
        dialogView.setDoneBtnVisibility(options.doneButtonVisibility);
        dialog = new Dialog(context.get());
        // This call must come before setContentView, because Android rejects window feature
        // requests once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With outside taps and back presses both disabled, the dialog stays up until dismiss is
        // called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView((View)dialogView);
        dialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        // Drops only the view reference; the Dialog itself is neither dismissed nor released here.
        dialogView = null;
    }

    @Override
    public void onDone() {
        // The click is ignored if the listener has been garbage collected.
        if(listener.get() != null) listener.get().onDone();
    }

    @Override
    public void onCancel() {
        if(listener.get() != null) listener.get().onCancel();
    }

    @Override
    public void show() {
        if (dialog != null) {
            // A dialog that is already visible is dismissed first, so show always ends with a
            // freshly shown dialog.
            if (dialog.isShowing())
                dialog.dismiss();
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        // The isShowing guard makes a second dismiss, or a dismiss before show, do nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Sizes are in sp and colors are ARGB ints. Background colors default to 0, which is fully
     * transparent. Title, text and button text default to opaque black. doneButtonVisibility takes
     * a View visibility constant.
     */
    public static class Options {
        /**
         * The presenter constructor copies this into a WeakReference, but the Options object
         * itself still refers to it strongly.
         */
        public Context context;
        public DialogListener listener;
        /**
         * Font paths are relative to assets; a null or empty path keeps the layout's typeface.
         */
        public String titleFontPath;
        public String textFontPath;
        public int textColor = 0xff000000;
        public int titleTextColor = 0xff000000;
        public int headerTextSize = 16;
        public int textSize = 12;
        public int buttonTextSize = 12;
        public int headerBackgroundColor = 0;
        public int viewBackgroundColor = 0;
        public int buttonBackgroundColor = 0;
        public int cancelButtonBackgroundColor = 0;
        public int buttonTextColor = 0xff000000;
        public int doneButtonVisibility = View.VISIBLE;

        /**
         * Both arguments are required, because the presenter constructor throws if either is null.
         */
        public Options(Context context, DialogListener listener){
            this.context = context;
            this.listener = listener;
        }
    }
}
