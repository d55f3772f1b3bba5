/*
 * Opens the image picker screen, passing the presenter's prebuilt MediaPickerOptions as the extra
 * named MediaPickerInfo. A click does nothing while the activity has no presenter or once the
 * weakly held context is gone. The field is cast to HomePresenter, so it must hold that type.
 */
package app.home.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.home.HomePresenter;
import app.mediapicker.MediaPickerOptions;

import com.msl.mediapicker.media_activity.MainPickerActivity;
import com.torrolin.lensflare.home.view.HomeActivity;

public class MediaPickerClickListener implements View.OnClickListener
{
    public final HomeActivity activity;

    public MediaPickerClickListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.presenter != null)
        {
            HomePresenter presenter = (HomePresenter) activity.presenter;
            if(presenter.contextRef.get() != null)
            {
                MediaPickerOptions params = presenter.mediaPickerParams;
                Context context = presenter.contextRef.get();
                // Open the picker screen with the presenter's options
                Intent intent = new Intent(context, MainPickerActivity.class);
                intent.putExtra("MediaPickerInfo", params);
                Activity hostActivity = (Activity) context;
                if (hostActivity != null)
                {
                    // The picker's result returns to the host activity's onActivityResult with
                    // request code 33333.
                    hostActivity.startActivityForResult(intent, 33333);
                }
            }
        }
    }
}
