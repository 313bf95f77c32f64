/*
 * Lets the user pick a shipping method for one order and sends it to the server. The order id
 * arrives as the "OrderID" intent extra. The choice comes from a spinner filled with two fixed
 * options. The button handler shows a progress dialog and sends a GET request with Volley; both
 * the success and error listeners dismiss that dialog. Only a response whose "reason" is "success"
 * sets RESULT_OK and closes the activity. Any other outcome shows a toast and leaves the screen
 * open so the user can try again.
 */
package com.example.bettina;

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

	private ProgressDialog pDialog;
	private String orderID;
	
	private Spinner spinnerShippingMethod;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_method);
		spinnerShippingMethod = (Spinner)findViewById(R.id.spinnerShippingMethod);
		pDialog = new ProgressDialog(this);
		// The id is put into the request path exactly as received, without URL encoding.
		orderID = getIntent().getStringExtra("OrderID");
		
		// The options are fixed here, and the text of the selected option is what the server
		// receives.
		ArrayList<String> list = new ArrayList<String>();
		list.add("JNE");
		list.add("Wahana");

		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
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
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	public void btnShippingMethod_OnClick(View v){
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
			// For order id "15" the URL is the HOST_CONFIG value followed by
			// "updateOrderShippingMethod/15/" and the encoded option text. URLEncoder turns a
			// space into "+" and other reserved characters into %XX escapes.
			url = getString(R.string.HOST_CONFIG) + "updateOrderShippingMethod/" + this.orderID + "/" +  URLEncoder.encode(spinnerShippingMethod.getSelectedItem().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest requestShippingMethod = new JsonObjectRequest(Request.Method.GET, url, null,
			new Response.Listener<JSONObject>(){
				@Override
				public void onResponse(JSONObject response) {
					System.out.println(response.toString());
					pDialog.dismiss();

					// reason stays empty when the response has no "reason" key, so a missing key
					// is reported as a failed update instead of throwing.
					String reason = "";
					try {
						reason = response.getString("reason");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if (reason.equals("success")) {
						Toast.makeText(getApplicationContext(), "Update Order Success", Toast.LENGTH_SHORT).show();
						Intent returnIntent = new Intent();
						// RESULT_OK with an empty intent tells the activity that started this one
						// for a result that the update succeeded. finish() is reached only on
						// success.
						ShippingMethodActivity.this.setResult(ShippingMethodActivity.RESULT_OK, returnIntent);
						finish();
					}
					else{
						Toast.makeText(getApplicationContext(), "Update Order Failed", Toast.LENGTH_SHORT).show();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "Koneksi Error", Toast.LENGTH_SHORT).show();
					System.out.println(error.toString());
				}
			});
		// The first attempt gets a 30000 ms socket timeout, and retries and backoff follow
		// Volley's default values.
		int socketTimeout = 30000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		requestShippingMethod.setRetryPolicy(policy);
		// Each click builds a new request queue for this single request.
		Volley.newRequestQueue(getApplicationContext()).add(requestShippingMethod);
	}
}
