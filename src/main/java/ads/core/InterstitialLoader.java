/*
 * Fetches an interstitial ad response with a Volley GET and stores it in a static field that all
 * instances share. show() is the entry point: while no response is stored it only builds a loader
 * and calls load(), so a first call shows nothing. A later call, made after the request has
 * succeeded, starts InterstitialActivity. The context is held through a WeakReference, and load()
 * does nothing once it has been cleared.
 */
package ads.core;

import a.a.b.b.g.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.inhouse.adslibrary.View.InterstitialActivity;

import java.lang.ref.WeakReference;

public class InterstitialLoader {
    public String packageName = null;
    public String accountName = null;
    public WeakReference<Context> contextRef;
    // Last interstitial response; set once a request succeeds.
    public static String response;
    public static String moreAppsResponse;

    public InterstitialLoader(Context context, String packageName, String accountName) {
        this.contextRef = new WeakReference(context);
        this.packageName = packageName;
        // Spaces become '+' so the name can go into the query string; a null accountName makes
        // replaceAll throw NullPointerException.
        this.accountName = accountName.replaceAll(" ", "+");
    }

    /**
     * No method of this class sets response back to null.
     */
    public static boolean hasResponse() {
        return response != null;
    }

    public static void show(Context context, String packageName, String developerName){
        if(hasResponse()) {
            Intent intent = new Intent(context, InterstitialActivity.class);
            // The developer name gets the same rewrite as in the constructor, so "My Dev" becomes
            // "My+Dev".
            intent.putExtra("dev_name", developerName.replaceAll(" ", "+"));
            intent.putExtra("package_name", packageName);
            // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Returns at once without showing anything; if the request fails, response stays null
            // and the next call starts a new request.
            new InterstitialLoader(context, packageName, developerName).load();
        }
    }

    public void load() {
        if(contextRef.get() != null){

            final RequestQueue queue = AppUtils.requestQueue(this.contextRef.get());
            // Both fields are appended without further encoding.
            String url = "https://ads.example/AdServer/webservices/InHouseAds/Interstitial.php?Package_Name=" + this.packageName + "&Account_Name=" + this.accountName;
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    // The assignment inside the log call is what stores the result and makes
                    // hasResponse() true.
                    Log.e("Interstitial Response", response = result);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only a log entry is written, and response keeps its previous
                    // value.
                    Log.e("Interstitial Response", "Error While getting Interstitial Response: " + error.toString());
                }
            });
            queue.add(request);
        }
    }
}
