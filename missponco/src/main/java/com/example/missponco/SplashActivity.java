/*
 * Decides which screen the app opens with by asking the server whether this device is verified for
 * the store set in resources. onCreate hides the action bar, reads the device's ANDROID_ID and
 * starts PrefetchData, whose background method only queues a Volley GET. Volley delivers the reply
 * on the main thread, where it is compared with three exact JSON strings. A match opens the
 * waiting, menu or store-selection screen and closes the splash. A network error shows a dialog
 * whose Retry button starts a new PrefetchData.
 */
package com.example.missponco;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ActionBarActivity {
	LinearLayout titleBox;
	String sId;
	/**
	 * Replies are matched as whole strings: "0" leads to WaitActivity, "1" to MenuActivity and
	 * "-1" to MainActivity.
	 */
	String isVerified_false = "{\"isVerified\":\"0\"}";
	String isVerified_true = "{\"isVerified\":\"1\"}";
	String isVerified_notExist = "{\"isVerified\":\"-1\"}";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_splash);
			getSupportActionBar().hide();

			// ANDROID_ID identifies this device to the server and becomes the last segment of the
			// query path.
			sId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID); 
			
			new PrefetchData().execute();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	

	private class PrefetchData extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Sending data to server
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.Store));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With Store "S" and device id "abc" the request goes to the URL resource followed by
			// "selectVerifiedUser/S/abc".
			String url = getString(R.string.URL) +"selectVerifiedUser/"+
					getString(R.string.Store)
					+ "/"+sId;
			JsonObjectRequest checkLogin = new JsonObjectRequest(Method.GET,url,null, 
				new Response.Listener<JSONObject>(){

					@Override
					public void onResponse(JSONObject response) {
						// The comparison uses the full serialized JSON. A reply with an extra
						// field, different spacing or a number instead of a string matches no
						// branch, and the splash stays on screen with no message.
						if(response.toString().trim().equals(isVerified_false)){
							//waiting room
							Intent i = new Intent(SplashActivity.this, WaitActivity.class);
							startActivity(i);
							// close this activity
							finish();
						}
						else if (response.toString().trim().equals(isVerified_true)){
							//go to menu
							Intent i = new Intent(SplashActivity.this, MenuActivity.class);
							startActivity(i);
							// close this activity
							finish();
						}
						else if (response.toString().trim().equals(isVerified_notExist)){
							//go to Pilih Store
							Intent i = new Intent(SplashActivity.this, MainActivity.class);
							startActivity(i);
							// close this activity
							finish();
						}
						System.out.println(response.toString());
					}
				},
				new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());

						AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
						builder.setMessage("Error")
						       .setTitle("Tidak ada koneksi");
						builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
				            	// Retry starts a fresh task because an AsyncTask instance can be
				            	// executed only once; pressing the button also dismisses the
				            	// dialog.
				            	new PrefetchData().execute();
				            	}
				               });
						AlertDialog dialog = builder.create();
						dialog.show();

						System.out.println(error.toString());
					}	    		
		    	}
		    );
			// One retry is allowed: 30 s for the first attempt, then 60 s for the retry with the
			// default backoff multiplier of 1.
			int socketTimeout = 30000;//30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			checkLogin.setRetryPolicy(policy);
			Volley.newRequestQueue(SplashActivity.this).add(checkLogin); 
			// Navigation happens in the Volley callbacks, so this Boolean result carries no
			// outcome.
			return false;
		}
	}}
