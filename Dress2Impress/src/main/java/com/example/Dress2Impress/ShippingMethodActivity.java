/*
 * Lets the user pick a shipping method for one order and sends the choice to the server. onCreate
 * reads the order ID from the launching intent's "OrderID" extra and fills the spinner with two
 * fixed choices. The button handler reads the spinner and order ID, builds a GET URL and queues it
 * with Volley. When the reply's reason is "success", the activity returns RESULT_OK to its caller
 * and closes. Any other reply or a network error shows a toast and leaves the screen open, so the
 * user can try again.
 */
package com.example.Dress2Impress;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingMethodActivity extends ActionBarActivity {
	private Spinner spinnerShippingMethod;
	private ProgressDialog pDialog;
	private String orderID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_method);
		spinnerShippingMethod = (Spinner) findViewById(R.id.spinnerShippingMethod);
		pDialog = new ProgressDialog(this);
		
		Intent intent = getIntent();
		orderID = intent.getStringExtra("OrderID");
		
		// The spinner lists exactly these two entries, and the selected entry's text is the value
		// placed in the request URL.
		ArrayList<String> categories = new ArrayList<String>();
        categories.add(String.format("JNE"));
        categories.add(String.format("Wahana"));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerShippingMethod.setAdapter(dataAdapter);
        spinnerShippingMethod.setPrompt("Pilih Metode Pengiriman");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_shipping_method, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void btnShippingMethod_OnClick(View v) {
		// The progress dialog is shown before the request and dismissed in both the success and
		// the error listener, so each way the request ends closes it.
		pDialog.setMessage("Loading...");
		pDialog.show();
		
		JSONObject json = new JSONObject();
		try {
			json.put("OrderID", orderID);
			json.put("ShippingMethod", spinnerShippingMethod.getSelectedItem());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String url = null;
		try {
				// Both the order ID and the method travel as path segments, and only the method is
				// URL-encoded. With orderID "15" and "JNE" selected, the URL ends in
				// "updateOrderShippingMethod/15/JNE". If encoding throws, url stays null.
				url = this.getString(R.string.HOST_CONFIG)+ "updateOrderShippingMethod/" + orderID + "/" +  URLEncoder.encode(spinnerShippingMethod.getSelectedItem().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonObjectRequest requestShippingMethod = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                    	System.out.println(response.toString());
                    	pDialog.dismiss();
                    	// reason starts empty. A reply without a "reason" key makes getString
                    	// throw, and the flow then falls through to the failure toast.
                    	String reason = "";
                    	
                        try {
							reason = response.getString("reason");
						} catch (JSONException e) {
							e.printStackTrace();
						}
                        if(reason.equals("success"))
                        {
                        	Toast.makeText(getApplicationContext(), "Update Order Success", Toast.LENGTH_SHORT).show();
                        	Intent returnIntent = new Intent();
                        	// The result intent carries no extras, so the caller learns only from
                        	// RESULT_OK that the update went through.
                        	ShippingMethodActivity.this.setResult(RESULT_OK, returnIntent);
                        	ShippingMethodActivity.this.finish();
                        }
                        else
                        {
                        	Toast.makeText(getApplicationContext(), "Update Order Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	pDialog.dismiss();
                    	Toast.makeText(getApplicationContext(), "Koneksi Error", Toast.LENGTH_SHORT).show();
                    	System.out.println(error.toString());
                    }
                });
		
		// DefaultRetryPolicy(30000, 1, 1.0f) gives the first attempt 30 s. On timeout Volley
		// retries once and grows the timeout by timeout × 1.0, so the retry waits 60 s before the
		// error listener runs.
		int socketTimeout = 30000;// 30 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
		        1,
		        1.0f);
		requestShippingMethod.setRetryPolicy(policy);
		
        // A new request queue is built from the application context for each button press.
        Volley.newRequestQueue(getApplicationContext()).add(requestShippingMethod);

	}
}
