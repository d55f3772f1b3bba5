/*
 * Builds a grid of other apps to promote and fills it from a server response. The constructor
 * turns a MoreAppsConfig into a list adapter and a styled layout. FetchMoreAppsTask later reads
 * the text held in InterstitialLoader.moreAppsResponse, which must be set before the task runs. It
 * parses that text off the UI thread into parallel lists and attaches the filled list to the
 * layout, and taps then reach MoreAppItemClickListener, which indexes moreAppData and calls
 * sendMoreAppAnalytics.
 */
package app.ads.view;

import a.a.b.b.g.AppUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.core.InterstitialLoader;
import app.ads.ViewIds;
import ads.core.view.AdLayoutControls;
import ads.core.view.MoreAppLayout;
import app.ads.model.MoreAppData;
import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.image.list.MediaCallback;
import app.image.loader.ImageTextPresenter;
import app.image.model.MediaItem;

public class MoreAppsView implements MoreAppsProvider {


	/**
	 * Read by the click listener to build the developer page link for rows without a URL.
	 */
	public String developerId = null;
	public MediaCallback adapter;
	public MediaCallback.ToggleListener itemClickListener;
	/**
	 * Filled together by FetchMoreAppsTask, so position n in moreAppItems and in moreAppData
	 * describes the same app.
	 */
	public ArrayList<MediaItem> moreAppItems = new ArrayList<MediaItem>();
	public ArrayList<MoreAppData> moreAppData = new ArrayList<MoreAppData>();
	public AdLayoutControls adView;
	/**
	 * Held weakly so that this view does not keep the context alive.
	 */
	public WeakReference<Context> contextRef;

