/*
 * Handles a tap on a row of the more-apps list. The position indexes moreAppData, which is filled
 * in step with the displayed items. A row without a URL opens the developer page in the Play
 * Store; otherwise a click report is sent and the URL is opened.
 */
package app.ads.view;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.image.list.MediaCallback;

public class MoreAppItemClickListener implements MediaCallback.ToggleListener {

	public final MoreAppsView moreApps;

	public MoreAppItemClickListener(MoreAppsView moreApps) {
		this.moreApps = moreApps;
	}

	@Override
	public void onToggle(int position) {
		Log.e("onItem Click", " "+position);
		if(moreApps.moreAppData.get(position).url == null){
			//open the developer's page in the Play Store
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+moreApps.developerId));
				moreApps.contextRef.get().startActivity(intent);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}else{ //send analytics and open the app url
		
		try {
			// Sends the app's id and sequence number with the host app's own package name; a
			// failure here does not stop the link below from opening.
			moreApps.sendMoreAppAnalytics(moreApps.contextRef.get(), moreApps.moreAppData.get(position).id, moreApps.moreAppData.get(position).sequenceNo, moreApps.contextRef.get().getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(moreApps.moreAppData.get(position).url));
			moreApps.contextRef.get().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		
	}
}
