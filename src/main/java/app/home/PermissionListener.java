/*
 * Handles the storage-permission prompt's two callbacks. onAccept opens the app's system settings
 * page, and onDecline asks for both storage permissions directly. Both dismiss the prompt
 * afterwards and cast the presenter's context to Activity, so that context must be an Activity.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.permission.dialog.PermissionDialogApi;

public class PermissionListener implements PermissionDialogApi.PermissionListener
{
    public final HomePresenter presenter;

    public PermissionListener(HomePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onAccept()
    {
        // Open the app's system settings page so the user can grant storage access there
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", presenter.contextRef.get().getPackageName(), null));
        ((Activity)presenter.contextRef.get()).startActivityForResult(i, 921);
        presenter.permissionView.dismiss();
    }

    @Override
    public void onDecline()
    {
        // Activity.requestPermissions exists only from API level M; code 922 tags the result in
        // the activity's permission callback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            ((Activity)presenter.contextRef.get()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 922);
        }
        presenter.permissionView.dismiss();
    }
}