	/**
	 * Builds the more-apps view and its list adapter from the given config.
	 */
	public MoreAppsView(MoreAppsConfig config, MoreAppItemClickListener itemClickListener) {
		// A null context is rejected up front because the layout, the adapter and the asset
		// lookups below all need it.
		if (config.context ==null) {
			throw new RuntimeException("Context cannot be null !");
		}
		this.contextRef = new WeakReference<Context>(config.context);
		this.itemClickListener = new MoreAppItemClickListener(this);
		adView = new MoreAppLayout(contextRef.get(), this);
		// initializing adapter
		ImageTextRecycler.Builder builder = ImageTextRecycler.createBuilder(contextRef.get(), this.itemClickListener);
		builder.setGrid(config.spanCount, config.itemSize);
		builder.setTextColors(config.textColor, config.textColor);
		builder.setPlaceholder(config.loadingImageName, -1, -1);
		builder.titleFont = config.fontPath;
		builder.setTextSize(config.itemTextSize);
		builder.setStrokeColor(config.strokeColor);
		// Outer and item margins are forced to zero and dragging is turned off, whatever the
		// config holds.
		builder.margin = 0;
		builder.setItemMargin(0);
		builder.animation = config.animation;
		builder.displayMode = config.displayType;
		builder.draggable = false;
		builder.setBackgroundColors(config.backgroundColor, config.backgroundColor);
		adapter = builder.build();

		// Setting header and background properties
		adView.setHeaderTextColor(config.headerTextColor);
		adView.setHeaderBackgroundColor(config.headerBackgroundColor);
		// The header typeface is loaded from assets only for a non-empty path; the default empty
		// string leaves the typeface unset.
		if(config.headerTypefacePath!=null && !config.headerTypefacePath.equals("") ){
			Typeface typeface = Typeface.createFromAsset(contextRef.get().getResources().getAssets(),config.headerTypefacePath);
			if(typeface !=null)
				adView.setHeaderTypeFace(typeface);
		}
		adView.setHeaderTextSizeInSp(config.headerTextSize);
		adView.setViewBackgroundColor(config.viewBackgroundColor);
		// Zero is not a valid resource id, so zero means no header background image.
		if (config.headerBackgroundResource !=0)
				adView.setHeaderBackgroundResource(config.headerBackgroundResource);
		adView.setHeaderTextGravity(config.headerTextGravity);

		// With an icon set, the icon view gets the image and one extra layout rule, which by
		// default aligns it to the parent's right edge.
		if(config.iconResource !=0){
			RelativeLayout layout = (MoreAppLayout) adView;
			((ImageView) layout.findViewById(ViewIds.adsIcon_imageView)).setImageResource(config.iconResource);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageView) layout.findViewById(ViewIds.adsIcon_imageView)).getLayoutParams();
			layoutParams.addRule(config.iconLayoutRule);
			((ImageView) layout.findViewById(ViewIds.adsIcon_imageView)).setLayoutParams(layoutParams);
		}
		if(adView !=null && config.headerText!=null && !config.headerText.equals(""))
			adView.setHeaderText(config.headerText);
		}

	/** Returns whether the given package is installed on this device. */
	private boolean isPackageInstalled(String name) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed, so that
		// exception is the negative answer.
		try {
			contextRef.get().getPackageManager().getPackageInfo(name, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Async task that parses the stored more-apps response into list items
	 * for apps that are not installed yet.
	 */
	public class FetchMoreAppsTask extends AsyncTask<String, Void, Void> {

		/**
		 * Copied from the shared response on the UI thread in onPreExecute, before doInBackground
		 * reads it.
		 */
		public String json = null;

		@Override
		public Void doInBackground(String... params) {
			// With no stored response the task cancels itself, so onPostExecute is not called and
			// the layout keeps its current visibility.
			if (json == null) {
				cancel(true);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					// index counts only the kept apps, so item ids have no gaps: of four entries
					// with the second installed, the other three get ids 0, 1 and 2.
					int index = 0;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						boolean isInstalled = isPackageInstalled(object.optString("Package_Name"));
						if(isInstalled == false){
							MoreAppData data = new MoreAppData();
							data.id = object.getInt("Id");
							// Each of these keys must be present, because a missing one throws and
							// ends parsing in the catch below; apps added before that point stay
							// in the lists.
							object.getString("Package_Name");
							object.getString("App_Icon");
							data.url = object.getString("URL");
							data.sequenceNo = object.getInt("SequenceNo");
							object.getString("Requesting_App");
							object.getString("Account_Name");
							object.getString("Status");
							object.getString("Created_Date");
							moreAppData.add(data);
							MediaItem item = new MediaItem(index);
							item.name =  object.optString("App_Name");
							item.serverPath = object.getString("App_Icon");
							// moreAppItems and moreAppData always grow together here, which keeps
							// row positions valid for the click listener.
							moreAppItems.add(item);
							index++;
						}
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
					// The list is attached and shown only when at least one uninstalled app was
					// parsed; otherwise the whole container is hidden.
					if(moreAppData!=null && moreAppData.size()>0 && adapter !=null){
					adapter.setItems(moreAppItems);
					View view = adapter.getRootView();
					((RelativeLayout) ((MoreAppLayout) adView).findViewById(ViewIds.moreAppRecyclerView)).addView(view);
					adView.setAdLibraryLinearLayoutVisibility(View.VISIBLE);
					}else{
						if(adView !=null)
							adView.setAdLibraryLinearLayoutVisibility(View.GONE);
					}
			
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			json = InterstitialLoader.moreAppsResponse;
		}
	}

	/**
	 * Queues a GET request that reports a more-app click. The reply and any error are only logged,
	 * and nothing waits on the result.
	 */
	public void sendMoreAppAnalytics(Context context, int id, int seqNo, String packageName) {

		RequestQueue rQueue = AppUtils.requestQueue(context);
		String finalUrl = "http://adserver.example/Ads/webservices/InHouseAds/MoreAppsAnalytics.php?Ad_Id="
				+ id + "&SeqNo=" + seqNo + "&Package_Name=" + packageName + "";
		rQueue.add(new StringRequest(Request.Method.GET, finalUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("Analytics Response", response);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Analytics Response",
								"Error While getting Analytics Response: "
										+ error.toString());

					}
				}));

	}

	/**
	 * The MoreAppsView constructor reads these settings only once, so changing them afterwards has
	 * no effect on a view that is already built.
	 */
	public static class MoreAppsConfig {

		public Context context;
		public Animation animation;
		public ImageTextPresenter.DisplayMode displayType;
		public String loadingImageName = "adloading_01";
		public String fontPath;
		public FloatPair itemSize;
		public String headerTypefacePath = "";
		public String headerText = "";
		public int headerTextColor = Color.BLACK;
		public int viewBackgroundColor = 0;
		public int headerBackgroundColor = 0;
		public int headerTextSize = 16;
		public int itemTextSize  = 12;
		public int iconResource = 0;
		public int iconLayoutRule = RelativeLayout.ALIGN_PARENT_RIGHT;
		public int headerBackgroundResource = 0;
		public int headerTextGravity = RelativeLayout.CENTER_IN_PARENT;
		
		public int strokeColor = 1;
		public int spanCount = 3; 
		public int textColor = Color.BLACK;
		public int backgroundColor = 0;

		public MoreAppsConfig(Context context) {
			itemSize = new FloatPair(1.0f, 1.0f);
			this.displayType = ImageTextPresenter.DisplayMode.BOTH_IMAGE_TEXT;
			this.context = context;
		}

	}
}
