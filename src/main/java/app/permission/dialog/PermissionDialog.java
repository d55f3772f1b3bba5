/*
 * Wraps an Android Dialog around a PermissionDialogLayout and relays its button clicks to a
 * caller's listener. The constructor checks the DialogConfig, pushes its styling into the layout
 * view and builds the dialog window around it. populate then fills the texts and adds one
 * PermissionItemView per PermissionInfo, and show or dismiss toggle the window. The click listener
 * classes call onPositiveClick or onNegativeClick on the layout's dialogRef, and PermissionDialog
 * turns these into onAccept or onDecline.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.permission.widget.PermissionInfo;
import app.permission.widget.PermissionItemView;

import java.lang.ref.WeakReference;

public class PermissionDialog implements PermissionDialogApi {

    public PermissionDialogView dialogView;
    public Dialog dialog;
    /**
     * Context and listener are held only weakly, so this object does not keep them alive; each use
     * goes through get(), which yields null once they are collected.
     */
    public WeakReference<PermissionDialogApi.PermissionListener> listenerRef;
    public WeakReference<Context> contextRef;
    /**
     * These five values are kept because populate applies them to each item view it creates later;
     * the other config values go straight into dialogView in the constructor.
     */
    public int permissionNameTextSize;
    public int descriptionTextSize;
    public int backgroundColor;
    public int permissionTextColor;
    public String typefacePath;

    /**
     * Throws RuntimeException when the config has no context or no listener; both checks run
     * before anything is built.
     */
    public PermissionDialog(DialogConfig config) {

        if (config.context == null) {
            throw new RuntimeException("Context cannot Be Null !!");
        }
        if (config.listener == null) {
            throw new RuntimeException("PermissionListener Cannot Be Null");
        }

        this.contextRef = new WeakReference<>(config.context);
        this.listenerRef = new WeakReference<>(config.listener);
        this.dialogView = new PermissionDialogLayout(contextRef.get(), this);
        this.dialogView.setViewBackgroundColor(config.viewBackgroundColor);
        this.dialogView.setButtonTextColor(config.buttonTextColor);
        this.dialogView.setButtonTextSize(config.buttonTextSize);
        this.dialogView.setButtonBackgroundColor(config.buttonBackgroundColor);
        this.permissionTextColor = config.textColor;
        this.permissionNameTextSize = config.textSize;
        this.typefacePath = config.typefacePath;
        this.descriptionTextSize = config.descriptionTextSize;
        this.backgroundColor = config.backgroundColor;

        // A null or empty typefacePath keeps the default fonts; otherwise one asset font is
        // applied to both button and body text, while the header only gets a font from
        // headerTypefacePath.
        if (config.typefacePath != null && !config.typefacePath.equals("")) {
            Typeface customFont = Typeface.createFromAsset(contextRef.get().getResources().getAssets(), config.typefacePath);
            this.dialogView.setButtonTextTypeFace(customFont);
            this.dialogView.setTextTypeFace(customFont);
        }
        if (config.headerTypefacePath != null && !config.headerTypefacePath.equals("")) {
            Typeface customFont = Typeface.createFromAsset(contextRef.get().getResources().getAssets(), config.headerTypefacePath);
            this.dialogView.setHeaderTextTypeFace(customFont);
        }

        this.dialogView.setHeaderTextColor(config.headerTextColor);
        this.dialogView.setHeaderTextSize(config.headerTextSize);
        this.dialogView.setHeaderBackgroundColor(config.headerBackgroundColor);
        this.dialogView.setTextColor(config.textColor);
        this.dialogView.setTextSize(config.textSize);
        this.dialogView.setNoteTextSize(config.noteTextSize);
        this.dialogView.setPadding(config.paddingLeft, config.paddingTop, config.paddingRight, config.paddingBottom);
        this.dialogView.setUnderlineViewOfHeaderBackgroundColor(config.underlineColor);
        this.dialogView.setUnderlineViewOfHeaderBackgroundVisibility(config.underlineVisibility);

        // Touching outside and cancelling are both turned off, so the window closes only through
        // dismiss; requestWindowFeature must come before setContentView, which Android rejects
        // otherwise.
        dialog = new Dialog(contextRef.get());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView((View) this.dialogView);

    }

    @Override
    public void onPositiveClick() {
        // Does nothing if the listener has been collected; otherwise the click becomes onAccept.
        if (listenerRef.get() != null) {
            listenerRef.get().onAccept();
        }
    }

    @Override
    public void onNegativeClick() {
        // Same as onPositiveClick, but the click becomes onDecline.
        if (listenerRef.get() != null) {
            listenerRef.get().onDecline();
        }
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void setLeftButtonVisibility(int visibility) {
        // The visibility is applied only while the listener is still reachable; otherwise the call
        // is silently ignored.
        if (listenerRef.get() != null) {
            this.dialogView.setLeftBtnVisibility(visibility);
        }
    }

    /**
     * Expects a non-null dialogContent; each text goes straight to the view, and the permission
     * rows are rebuilt from scratch on every call.
     */
    public void populate(DialogContent dialogContent) {

        this.dialogView.setHeaderText(dialogContent.headerText);
        this.dialogView.setSubHeaderText(dialogContent.subHeaderText);
        this.dialogView.setNoteText(dialogContent.noteText);
        this.dialogView.setRightBtnText(dialogContent.rightButtonText);
        this.dialogView.setLeftBtnText(dialogContent.leftButtonText);

        // Clears item views from an earlier populate, so calling it with two and then three
        // permissions shows three rows, not five.
        if (this.dialogView.getViewCountOfDescriptiveLayout() > 0) {
            LinearLayout layout = ((PermissionDialogLayout) this.dialogView).findViewById(R.id.permission_layout_discriptive_linearLayout);
            layout.removeAllViews();
        }
        // A null or empty list leaves the descriptive layout empty.
        if (dialogContent.permissions != null && dialogContent.permissions.size() > 0) {
            for (PermissionInfo info : dialogContent.permissions) {
                // Context is rechecked per item because it is only weakly held; if it has been
                // collected, the RuntimeException stops the loop with the earlier items already
                // added.
                Context context = contextRef.get();
                if (context == null) {
                    throw new RuntimeException("Context Cannot be Null !!");
                }
                WeakReference<Context> itemContextRef = new WeakReference<>(context);
                PermissionItemView itemView = new PermissionItemView(itemContextRef.get());
                itemView.setBackgroundColor(backgroundColor);
                // Name and description share permissionTextColor and differ only in size, for
                // example 12 and 10 with the default config.
                itemView.setPermissionNameTextColor(permissionTextColor);
                itemView.setPermissionNameTextSize(permissionNameTextSize);
                itemView.setPermissionDescriptionTextColor(permissionTextColor);
                itemView.setPermissionDescriptionTextSize(descriptionTextSize);
                // A fresh Typeface is loaded from assets for each of the two texts of every item.
                if (typefacePath != null && !typefacePath.equals("")) {
                    itemView.setPermissionDescriptionTypeFace(Typeface.createFromAsset(itemContextRef.get().getResources().getAssets(), typefacePath));
                }
                if (typefacePath != null && !typefacePath.equals("")) {
                    itemView.setPermissionNameTypeFace(Typeface.createFromAsset(itemContextRef.get().getResources().getAssets(), typefacePath));
                }
                itemView.setPermissionName(info.title);
                itemView.setPermissionDescription(info.description);
                if (info.iconName != null && !info.iconName.equals("")) {
                    // getIdentifier returns 0 when no drawable of that name exists in the app
                    // package, so an unknown iconName leaves the item without an icon.
                    int resourceId = contextRef.get().getResources().getIdentifier(info.iconName,
                            "drawable",
                            contextRef.get().getPackageName());
                    if (resourceId > 0) {
                        itemView.setDrawableImageResId(resourceId);
                    }
                }
                // The container is looked up by id on each pass, and items are appended in list
                // order.
                LinearLayout layout = ((PermissionDialogLayout) this.dialogView).findViewById(R.id.permission_layout_discriptive_linearLayout);
                layout.addView(itemView);
            }
        }
    }

    /**
     * Construction options, where only context and listener are required and the rest carry
     * defaults; the PermissionDialog constructor reads them once, so editing a config afterwards
     * does not restyle an existing dialog.
     */
    public static class DialogConfig {

        public Context context;
        public PermissionDialogApi.PermissionListener listener;
        public String typefacePath;
        public String headerTypefacePath;
        public int headerTextSize = 16;
        public int textSize = 12;
        public int buttonTextSize = 13;
        public int noteTextSize = 12;
        public int textColor = Color.BLACK;
        public int headerTextColor = Color.BLACK;
        public int descriptionTextSize = 10;
        public int backgroundColor = Color.TRANSPARENT;
        public int viewBackgroundColor = Color.TRANSPARENT;
        public int buttonTextColor = Color.BLACK;
        public int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
        public int buttonBackgroundColor = Color.TRANSPARENT;
        public int headerBackgroundColor = Color.TRANSPARENT;
        public int underlineColor = Color.TRANSPARENT;
        /**
         * GONE by default, so the line under the header stays hidden unless a caller makes it
         * visible, and its color is transparent too.
         */
        public int underlineVisibility = View.GONE;
        public int headerTextAlignment;
        public int titleColor;
        public int categoryNameColor;
        public int cornerRadius;
        public int borderWidth;


        public DialogConfig(Context context, PermissionDialogApi.PermissionListener listener) {
            this.context = context;
            this.listener = listener;
        }

    }
}
