package app.ads.view;

import app.image.loader.ImageTextContract;

public class InterstitialCloseListener implements ImageTextContract.OnItemLongClickListener{

	public final InterstitialAd2 interstitial;

	public InterstitialCloseListener(InterstitialAd2 interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onItemLongClicked(int position) {
		if(interstitial.activityRef.get() != null)
		 interstitial.activityRef.get().refresh();
	}

}
