/*
 * Shows the privacy policy by sending a view intent for the URL held in string resources. The
 * intent goes through a chooser titled with the open_with string, so the user picks which app
 * opens it. Nothing happens while the presenter or its weakly held context is unavailable.
 */
package app.home.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.home.HomePresenter;

import com.torrolin.lensflare.R;
import com.torrolin.lensflare.home.view.HomeActivity;

public class PrivacyPolicyClickListener implements View.OnClickListener
{
    public final HomeActivity activity;

    public PrivacyPolicyClickListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.presenter != null)
        {
            HomePresenter presenter = (HomePresenter) activity.presenter;

            if(presenter.contextRef.get() != null)
            {
                String url = presenter.contextRef.get().getResources().getString(R.string.privacy_policy_url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                presenter.contextRef.get().startActivity(Intent.createChooser(intent, presenter.contextRef.get().getResources().getString(R.string.open_with)));
            }

        }
    }
}
