/*
 * Closes the interstitial activity on a long click of any item, and does nothing once its weak
 * reference has been cleared.
 */
package app.ads.view;

import app.image.loader.ImageTextContract;

public class InterstitialCloseListener implements ImageTextContract.OnItemLongClickListener{

	public final HouseInterstitialAd interstitial;

	public InterstitialCloseListener(HouseInterstitialAd interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onItemLongClicked(int position) {
		if(interstitial.activityRef.get() != null)
		 interstitial.activityRef.get().close();
	}

}
