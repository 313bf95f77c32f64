/*
 * Chooses the first real screen from the server's verification state for this device. onCreate
 * reads the device's ANDROID_ID and starts PrefetchData. PrefetchData's background method only
 * builds and enqueues a Volley POST of DeviceID and StoreID to selectVerifiedUser. The reply
 * arrives later on Volley's callbacks. Its text is compared with three fixed JSON strings to open
 * WaitActivity, MenuActivity or MainActivity, and the splash then finishes. Any other reply leaves
 * the splash on screen. A network error shows a dialog whose Retry button runs the whole check
 * again.
 */
package com.example.pbgsm;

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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ActionBarActivity {

	/**
	 * These are exact string matches against the serialized reply. {"isVerified":"1"} opens the
	 * menu, but {"isVerified":1}, an extra field or different spacing matches none of the three.
	 */
	String isVerified_false = "{\"isVerified\":\"0\"}";
	String isVerified_true = "{\"isVerified\":\"1\"}";
	String isVerified_notExist = "{\"isVerified\":\"-1\"}";
	
	String sId;
	LinearLayout titleBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		getSupportActionBar().hide();
		
		// This must run before PrefetchData starts, because doInBackground reads sId.
		this.sId = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID); 
		
		new PrefetchData().execute();
	}
	
	/**
	 * The background thread only enqueues the request; navigation happens later in Volley's
	 * callbacks.
	 */
	private class PrefetchData extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
        	RequestQueue requestQueue = null;
            
            JSONObject json = new JSONObject();
            try {
                json.put("DeviceID", sId);
                json.put("StoreID", getString(R.string.STORE_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            String url = getString(R.string.HOST_CONFIG) + "selectVerifiedUser";
            JsonObjectRequest checkLogin = new JsonObjectRequest(Method.POST, url, json, new Response.Listener<JSONObject>() {
                
                @Override
                public void onResponse(JSONObject response) {
                    // The reply is compared as a whole after toString and trim, not by reading the
                    // isVerified field.
                    if(response.toString().trim().equals(isVerified_false)){
                        Intent i = new Intent(SplashActivity.this, WaitActivity.class);
                        startActivity(i);
                        finish();
                    }else if(response.toString().trim().equals(isVerified_true)){
                        Intent i = new Intent(SplashActivity.this, MenuActivity.class);
                        startActivity(i);
                        finish();
                        
                    }else if (response.toString().trim().equals(isVerified_notExist)){
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                    
                    // Logged after the branch for every reply, including one that matched nothing.
                    System.out.println(response.toString());

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is built from the activity, so it appears over the splash screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setMessage("Error")
                        .setTitle("Tidak ada koneksi");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                           // A fresh task is needed because an AsyncTask instance can be executed
                           // only once.
                           new PrefetchData().execute();
                        }
                     });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    System.out.println(error.toString());
                }
            }
            );
            
            // The timeout is 30000 ms, with Volley's default retry count and backoff.
            int socketTimeout = 30000;// 30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            checkLogin.setRetryPolicy(policy);
            // Add the request to the RequestQueue.
            requestQueue = Volley.newRequestQueue(SplashActivity.this);
            requestQueue.add(checkLogin);
			return false;
        } 
    }

}
