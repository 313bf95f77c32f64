/*
 * Decides at launch which screen to open, based on whether the server knows this device. It reads
 * the device's ANDROID_ID and starts PrefetchData. PrefetchData queues a Volley GET keyed by the
 * STORE_ID resource and that id. The response listener compares the whole reply with three fixed
 * JSON strings and starts WaitActivity, MenuActivity or MainActivity, finishing the splash. On a
 * network error a dialog offers Retry, which runs the whole check again.
 */
package com.example.bettina;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ActionBarActivity {

	String sId;
	LinearLayout titleBox;
	/**
	 * These are compared with response.toString().trim() as exact strings. A reply with extra
	 * keys, different spacing, or a number where a quoted string is expected matches none of them.
	 */
	String isVerified_false = "{\"isVerified\":\"0\"}";
	String isVerified_true = "{\"isVerified\":\"1\"}";
	String isVerified_notExist = "{\"isVerified\":\"-1\"}";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_splash);
			getSupportActionBar().hide();
			

			// ANDROID_ID identifies this device to the server as the last path segment of the
			// request.
			sId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			new PrefetchData().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
    /**
     * The task only issues the request. doInBackground returns false right after queueing, and the
     * real result arrives later through the Volley listeners, which Volley calls on the main
     * thread.
     */
    private class PrefetchData extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

        	JSONObject json = new JSONObject();
    		try {
    			json.put("DeviceID", sId);
    			json.put("StoreID", getString(R.string.STORE_ID));
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}

    		String url = getString(R.string.HOST_CONFIG) + "selectVerifiedUser/" + getString(R.string.STORE_ID) + "/" + sId;
    		 
    		JsonObjectRequest checkLogin = new JsonObjectRequest(Request.Method.GET, url, null,
    			new Response.Listener<JSONObject>(){
    				@Override
    				public void onResponse(JSONObject response) {

    		    		// Each match opens a different screen and finishes the splash, so Back
    		    		// does not return to it: "0" opens WaitActivity, "1" opens MenuActivity,
    		    		// "-1" opens MainActivity. Any other reply is only printed, and the splash
    		    		// stays on screen.
    		    		if (response.toString().trim().equals(isVerified_false)) {
    		    			Intent i = new Intent(SplashActivity.this, WaitActivity.class);
    		    			startActivity(i);
    		    			SplashActivity.this.finish();
    		    		}
    		    		else if (response.toString().trim().equals(isVerified_true)) {
    		    			Intent i = new Intent(SplashActivity.this, MenuActivity.class);
    		    			startActivity(i);
    		    			SplashActivity.this.finish();
    		    		}
    		    		else if (response.toString().trim().equals(isVerified_notExist)) {
    		    			Intent i = new Intent(SplashActivity.this, MainActivity.class);
    		    			startActivity(i);
    		    			SplashActivity.this.finish();
    		    		}
    					System.out.println(response.toString());
    				}
    			},
    			new Response.ErrorListener() {
    				@Override
    				public void onErrorResponse(VolleyError error) {
    					System.out.println(error.toString());
    					AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
    					builder.setMessage("Error")
    							.setTitle("Tidak ada koneksi");
    			       	    
    					// Retry starts a new PrefetchData, which repeats the lookup with a new
    					// request and a new request queue.
    					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
    			       	           public void onClick(DialogInterface dialog, int id) {
    			       		   			new PrefetchData().execute();
    			       	           }
    			       	       });
    			       	  
    			       	    AlertDialog dialog = builder.create();
    			       	    dialog.show();
    					
    					System.out.println(error.toString());
    				}
    			});
    		 
    		// The first attempt gets a 30000 ms socket timeout, and retries and backoff follow
    		// Volley's default values.
    		int socketTimeout = 30000;
    		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
    						DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
    						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    		checkLogin.setRetryPolicy(policy);
    		Volley.newRequestQueue(SplashActivity.this).add(checkLogin);
    		return false;
        }
    }
    
}
