/*
 * Registration screen: it reads name, PIN, phone, address and email, checks the first four, and
 * posts them as JSON through Volley to the server's insertUser endpoint, together with the
 * device's Android ID and the store ID. A progress dialog opens before the request is queued. Both
 * the success and the error callback close it through the shared pd field. Only a reply whose text
 * exactly matches the success object moves the user on to WaitActivity.
 */
package com.example.denna;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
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

public class MainActivity extends ActionBarActivity implements OnClickListener{
	
	private String 	sId;
	String sId_temp;
	/**
	 * Compared against the whole serialized response, so a reply with an extra key or different
	 * formatting does not count as success.
	 */
	String isSuccess = "{\"reason\":\"success\"}";
	String isVerified_false = "{\"isVerified\":\"0\"}";
	String isVerified_true = "{\"isVerified\":\"1\"}";
	
	String my_userID;
	
	EditText vNama, vPin, vTelepon, vAlamat, vEmail;
	Button vSubmit;
	
	ProgressDialog pd;
	
	String sNama, sPin, sTelepon, sAlamat, sEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		getSupportActionBar().hide();
		// The Android ID is sent as DeviceID to identify this device to the server.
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
		switch(v.getId()){
			case R.id.button1:
				sNama = vNama.getText().toString().trim();
				sPin = vPin.getText().toString().trim();
				sTelepon = vTelepon.getText().toString().trim();
				sAlamat = vAlamat.getText().toString().trim();
				sEmail = vEmail.getText().toString().trim();
				
				// Checks run in this order and stop at the first empty field, so each click shows
				// at most one toast; email is not checked.
				if(sNama.equals("")){
					showToast("Input nama dahulu");
				}else if(sPin.equals("")){
					showToast("input pin dahulu");
				}else if(sTelepon.equals("")){
					showToast("input telepon dahulu");
				}else if(sAlamat.equals("")){
					showToast("input alamat dahulu");
				}else{
					
					// Opened before the request is queued; each callback below calls
					// dismissDialog, or the dialog would stay on screen.
					showDialog();
					
					//register process-nya disini
					JSONObject json = new JSONObject();
					try {
						json.put("DeviceID", sId);
						json.put("UserName", sNama);
						json.put("UserPINBB", sPin);
						json.put("UserPhone", sTelepon);
						json.put("UserAddress", sAlamat);
						json.put("StoreID", getString(R.string.STORE_ID));
						
					}catch (JSONException e) {
						// If a put fails, the request below is still sent with only the keys added
						// so far.
						e.printStackTrace();
						showToast(e.getMessage());
					}
					
					// The URL is HOST_CONFIG with insertUser appended directly, so the host string
					// must already end with whatever separator the server path needs.
					JsonObjectRequest requestInsert = new JsonObjectRequest(Request.Method.POST, 
						getString(R.string.HOST_CONFIG)+"insertUser",
						json, new Response.Listener<JSONObject>() 
					{
						@Override
						public void onResponse(JSONObject response) {
							
							dismissDialog();
							
							System.out.println(response.toString());
							
							// Any other successful reply only closes the dialog and leaves the
							// form on screen.
							if(response.toString().trim().equals(isSuccess)){
								Intent toWait = new Intent(MainActivity.this, WaitActivity.class);
								startActivity(toWait);
								// finish removes this screen, so Back from WaitActivity does not
								// return to the form.
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							
							dismissDialog();
							
							// NoConnectionError gets a fixed message; any other error shows
							// Volley's own description.
							if (error instanceof NoConnectionError){
								showToast("No Internet Connection");
							} else showToast(error.toString());
						}
					});
					RequestQueue requestQueue = Volley.newRequestQueue(this);
					requestQueue.add(requestInsert);
				}
				break;
		}
	}
	
	private void showDialog(){    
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
