/*
 * Collects registration details, checks that the required fields are filled, and POSTs them to
 * insertUser with this device's ANDROID_ID and the store id. Only when the server's reply equals
 * isSuccess exactly does it open WaitActivity and close itself. Any other reply only closes the
 * progress dialog.
 */
package com.example.missponco;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {
	
	private String sId;
	String sId_temp, my_userID;
	EditText vNama, vPin, vTelepon, vAlamat, vEmail;
	Button vSubmit;
	String sNama, sPin, sTelepon, sAlamat, sEmail;
	ProgressDialog pd;
	/**
	 * The whole response string is compared with this. A reply that has any extra field does not
	 * count as success.
	 */
	String isSuccess = "{\"reason\":\"success\"}";
	String isVerified_false = "{\"isVerified\":\"0\"}";
	String isVerified_true = "{\"isVerified\":\"1\"}";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		getSupportActionBar().hide();
		
		sId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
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
		if(v.getId() == R.id.button1){
			sNama = vNama.getText().toString().trim();
			sPin = vPin.getText().toString().trim();
			sTelepon = vTelepon.getText().toString().trim();
			sAlamat = vAlamat.getText().toString().trim();
			sEmail = vEmail.getText().toString().trim();
			
			// Fields are checked in order, and only the first empty one is reported. Email is not
			// checked.
			if(sNama.equals("")){
				showToast("Input nama dahulu");
			}else if(sPin.equals("")){
				showToast("input pin dahulu");
			}else if(sTelepon.equals("")){
				showToast("input telepon dahulu");
			}else if(sAlamat.equals("")){
				showToast("input alamat dahulu");
			}else{
				showDialog();
				
				JSONObject json = new JSONObject();
				try {
					json.put("DeviceID", sId);
					json.put("UserName", sNama);
					json.put("UserPINBB", sPin);
					json.put("UserPhone", sTelepon);
					json.put("UserAddress", sAlamat);
					json.put("StoreID", getString(R.string.Store));
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(e.getMessage());
				}
				
				JsonObjectRequest requestInsert = new JsonObjectRequest(Request.Method.POST, getString(R.string.URL)+"insertUser", json, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismissDialog();
						System.out.println(response.toString());
						// A reply that does not match closes the dialog without showing any
						// message.
						if(response.toString().trim().equals(isSuccess)){
							Intent toWait = new Intent(MainActivity.this, WaitActivity.class);
							startActivity(toWait);
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						// A missing connection gets its own message. Any other error shows the
						// error's text.
						if(error instanceof NoConnectionError){
							showToast("No Internet Connection");
						}else{
							showToast(error.toString());
						}
					}
				});
				
				Volley.newRequestQueue(this).add(requestInsert);
			}
		}
	}
	
	private void showDialog(){
		// Each submit creates a new dialog, and dismissDialog closes the most recent one.
		pd = new ProgressDialog(this);
		pd.setMessage("Inputing...");
		pd.show();
	}
	
	private void dismissDialog(){
		pd.dismiss();
	}
	
	private void showToast(String message){
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

}
