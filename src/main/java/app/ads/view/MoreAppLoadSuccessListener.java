/*
 * On a successful more-apps response, stores the raw body in a shared static field, starts the
 * task that parses it, and shows the list container.
 */
package app.ads.view;

import android.view.View;

import ads.core.InterstitialLoader;

import com.android.volley.Response;

public class MoreAppLoadSuccessListener implements Response.Listener<String> {

	public final MoreAppsView moreApps;

	public MoreAppLoadSuccessListener(MoreAppsView moreApps) {
		this.moreApps = moreApps;
	}

	@Override
	public void onResponse(String response) {
		InterstitialLoader.moreAppsResponse = response;
		moreApps.new FetchMoreAppsTask().execute();
		moreApps.adView.setAdLibraryLinearLayoutVisibility(View.VISIBLE);
	}
}
