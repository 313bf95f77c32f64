/*
 * Registers this device's user with the store. onClick reads the form, stops at the first empty
 * field among name, PIN, phone and address, then posts those fields with ANDROID_ID and STORE_ID
 * to HOST_CONFIG plus "insertUser" through Volley. Only a reply equal to isSuccess opens
 * WaitActivity and finishes this screen; other replies leave the form open. showDialog and
 * dismissDialog bracket the request, and the error listener reports a missing connection apart
 * from other errors.
 */
package com.example.lm;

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

public class MainActivity extends ActionBarActivity implements View.OnClickListener
{

	 private String sId;
	 String sId_temp,sNama,sPin,sTelepon,sAlamat,sEmail;
	 EditText vNama,vPin,vTelepon,vAlamat,vEmail;
	Button vSubmit;
	
	/**
	 * Compared with the whole serialized reply, so extra keys or different spacing make the match
	 * fail.
	 */
	String isSuccess = "{\"reason\":\"success\"}";
	String isVerified_false = "{\"isVerified\":\"0\"}";
	String isVerified_true = "{\"isVerified\":\"1\"}";
	String my_userID;
	ProgressDialog pd;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		getSupportActionBar().hide();
		
		// ANDROID_ID is the device key that DetailProductAcitivty also sends with each order.
		sId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		vNama = (EditText)findViewById(R.id.editText1);
		vPin = (EditText)findViewById(R.id.editText2);
		vTelepon = (EditText)findViewById(R.id.editText3);
		vAlamat = (EditText)findViewById(R.id.editText4);
		vEmail = (EditText)findViewById(R.id.editText5);
		
		vSubmit = (Button)findViewById(R.id.button1);
		vSubmit.setOnClickListener(this);
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.button1){
			sNama = vNama.getText().toString().trim();
			sPin = vPin.getText().toString().trim();
			sTelepon = vTelepon.getText().toString().trim();
			sAlamat = vAlamat.getText().toString().trim();
			sEmail = vEmail.getText().toString().trim();
			
			// The checks are chained, so at most one toast names the first empty field, in the
			// order name, PIN, phone, address.
			if(sNama.equals("")){
				showToast("Input nama dahulu");
			}else
				if(sPin.equals("")){
					showToast("input pin dahulu");
			}else
				if(sTelepon.equals("")){
					showToast("input telepon dahulu");
			}else
				if(sAlamat.equals("")){
					showToast("input alamat dahulu");
			}else{
				showDialog();
				JSONObject json = new JSONObject();
				try{
					json.put("DeviceID", sId);
					json.put("UserName", sNama);
					json.put("UserPINBB", sPin);
					json.put("UserPhone", sTelepon);
					json.put("UserAddress", sAlamat);
					json.put("StoreID", getString(R.string.STORE_ID));
				}catch (JSONException e) {	
					e.printStackTrace();
					showToast(e.getMessage());
				}
				JsonObjectRequest requestInsert = new JsonObjectRequest(
				        		Request.Method.POST, 
				        		(getString(R.string.HOST_CONFIG)+"insertUser"), 
				        		json,
				        		new Response.Listener<JSONObject>() {
	
				@Override
				public void onResponse(JSONObject response) {	
					dismissDialog();
					System.out.println(response.toString());
					// Any other reply only closes the dialog and leaves the user on the form.
					if(response.toString().trim().equals(isSuccess)){
						Intent toWait = new Intent(MainActivity.this,WaitActivity.class);
						startActivity(toWait);
						MainActivity.this.finish();
					}
				}
			}, new Response.ErrorListener() {
				
	
			@Override
			public void onErrorResponse(VolleyError error) {
	
	
				dismissDialog();
				// NoConnectionError gets a fixed message; any other VolleyError is shown through
				// its toString().
				if ( error instanceof NoConnectionError ) {
					showToast("No Internet Connection");
				}
				else{
					showToast(error.toString());
				}
			}
			
			});
				Volley.newRequestQueue(this).add(requestInsert);
			}
	}
}
	/**
	 * A new dialog is created on each submit, and dismissDialog closes the one stored last in pd.
	 */
	private void showDialog(){
		pd = new ProgressDialog(this);
		pd.setMessage("Inputing...");
		pd.show();
	}
	private void dismissDialog(){
		pd.dismiss();
	}
	private void showToast(String e){
		Toast.makeText(getApplicationContext(), e, Toast.LENGTH_SHORT).show();
	}
}
