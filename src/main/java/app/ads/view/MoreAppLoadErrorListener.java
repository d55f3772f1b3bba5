/*
 * Volley error callback for the more-apps request that only logs the failure, so the list is
 * neither built nor shown.
 */
package app.ads.view;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MoreAppLoadErrorListener implements Response.ErrorListener {

	public final MoreAppsView moreApps;

	public MoreAppLoadErrorListener(MoreAppsView moreApps) {
		this.moreApps = moreApps;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("MoreApp Response", "Error While getting MoreApp Response: "+error.toString());
	}
}
