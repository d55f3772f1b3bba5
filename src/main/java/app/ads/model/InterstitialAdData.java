/*
 * Plain holder for one interstitial ad's id, link, image and package.
 */
package app.ads.model;

public class InterstitialAdData {

	public int id;
	public String url;
	public String imageUrl = null;
	public String packageName;
	
}
