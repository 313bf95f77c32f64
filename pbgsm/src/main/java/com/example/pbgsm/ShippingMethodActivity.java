/*
 * Lets the user pick a shipping method for one order and sends it to the server. onCreate reads
 * the order ID from the "OrderID" extra and fills the spinner with three fixed choices. The button
 * handler posts both values as JSON to updateOrderShippingMethod through Volley. A reply whose
 * "reason" is "success" sets RESULT_OK and finishes so the caller can react. Any other reply, or a
 * network error, shows a toast and leaves the screen open. The progress dialog is shown before the
 * request and dismissed in both callbacks.
 */
package com.example.pbgsm;

import android.app.Activity;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingMethodActivity extends ActionBarActivity {

	private Spinner spinnerShippingMethod;
	/**
	 * Created once in onCreate and reused on every button press.
	 */
	private ProgressDialog pDialog;
	private String orderID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_method);
		spinnerShippingMethod = (Spinner) findViewById(R.id.spinnerShippingMethod);
		pDialog = new ProgressDialog(this);
		
		// Read once here; the button handler sends this value unchanged.
		orderID = getIntent().getStringExtra("OrderID");
		// The list order fixes the spinner positions, but the request sends the selected string
		// itself, not its index.
		ArrayList<String> list = new ArrayList<String>();
		list.add("COD");
		list.add("JNE");
		list.add("Wahana");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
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
	
	/**
	 * Public and taking a View, which is the signature a layout's android:onClick attribute
	 * requires.
	 */
	public void btnShippingMethod_OnClick(View v) {
        pDialog.setMessage("Loading...");
        pDialog.show();
        
        RequestQueue requestQueue = null;
        
        JSONObject json = new JSONObject();
        // A JSONException is only logged, so the request still goes out with whichever fields were
        // put.
        try {
            json.put("OrderID", this.orderID);
            json.put("ShippingMethod", this.spinnerShippingMethod.getSelectedItem());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The endpoint name is appended directly to the HOST_CONFIG resource, so that resource
        // must already end where a path segment can follow.
        String url = getString(R.string.HOST_CONFIG) + "updateOrderShippingMethod";
        JsonObjectRequest requestShippingMethod = new JsonObjectRequest(Method.POST, url, json, new Response.Listener<JSONObject>() {
            
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response.toString());
                pDialog.dismiss();
                // Starts as an empty string, so a reply without "reason" falls into the failure
                // branch instead of aborting.
                String reason = "";
                try {
                    reason = response.getString("reason");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(reason.equals("success")){
                    Toast.makeText(getApplicationContext(), "Update Order Success",
                            Toast.LENGTH_SHORT).show();
                    // The intent carries no data; only the result code tells the caller the update
                    // succeeded.
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), "Update Order Failed",
                            Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Koneksi Error",
                        Toast.LENGTH_SHORT).show();
                System.out.println(error.toString());
            }
        }
        );
        
        // The first attempt waits 30000 ms. DefaultRetryPolicy then retries with Volley's default
        // retry count and backoff multiplier. A retry resends the POST.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        requestShippingMethod.setRetryPolicy(policy);
        // Add the request to the RequestQueue.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(requestShippingMethod);
    }
}
