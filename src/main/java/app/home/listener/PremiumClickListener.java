/*
 * Opens the premium billing screen for a result tagged with request code 12589, so the home
 * activity can react when it returns. The click is ignored if the presenter is unset or its
 * context has been released, and the context is cast to Activity.
 */
package app.home.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.home.HomePresenter;

import com.torrolin.lensflare.home.view.HomeActivity;
import com.torrolin.lensflare.premium.PremiumBillingActivity;

public class PremiumClickListener implements View.OnClickListener
{
    public final HomeActivity activity;

    public PremiumClickListener(HomeActivity activity)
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
                Intent i = new Intent(presenter.contextRef.get(), PremiumBillingActivity.class);
                ((Activity)presenter.contextRef.get()).startActivityForResult(i, 12589);
            }
        }
    }
}
