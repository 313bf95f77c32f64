/*
 * Chooses the first screen from the device's verification state on the server. onCreate reads the
 * device's ANDROID_ID into sId, then starts a background task. That task builds a GET URL from the
 * store ID and the device ID and queues it with Volley. The reply is matched against three fixed
 * JSON strings to open the waiting, category or main screen and close the splash. A network error
 * shows a dialog whose Retry button starts the same lookup again.
 */
package com.example.Dress2Impress;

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
	LinearLayout titleBox;
	String sId;
	/**
	 * These strings are compared verbatim with the reply's compact string form. A reply with extra
	 * fields, other values or a different value type matches none of the three.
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
			sId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID); 

			new PrefetchData().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * doInBackground only enqueues the request and returns at once. The listeners run later, when
	 * Volley delivers the reply on the main thread.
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
						

			String url = getString(R.string.HOST_CONFIG) + "selectVerifiedUser/"
					+ getString(R.string.STORE_ID) + "/" + sId;

			JsonObjectRequest checkLogin = new JsonObjectRequest(Request.Method.GET,
					url, null, new Response.Listener<JSONObject>() {

						

						@Override
						public void onResponse(JSONObject response) {
							// Calling finish after each startActivity removes the splash, so Back
							// from the next screen does not return here. If no string matches, the
							// splash stays open and only prints the reply.
							if (response.toString().trim()
									.equals(isVerified_false)) {
								Intent i = new Intent(SplashActivity.this,
										WaitActivity.class);
								startActivity(i);

								finish();
							} else if (response.toString().trim()
									.equals(isVerified_true)) {
								Intent i = new Intent(SplashActivity.this,
										CategoryActivity.class);
								startActivity(i);

								finish();
							} else if (response.toString().trim()
									.equals(isVerified_notExist)) {
								Intent i = new Intent(SplashActivity.this,
										MainActivity.class);
								startActivity(i);

								finish();
							}

							System.out.println(response.toString());

						}
					}, new Response.ErrorListener() {

						

						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println(error.toString());
							AlertDialog.Builder builder = new AlertDialog.Builder(
									SplashActivity.this);
							builder.setMessage("Error").setTitle(
									"Tidak ada koneksi");
							// Retry creates a fresh task and a fresh request rather than
							// re-running the old one, since an AsyncTask instance can execute only
							// once.
							builder.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											new PrefetchData().execute();
										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();

							System.out.println(error.toString());
						}
					});

			// Same policy as elsewhere: a 30 s first attempt, then one retry that waits 60 s
			// before the error dialog appears.
			int socketTimeout = 30000;// 30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					1,
					1.0f);
			checkLogin.setRetryPolicy(policy);

			Volley.newRequestQueue(SplashActivity.this).add(checkLogin);
			return false;
		}
	}

}
