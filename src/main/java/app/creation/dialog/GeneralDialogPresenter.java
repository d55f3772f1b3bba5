/*
 * Builds a styled, non-cancelable dialog from a Builder and relays its button taps. The
 * constructor creates a GeneralDialogView bound to this presenter, applies the Builder's colors,
 * fonts, sizes and done-button visibility, and makes the view the dialog's content. Cancel and
 * done taps reach onNegative and onPositive, which forward to the Listener only while it is still
 * referenced. Callers set text with setContent, then show and hide as needed, and call onDestroy
 * last.
 */
package app.creation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

public class GeneralDialogPresenter implements GeneralDialogPresenterContract {

    /**
     * Held weakly, so if the caller keeps no other reference to its Listener, button taps are
     * dropped once that Listener is collected.
     */
    public WeakReference<GeneralDialogPresenterContract.Listener> listenerRef;


    public WeakReference<Context> contextRef;
    public Dialog dialog;
    public GeneralDialogViewContract view;

    /**
     * Constructs a new instance from the given Builder instance
     * @param builder - Builder instance of GeneralDialogPresenter
     * @see   Builder
     */
    public GeneralDialogPresenter(Builder builder) {

        //validate inputs
        if(builder.context == null) throw new RuntimeException("context cannot be null");
        // Both checks run before anything is built, so a failed check leaves no dialog behind.
        if(builder.listener == null) throw new RuntimeException("GeneralDialogPresenterListener cannot be null");

        //create weak references
        contextRef = new WeakReference<>(builder.context);
        listenerRef = new WeakReference<>(builder.listener);

        //create view
        GeneralDialogView dialogView = new GeneralDialogView(contextRef.get(),this);
        view = dialogView;

        //set colors
        dialogView.setTextColor(builder.textColor);
        view.setTitleTextColor(builder.titleTextColor);

        //set fonts
        String customFont;
        // A font is loaded only for a non-empty path, read from the app's assets. Otherwise the
        // layout's own typeface stays.
        if(builder.titleTextFont != null && !builder.titleTextFont.equals("")){
            customFont = builder.titleTextFont;
            Typeface customFontFace = Typeface.createFromAsset(contextRef.get().getResources().getAssets(), customFont);
            view.setTitleTextFontFace(customFontFace);
        }
        if(builder.textFont != null && !builder.textFont.equals("")){
            customFont = builder.textFont;
            Typeface customFontFace = Typeface.createFromAsset(contextRef.get().getResources().getAssets(), customFont);
            view.setTextFontFace(customFontFace);
        }

        //set sizes
        view.setHeaderTextSize(builder.headerTextSize); //16
        // The view applies these sizes with COMPLEX_UNIT_SP, so they are in sp.
        view.setTextSize(builder.textSize);  //12
        view.setButtonTextSize(builder.buttonTextSize); //12

        //set background colors
        view.setHeaderBackgroundColor(builder.headerBackgroundColor);
        view.setViewBackgroundColor(builder.viewBackgroundColor);
        view.setButtonBackgroundColor(builder.buttonBackgroundColor);
        view.setButtonTextColor(builder.buttonTextColor);
        view.setCancelBtnBackgroundColor(builder.cancelButtonBackgroundColor);


        //set done button visibility
        view.setDoneBtnVisibility(builder.doneButtonVisibility); //0


        //create dialog
        dialog = new Dialog(contextRef.get());
        // With no title bar, and with cancel turned off for the back key and outside touches, the
        // dialog stays up until something calls hide or onDestroy.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The cast holds because view is the GeneralDialogView created above, which is a
        // RelativeLayout.
        dialog.setContentView((View)view);
        dialog.setCancelable(false);
    }

    @Override
    public void onPositive() {
        if(listenerRef.get() != null){
            listenerRef.get().onPositive();
        }
    }

    @Override
    public void onNegative() {
        if(listenerRef.get() != null){
            listenerRef.get().onNegative();
        }
    }


    /**
     * Show the general dialog view
     * @see  GeneralDialogPresenterContract
     */
    @Override
    public void show() {
        // A dialog that is already showing is dismissed and shown again. A null dialog makes this
        // call do nothing.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            dialog.show();
        }
    }

    /**
     * Hide the general dialog view
     * @see  GeneralDialogPresenterContract
     */
    @Override
    public void hide() {
        // Dismisses only while showing, so calling it on a hidden dialog does nothing.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void setContent(DialogContent dialogContent) {
        // dialogContent must be non-null. In GeneralDialogView the right text goes on the cancel
        // view and the left text on the done view.
        view.setTitleText(dialogContent.title);
        view.setDialogDescriptionText(dialogContent.description);
        view.setRightBtnText(dialogContent.rightButtonText);
        view.setLeftBtnText(dialogContent.leftButtonText);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed with its host. setContent must not be called after this because
        // view is null.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        view = null;
    }


    /**
     * Builder class for building General Dialog Presenter instances
     */
    public static class Builder {
        public Context context;
        public Listener listener;
        /**
         * The constructor gives titleTextColor and textColor no defaults, so they stay 0, a fully
         * transparent color, unless the caller sets them.
         */
        public int titleTextColor;
        public int textColor;
        public int buttonTextSize;
        public int textSize;
        public int headerTextSize;
        public int headerBackgroundColor;
        public int viewBackgroundColor;
        public int buttonBackgroundColor;
        public int cancelButtonBackgroundColor;
        public int buttonTextColor;
        /**
         * These are asset paths for custom fonts. Null or empty keeps the layout's typeface.
         */
        public String titleTextFont;
        public String textFont;
        public int doneButtonVisibility;

        /**
         * Creates an instance of the builder class
         * @param context - context of the Activity or Fragment
         * @param listener - instance of the Listener interface
         */
        public Builder(Context context,Listener listener){
            this.context = context;
            this.listener = listener;
            //set defaults
            this.headerTextSize = 16;
            this.textSize = 12;
            this.buttonTextSize = 12;
            this.headerBackgroundColor = 0;
            this.viewBackgroundColor = 0;
            this.buttonBackgroundColor = 0;
            this.cancelButtonBackgroundColor = 0;
            this.buttonTextColor = Color.BLACK;
            this.doneButtonVisibility = View.VISIBLE;
        }



    }

}
