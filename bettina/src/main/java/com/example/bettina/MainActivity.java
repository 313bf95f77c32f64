/*
 * Registers the device's user with the server. onClick reads the form, checks the required fields
 * in order, then POSTs a JSON body with the ANDROID_ID device id and store id to HOST_CONFIG plus
 * "insertUser" using Volley. Only a reply whose whole text equals isSuccess opens WaitActivity and
 * finishes this screen. Any other reply only closes the progress dialog. showDialog stores a new
 * dialog in pd, which dismissDialog relies on, so the two bracket each request.
 */
package com.example.bettina;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * ANDROID_ID of the device, sent as DeviceID.
	 */
	private String sId;
	EditText vNama;
	EditText vPin;
	EditText vTelepon;
	EditText vAlamat;
	EditText vEmail;
	Button vSubmit;

	String sId_temp;
	
	String sNama;
	String sPin;
	String sTelepon;
	String sAlamat;
	String sEmail;
	String my_userID;
	ProgressDialog pd;
	/**
	 * Compared with the entire response text, so a reply with any extra field or different spacing
	 * does not count as success.
	 */
	String isSuccess = "{\"reason\":\"success\"}";
	String isVerified_false = "{\"isVerified\":\"0\"}";
	String isVerified_true = "{\"isVerified\":\"1\"}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The registration form is shown without an action bar.
		getSupportActionBar().hide();

		// ngambil id device
		sId = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		vNama = (EditText) findViewById(R.id.editText1);
		vPin = (EditText) findViewById(R.id.editText2);
		vTelepon = (EditText) findViewById(R.id.editText3);
		vAlamat = (EditText) findViewById(R.id.editText4);
		vEmail = (EditText) findViewById(R.id.editText5);
	
		vSubmit = (Button) findViewById(R.id.button1);

		vSubmit.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {

			sNama = vNama.getText().toString().trim();
			sPin = vPin.getText().toString().trim();
			sTelepon = vTelepon.getText().toString().trim();
			sAlamat = vAlamat.getText().toString().trim();
			sEmail = vEmail.getText().toString().trim(); 

			//Validasi jika nama kosong
			if (sNama.equals("")) {
				// Fields are checked in this order and only the first empty one is reported. Email
				// is not checked.
				showToast("Input nama dahulu");
			} else if (sPin.equals("")) {
				showToast("input pin dahulu");
			} else if (sTelepon.equals("")) {
				showToast("input telepon dahulu");
			} else if (sAlamat.equals("")) {
				showToast("input alamat dahulu");
			} else {
				// The dialog is shown before the request. Both the success and error listeners
				// dismiss it.
				showDialog();
				// posting data ke server
				JSONObject json = new JSONObject();
				try {
					// insert ke JSON objek
					json.put("DeviceID", sId);
					json.put("UserName", sNama);
					json.put("UserPINBB", sPin);
					json.put("UserPhone", sTelepon);
					json.put("UserAddress", sAlamat);
					json.put("StoreID", getString(R.string.STORE_ID));
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(e.getMessage());
				}
	
				JsonObjectRequest requestInsert = new JsonObjectRequest(Request.Method.POST, getString(R.string.HOST_CONFIG) + "insertUser", json, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							dismissDialog();

							System.out.println(response.toString());
							
							// Any other reply leaves the user on this form with no message.
							if(response.toString().trim().equals(isSuccess)){
								//start wait activity
								Intent toWait = new Intent(MainActivity.this , WaitActivity.class); 
								startActivity(toWait);
								finish();
							}
	
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							// A missing connection gets a readable message; other errors show
							// Volley's own description.
							if (error instanceof NoConnectionError) {
								showToast("No Internet Connection");
			
							} else {
								showToast(error.toString());
							}
						}
					});

					
				
				RequestQueue queueInsert = Volley.newRequestQueue(MainActivity.this);
				queueInsert.add(requestInsert);
			}

		}

	}

	// menampilkan dialog progress bar
	private void showDialog() {
		// A new dialog replaces pd on every submit.
		pd = new ProgressDialog(MainActivity.this);
		pd.setMessage("Inputing...");
		pd.show();
	}

	// menghilangkan dialog progress bar
	private void dismissDialog() {
		pd.dismiss();
	}

	// menampilkan Toast
	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

}
