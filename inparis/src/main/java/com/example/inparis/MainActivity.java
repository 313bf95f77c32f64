/*
 * Registers the user of this device with the store. The form's name, PIN, phone and address are
 * posted with the device's ANDROID_ID and the store ID to insertUser. Only a reply whose text
 * equals isSuccess opens WaitActivity and closes this screen; any other reply only dismisses the
 * progress dialog, and request errors are shown as a toast.
 */
package com.example.inparis;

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
	
	String sId_temp, my_userID;
	private String sId;
	EditText vNama, vPin, vTelepon, vAlamat, vEmail;
	String sNama, sPin, sTelepon, sAlamat, sEmail;
	Button vSubmit;
	ProgressDialog pd;
	/**
	 * isSuccess is compared with the whole reply text, so a success reply that has an extra field
	 * or different spacing does not match.
	 */
	String isSuccess = "{\"reason\":\"success\"}",
			isVerified_false = "{\"isVerified\":\"0\"}",
			isVerified_true = "{\"isVerified\":\"1\"}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		getSupportActionBar().hide();
		
		// ANDROID_ID identifies this device, and DetailProductAcitivty sends the same value as
		// DeviceID with each order.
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
		if(v.getId()==R.id.button1){
			sNama = vNama.getText().toString().trim();
			sPin = vPin.getText().toString().trim();
			sTelepon = vTelepon.getText().toString().trim();
			sAlamat = vAlamat.getText().toString().trim();
			sEmail = vEmail.getText().toString().trim();
			
			// Email is read but neither checked nor sent; the other four fields must be non-empty,
			// and they are checked in form order so only the first empty one is reported.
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
					json.put("StoreID", getString(R.string.STORE_ID));
					
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error is only shown as a toast, and the request is still sent with
					// whatever fields were already put.
					showToast(e.getMessage());
				}
				
				JsonObjectRequest requestInsert = new JsonObjectRequest(
	    				Request.Method.POST,
	    				getString(R.string.HOST_CONFIG)+"insertUser",
	    				json,
	    				new Response.Listener<JSONObject>() {
	                        @Override
	                        public void onResponse(JSONObject response) {
	                            dismissDialog();
	                            System.out.println(response.toString());
	                            if(response.toString().trim().equals(isSuccess)){
	                            	Intent toWait = new Intent(MainActivity.this, WaitActivity.class);
	        						startActivity(toWait);
	        						MainActivity.this.finish();
	                            }
	                        }
	                    }, new Response.ErrorListener() {
	                        @Override
	                        public void onErrorResponse(VolleyError error) {
	                            dismissDialog();
	                            // A NoConnectionError gets a readable message, and any other error
	                            // shows the Volley error's text.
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
		// A new dialog is created on each submit, and dismissDialog relies on showDialog having
		// run first because pd is null before that.
		pd = new ProgressDialog(this);
		pd.setMessage("Inputing...");
		pd.show();
		
	}
	private void dismissDialog(){
		pd.dismiss();
	}
	private void showToast(String s){
		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
	}

}
