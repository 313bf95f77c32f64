/*
 * Lets the user pick a shipping method for one order and saves it on the server. onCreate reads
 * the order ID from the launching intent and fills the spinner with two fixed choices. The click
 * handler btnShippingMethod_OnClick shows a progress dialog, builds a GET URL from the order ID
 * and the URL-encoded choice, and queues a Volley request. A response whose "reason" is "success"
 * sets RESULT_OK and finishes the activity. Any other reason, or a network error, only shows a
 * toast and keeps the screen open so the user can try again.
 */
package com.example.missponco;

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
import com.android.volley.Request.Method;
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
	/**
	 * Taken from the "OrderID" intent extra and placed into the request path as is, while the
	 * shipping method is URL-encoded.
	 */
	private String orderID;
	private ProgressDialog pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_method);
		spinnerShippingMethod = (Spinner) findViewById(R.id.spinnerShippingMethod);
		pDialog = new ProgressDialog(this);
		// Getting the intent
		orderID = getIntent().getStringExtra("OrderID");
		// Spinner Drop down elements
		ArrayList<String> list = new ArrayList<String>();
		// The spinner shows these strings, and the selected string is exactly what goes into the
		// request URL.
		list.add("JNE");
		list.add("Wahana");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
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
		// Handle action bar item clicks here.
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
			// URLEncoder turns the selected text into a path-safe form, so a space in a method
			// name would become "+". The order ID is appended without encoding.
			url = getString(R.string.URL) +"updateOrderShippingMethod/"+orderID+"/"+URLEncoder.encode(spinnerShippingMethod.getSelectedItem().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		JsonObjectRequest requestShippingMethod = new JsonObjectRequest(Method.GET,url,null, 
				new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				System.out.println(response.toString());
				pDialog.dismiss();
				//checking the response
				String reason = "";
				// If the "reason" field is missing, reason stays empty and falls through to the
				// failure toast.
				try {
					reason = response.getString("reason");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (reason.equals("success")){
					Toast toast = Toast.makeText(getApplicationContext(),"Update Order Success",Toast.LENGTH_SHORT);
					toast.show();   
					Intent returnIntent = new Intent();
					// RESULT_OK with an empty intent tells the calling activity that the update
					// went through, and finish() then returns to it.
					setResult(RESULT_OK,returnIntent);
					finish();
				} else{
					Toast toast2 = Toast.makeText(getApplicationContext(), "Update Order Failed", Toast.LENGTH_SHORT);
					toast2.show();
				}

			}
		},
		new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(),
						"Koneksi Error", Toast.LENGTH_SHORT);
				toast.show();
				System.out.println(error.toString());
			}	
		}
				);
		// One retry is allowed. With Volley's default backoff multiplier of 1 the timeout doubles,
		// so the first attempt waits 30 s and the retry 60 s before the error listener runs.
		int socketTimeout = 30000;//30 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		requestShippingMethod.setRetryPolicy(policy);

		Volley.newRequestQueue(getApplicationContext()).add(requestShippingMethod);
	}
}
