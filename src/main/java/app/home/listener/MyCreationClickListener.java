/*
 * Opens the saved-creations screen when the activity's presenter and its weakly held context are
 * both available; otherwise a click does nothing. It uses startActivity, so no result comes back
 * to the home screen.
 */
package app.home.listener;

import android.content.Intent;
import android.view.View;

import app.home.HomePresenter;

import com.torrolin.lensflare.home.view.HomeActivity;
import com.torrolin.lensflare.my_creation.MyCreationActivity;

public class MyCreationClickListener implements View.OnClickListener
{
    public final HomeActivity activity;

    public MyCreationClickListener(HomeActivity activity)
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
                Intent intent = new Intent(presenter.contextRef.get(), MyCreationActivity.class);
                presenter.contextRef.get().startActivity(intent);
            }
        }
    }
}
