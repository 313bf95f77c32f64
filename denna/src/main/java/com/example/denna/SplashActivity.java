/*
 * Startup screen that asks the server whether this device is registered and verified for the
 * store, then routes to WaitActivity, MenuActivity or MainActivity. PrefetchData builds a Volley
 * POST to selectVerifiedUser carrying the Android ID and the store ID, and its response listener
 * does the routing. A failed request opens a dialog whose Retry button starts the whole check
 * again.
 */
package com.example.denna;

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
import com.android.volley.RequestQueue;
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
	 * Matched against the full serialized reply: "0" leads to WaitActivity, "1" to MenuActivity
	 * and "-1" to MainActivity for registration.
	 */
	String isVerified_false = "{\"isVerified\":\"0\"}";
	String isVerified_true = "{\"isVerified\":\"1\"}";
	String isVerified_notExist = "{\"isVerified\":\"-1\"}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		getSupportActionBar().hide();
		
		sId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		new PrefetchData().execute();
		
	}
	
	private class PrefetchData extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			
			JSONObject json = new JSONObject();
			
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.STORE_ID));
				
			}catch (JSONException e) {
				e.printStackTrace();	
			}
			
			JsonObjectRequest checkLogin = new JsonObjectRequest(Request.Method.POST, 
					getString(R.string.HOST_CONFIG)+"selectVerifiedUser",
					json, new Response.Listener<JSONObject>() 
					{
						@Override
						public void onResponse(JSONObject response) {
							
							if(response.toString().trim().equals(isVerified_false)){
								//masuk ke activity tunggu
								Intent i = new Intent(SplashActivity.this, WaitActivity.class);
								startActivity(i);
								finish();
							}
							else if(response.toString().trim().equals(isVerified_true)){
								Intent i = new Intent(SplashActivity.this, MenuActivity.class);
								startActivity(i);
								finish();
							}
							else if(response.toString().trim().equals(isVerified_notExist)){
								Intent i = new Intent(SplashActivity.this, MainActivity.class);
								startActivity(i);
								finish();
							}
							// A reply matching none of the three leaves the splash screen showing;
							// it is only printed.
							System.out.println(response.toString());
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
		
									AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
									
									builder.setMessage("Error")
									       .setTitle("Tidak ada koneksi");
									
									// Retry starts a fresh PrefetchData, which builds a new
									// request and queue; nothing limits how often it can be
									// pressed.
									builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
									           @Override
									           public void onClick(DialogInterface dialog, int id) {
									               // User clicked Retry button
									        	   new PrefetchData().execute();
									           }
									       });
									
									AlertDialog dialog = builder.create();
									
						            dialog.show();
								
							System.out.println(error.toString());
							}
					});
			
			int socketTimeout = 30000;//30 seconds
			// A 30 s socket timeout, one retry and a multiplier of 1.0. Volley adds the timeout
			// times the multiplier for the retry, so the second attempt waits up to 60 s, about 90
			// s in all before the error listener runs.
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
			
			checkLogin.setRetryPolicy(policy);
			
			RequestQueue requestQueue = Volley.newRequestQueue(SplashActivity.this);
			requestQueue.add(checkLogin);
			
			return false;
		}
	}

}
