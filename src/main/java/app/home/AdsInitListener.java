package app.home;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Completion callback for MobileAds.initialize; the presenter argument is not kept.
 */
public class AdsInitListener implements OnInitializationCompleteListener
{
    public AdsInitListener(HomePresenter presenter) {}

    // Nothing to do once the ads SDK has finished initializing
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus){}

}
