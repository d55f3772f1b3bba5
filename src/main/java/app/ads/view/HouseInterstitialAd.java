/*
 * Shows a house interstitial ad built from JSON already held in InterstitialLoader.response. It
 * picks one ad at random among apps not installed on the device and hands a ready-made image view
 * to the host. The constructor validates the config and builds the ImageTextPresenter view once.
 * FetchInterstitialTask then copies the JSON in onPreExecute, parses it off the main thread, and
 * on the main thread fills the view and calls addImageTextView. The outer fields imageUrl, adId,
 * packageName and adUrl are shared state that the task writes; when an ad is shown, an analytics
 * GET request also goes out through the shared Volley queue.
 */
package app.ads.view;

import a.a.b.b.g.AppUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ads.core.InterstitialLoader;
import ads.core.ResourceIds;
import app.ads.StringIds;
import ads.core.view.AdViewCallbacks;
import app.ads.model.InterstitialAdData;
import app.image.loader.ImageTextContract;
import app.image.loader.ImageTextPresenter;
import app.image.model.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseInterstitialAd implements InterstitialAdProvider {
	
	/**
	 * Stays null until an ad is picked, and onPostExecute shows nothing while it is null.
	 */
	public String imageUrl = null;
	public String adUrl = null;
	public String developerId;
	public String packageName;
	public int adId;
	public ImageTextContract.ImageTextEventListener buttonListener;
	public ImageTextContract.OnItemLongClickListener closeListener;
	public ImageTextContract adView;
	/**
	 * Both references are weak so the ad does not keep the activity alive; every later use goes
	 * through get().
	 */
	public WeakReference<Context> contextRef;
	public WeakReference<AdViewCallbacks> activityRef;
	
	
	public HouseInterstitialAd(InterstitialConfig config, InterstitialButtonListener interstitialButtonListener){
		// These checks run before any field is set, so a bad config throws a RuntimeException and
		// no view is built.
		if(config.context == null)
			throw new RuntimeException("Context cannot be null");
		else if(config.activityInterface == null)
			throw new RuntimeException("InterstitialActivityInterface cannot be null");
		else if(config.devName == null || config.devName.equals(""))
			throw new RuntimeException("DevName cannot be null and not a empty text");
		buttonListener = new InterstitialButtonListener(this);
		closeListener = new InterstitialCloseListener(this);
		this.developerId = config.devName;
		this.contextRef = new WeakReference<Context>(config.context);
		// Decoded before the builder is set up, because the builder takes this bitmap as the
		// view's button image.
		Bitmap closeButtonBitmap = BitmapFactory.decodeResource(contextRef.get().getResources(), ResourceIds.close);
		this.activityRef = new WeakReference<AdViewCallbacks>(config.activityInterface);
		ImageTextPresenter.Builder builder = ImageTextPresenter.newBuilder(contextRef.get(), buttonListener);
		builder.itemLongClickListener = closeListener;
		builder.imageScaleType = ImageView.ScaleType.FIT_XY;
		builder.placeholderName = "adloading_01";
		builder.placeholderWidth = 100;
		builder.placeholderHeight = 100;
		// The ad view takes its size from the config, which defaults to 40 x 40.
		builder.viewWidth = config.width;
		builder.viewHeight = config.height;
		builder.strokeWidth = 5;
		builder.viewButtonBitmap = closeButtonBitmap;
		builder.viewButtonMargin = 9;
		builder.viewMargin = 9;
		// The view is built once and reused; each fetch only swaps the item it shows.
		this.adView = builder.build();
		
	}
	
	/** Returns whether the given package is installed on this device. */
	private boolean isPackageInstalled(String name) {
		try {
			// The flag only adds detail to the lookup; NameNotFoundException is what marks a
			// package as absent.
			contextRef.get().getPackageManager().getPackageInfo(name, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * The task must be created on the main thread, because its constructor builds a ProgressDialog
	 * from contextRef. onPreExecute shows a non-cancelable dialog, doInBackground picks the ad,
	 * and then either onPostExecute or onCancelled dismisses the dialog.
	 */
	public class FetchInterstitialTask extends AsyncTask<String, Void, Void>{
		
		public ProgressDialog progressDialog;
		
		/**
		 * Holds only the ads whose package is not installed on this device.
		 */
		public ArrayList<InterstitialAdData> ads =  new ArrayList<InterstitialAdData>();
		/**
		 * Copied from InterstitialLoader.response in onPreExecute; null means no response has
		 * arrived yet.
		 */
		public String json = null;
		
		public FetchInterstitialTask() {
			progressDialog = new ProgressDialog(contextRef.get());
		}
		
		@Override
		public Void doInBackground(String... params) {
			if(json == null){
				// With no JSON the task cancels itself, so onCancelled runs instead of
				// onPostExecute and the only effect is dismissing the dialog.
				cancel(true);
			}else{
				try {
				JSONObject jsonObject =  new JSONObject(json);
				// optJSONArray gives null when "data" is missing; the exception that follows is
				// caught below, and then no ad is picked.
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					boolean isInstalled = isPackageInstalled(object.optString("Package_Name"));
					// Apps that are already installed are left out, so the user only sees ads for
					// apps they don't have.
					if(isInstalled == false){
					InterstitialAdData data = new InterstitialAdData();
					data.id = object.optInt("Id");
					data.imageUrl = object.optString("Ad_Image");
					data.packageName = object.optString("Package_Name");
					data.url = object.optString("URL");
					ads.add(data);	
					}
				}
				if(ads.size() > 0){
					Random random =  new Random();
					// Example: with three eligible ads, nextInt(3) gives 0, 1 or 2 with equal
					// chance. When none is eligible, the outer fields keep any values from an
					// earlier fetch.
					int r = random.nextInt(ads.size());
					adId = ads.get(r).id;
					imageUrl = ads.get(r).imageUrl;
					packageName = ads.get(r).packageName;
					adUrl = ads.get(r).url;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
				// Only an ad that was picked is counted and shown.
				if(imageUrl != null){
					try {
						// Analytics errors are caught on their own so they never stop the ad from
						// being shown.
						if(contextRef.get() != null)
							sendInterstitialAnalytics(contextRef.get(), adId, adId, contextRef.get().getPackageName());
						
					} catch (Exception e) {
						e.printStackTrace();
					}
						try {
							if(activityRef !=null && contextRef.get() !=null){
							// The ad id becomes the item's id and the image URL becomes its server
							// path, which the presenter loads into the view.
							MediaItem item = new MediaItem(adId);
							item.serverPath = (imageUrl);
							item.selected =  false;
							if(adView!=null){
							adView.setItem(item);
							// Hands the built view to the host through the weak callback
							// reference.
							activityRef.get().addImageTextView(adView.getView());
							}
							}
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					
				}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			// Needed because the dialog is non-cancelable and onPostExecute does not run after a
			// cancel.
			progressDialog.dismiss();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			json = InterstitialLoader.response;
			// The message is the loading string and the please-wait string joined by one space.
			progressDialog.setMessage(contextRef.get().getResources().getString(StringIds.loading_ads)+" " + contextRef.get().getResources().getString(StringIds.please_wait));
			// Stops Back presses and outside touches from dismissing the dialog while the ad
			// loads.
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
		}
	} 
	
	
	/**
	 * Sends a GET request with the ids and the package name as query parameters and only logs the
	 * reply or the error; the result never affects the ad that is shown.
	 */
	public void sendInterstitialAnalytics(Context context, int id, int adId, String packageName){
		
		// Goes through the app-wide queue from AppUtils, so all requests share one Volley
		// instance.
		RequestQueue rQueue = AppUtils.requestQueue(context);
		String finalUrl =  "http://adserver.example/Ads/webservices/InHouseAds/InterstitialAnalytics.php?Id="+id+"&Ad_Id="+adId+"&Package_Name="+packageName+"";
		rQueue.add(new StringRequest(Request.Method.GET, finalUrl, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				Log.e("Analytics Response", response);
				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Analytics Response", "Error While getting Analytics Response: "+error.toString());
				
			}
		}));
	
		
	}

	/**
	 * The constructor requires the context, the host callbacks and a non-empty developer name;
	 * width and height default to 40.
	 */
	public static final class InterstitialConfig{
		public Context context;
		public AdViewCallbacks activityInterface;
		public String devName;
		public int height = 40;
		public int width = 40;
		
		public InterstitialConfig(Context context, AdViewCallbacks activityInterface, String devName){
			this.context = context;
			this.activityInterface = activityInterface;
			this.devName = devName;
		}
	}

}
