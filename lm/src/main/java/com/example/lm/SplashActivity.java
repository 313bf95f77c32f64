/*
 * Shows a splash screen, asks the server whether this device is verified, and routes to one of
 * three activities based on the reply. The device's ANDROID_ID and the store id are posted as JSON
 * through Volley to HOST_CONFIG plus selectVerifiedUser. The reply is matched as an exact string
 * against three fixed JSON texts. A network error shows a dialog whose Retry button repeats the
 * whole check.
 */
package com.example.lm;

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

public class SplashActivity extends ActionBarActivity{
	LinearLayout titleBox;
	String sId;
	
	/**
	 * Replies are compared against these exact serialized texts, so a reply with extra fields or
	 * different formatting matches none of them.
	 */
	String isVerified_false = "{\"isVerified\":\"0\"}";
    String isVerified_true = "{\"isVerified\":\"1\"}";
    String isVerified_notExist = "{\"isVerified\":\"-1\"}";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getSupportActionBar().hide();

		// Read on the main thread before the task starts, so doInBackground only reads this field.
		sId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		new PrefetchData().execute();
	}
	
	/**
	 * The background thread only builds the request and queues it. Volley runs the network call on
	 * its own threads and delivers both listeners on the main thread, where starting activities
	 * and showing dialogs is allowed.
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

			JsonObjectRequest checkLogin = new JsonObjectRequest(Request.Method.POST, getString(R.string.HOST_CONFIG) + "selectVerifiedUser", json,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A reply of 0 leads to WaitActivity, 1 to MenuActivity and -1 to
							// MainActivity. Each branch finishes the splash so Back does not
							// return to it. Any other reply only gets printed, and the splash
							// stays on screen.
							if(response.toString().trim().equals(isVerified_false)){
								Intent i = new Intent(SplashActivity.this, WaitActivity.class);
								SplashActivity.this.startActivity(i);
								SplashActivity.this.finish();
							} else if(response.toString().trim().equals(isVerified_true)){
								Intent i = new Intent(SplashActivity.this, MenuActivity.class);
								SplashActivity.this.startActivity(i);
								SplashActivity.this.finish();
							} else if(response.toString().trim().equals(isVerified_notExist)){
								Intent i = new Intent(SplashActivity.this, MainActivity.class);
								SplashActivity.this.startActivity(i);
								SplashActivity.this.finish();
							}
							System.out.println(response.toString());
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									SplashActivity.this);
							builder.setMessage("Error")
									.setTitle("Tidak ada koneksi");
							builder.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Retry runs a fresh task, which builds a new request
											// and a new request queue.
											new PrefetchData().execute();
										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();
							System.out.println(error.toString());
						}
					});
			// Sets a 30000 ms initial timeout per attempt, keeping Volley's default retry count
			// and backoff multiplier.
			int socketTimeout = 30000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			checkLogin.setRetryPolicy(policy);
			// A new RequestQueue is created for every check.
			Volley.newRequestQueue(SplashActivity.this).add(checkLogin);
			return false;
		}
	}
}
