/*
 * Reacts to a selection in the interstitial's image view, handling only the item whose id equals
 * the ad's id. With no ad link it opens the developer page in the Play Store; otherwise it reports
 * the click, when the id is positive, and then opens the link. In both cases the interstitial
 * activity is closed afterwards.
 */
package app.ads.view;

import android.content.Intent;
import android.net.Uri;

import app.image.loader.ImageTextContract;

public class InterstitialButtonListener implements ImageTextContract.ImageTextEventListener {

	public final HouseInterstitialAd interstitial;

	public InterstitialButtonListener(HouseInterstitialAd interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onItemSelected(int itemId, boolean status) {
		if(itemId == interstitial.adId){
			
			if(interstitial.adUrl==null){
				//open the developer's page in the Play Store
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+interstitial.developerId));
					interstitial.contextRef.get().startActivity(intent);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}else{ //send analytics and open the ad url
				
				// Ids of zero or below skip the report, but the link below still opens.
				if(interstitial.adId > 0){
					try {
						interstitial.sendInterstitialAnalytics(interstitial.contextRef.get(), interstitial.adId, interstitial.adId, interstitial.packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(interstitial.adUrl));
					interstitial.contextRef.get().startActivity(intent);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

				interstitial.activityRef.get().close();
			}
		
	}
}
