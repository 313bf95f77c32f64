/*
 * Decides which screen to open at start-up by asking the server whether this device is verified
 * for the store. onCreate reads the device's ANDROID_ID into sId and runs PrefetchData, which
 * posts DeviceID and StoreID to the selectVerifiedUser endpoint through Volley. The reply's exact
 * JSON text picks WaitActivity, MenuActivity or MainActivity, and the splash then finishes. A
 * network error shows a dialog whose Retry button starts the whole check again.
 */
package com.example.inparis;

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
     * These are matched against response.toString(), so a reply with any extra field, or with
     * isVerified as a number rather than a string, equals none of the three.
     */
    String isVerified_false = "{\"isVerified\":\"0\"}";
    String isVerified_true  = "{\"isVerified\":\"1\"}";
    String isVerified_notExist  = "{\"isVerified\":\"-1\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        this.getSupportActionBar().hide();
        sId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        new PrefetchData().execute();
    }

    private class PrefetchData extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... arg0) {

            JSONObject json = new JSONObject();
            try {
                json.put("DeviceID", sId);
                json.put("StoreID", getString(R.string.STORE_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request is only enqueued here; Volley sends it on its own threads and calls the
            // listeners later on the main thread.
            JsonObjectRequest checkLogin = new JsonObjectRequest(Request.Method.POST, getString(R.string.HOST_CONFIG)+"selectVerifiedUser",
                    json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response.toString().trim().equals(isVerified_false)){
                                Intent i = new Intent(SplashActivity.this, WaitActivity.class);
                                startActivity(i);
                                finish();
                            }else if (response.toString().trim().equals(isVerified_true)) {
                                Intent i = new Intent(SplashActivity.this, MenuActivity.class);
                                startActivity(i);
                                finish();
                            } else if (response.toString().trim().equals(isVerified_notExist)){
                                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                            // Any reply other than the three known ones starts no activity,
                            // leaving the splash on screen.
                            System.out.println(response.toString());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                            builder.setMessage("Error")
                                    .setTitle("Tidak ada koneksi");
                            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Retry re-runs the whole task: a new JSON body, a new request
                                    // and a new request queue.
                                    new PrefetchData().execute();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            System.out.println(error.toString());
                        }
                    }
            );
            // Timeout is in milliseconds. With one retry and the default backoff multiplier of 1,
            // the retry waits 60 seconds, so up to about 90 seconds pass before the error dialog.
            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            checkLogin.setRetryPolicy(policy);
            Volley.newRequestQueue(SplashActivity.this).add(checkLogin);

            // Returns at once without waiting for the reply; nothing in this task reads the value.
            return false;
        }

    }
}
