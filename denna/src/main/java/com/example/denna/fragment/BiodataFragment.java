/*
 * Loads the profile for this device and store from a server into a form, and posts edited values
 * back. onActivityCreated reads the device's ANDROID_ID into sId and starts PrefetchData, then
 * shows pDialog. Each AsyncTask only builds a JSON body and enqueues a Volley request. Volley
 * delivers the replies to the listeners on the main thread. Those listeners fill the fields or
 * show a toast, and they dismiss whichever dialog pDialog points to at that time.
 */
package com.example.denna.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.denna.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BiodataFragment extends Fragment implements OnClickListener{
	Activity mActivity;
	/**
	 * Replies are matched by comparing their whole text with this string. A reply holding the same
	 * key and value plus any other key would not match.
	 */
	String isBiodata_false = "{\"reason\":\"failed\"}";
	EditText vNama,vTelepon,vAlamat,vEmail,vPin;
	Button vSubmit;
	ProgressDialog pDialog;
	private String sId;
	String isFailed="{\"reason\":\"failed\"}";
	String isSuccess="{\"reason\":\"success\"}";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The request queues, dialogs and toasts in the callbacks all use this activity reference.
		mActivity = getActivity();
	}
	
	SharedPreferences sharedPreferences;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_biodata, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
		vNama = (EditText) getView().findViewById(R.id.editText1);
		vTelepon = (EditText) getView().findViewById(R.id.editText2);
		vAlamat = (EditText) getView().findViewById(R.id.editText3);
		vEmail = (EditText) getView().findViewById(R.id.editText4);
		vPin = (EditText) getView().findViewById(R.id.edtPin);
		vSubmit=(Button)getView().findViewById(R.id.button1);
		
		// This must be read before the prefetch starts, because both request bodies read sId as
		// their DeviceID.
		sId = Secure.getString(mActivity.getContentResolver(),Secure.ANDROID_ID); 
		new PrefetchData().execute();
		
		vSubmit.setOnClickListener(this);
		
		// The prefetch listeners dismiss this dialog whether the reply is a success or an error.
		pDialog.show();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A reply that is still pending must not leave the dialog over a screen that is gone.
		pDialog.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			String name=vNama.getText().toString().trim();
			String pin=vPin.getText().toString().trim();
			String telepon=vTelepon.getText().toString().trim();
			String alamat=vAlamat.getText().toString().trim();
			String email=vEmail.getText().toString().trim();
			
			// A fresh dialog replaces the field, so the update callbacks and onDestroyView dismiss
			// this one and not the dialog from start-up.
			pDialog 		= new ProgressDialog(mActivity);
			pDialog.setMessage("Updating...");
			pDialog.show();
			
			// The argument order must match the params indices that updateBiodata reads, from 0
			// for the name onward.
			new updateBiodata().execute(name,pin,telepon,alamat,email);
			break;

		default:
			break;
		}
	}
	
	private class PrefetchData extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			JSONObject json=new JSONObject();
			try {
				json.put("DeviceID", sId );	
				json.put("StoreID", getString(R.string.STORE_ID));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			JsonObjectRequest requestBiodata = new JsonObjectRequest(Method.POST,
					getString(R.string.HOST_CONFIG)+"selectBiodata" , json,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// Any reply other than the exact failure text is treated as a profile.
							// If a key is missing, getString throws, and the fields after it stay
							// unfilled while the ones before keep their new text.
							if (!response.toString().trim().equals(isBiodata_false)) {
								try {
									vNama.setText(response.getString("UserName"));
									vAlamat.setText(response.getString("UserAddress"));
									vTelepon.setText(response.getString("UserPhone"));
									vEmail.setText(response.getString("UserEmail"));
									vPin.setText(response.getString("UserPINBB"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							pDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (error instanceof ParseError) {

							}
							System.out.println(error.toString());
							pDialog.dismiss();
						}
					});
			// Each attempt waits up to 30000 ms. Volley's default retry count and backoff
			// multiplier then stretch the timeout on each retry.
			int socketTimeout = 30000;// 30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			requestBiodata.setRetryPolicy(policy);
			// Each call builds a new RequestQueue instead of sharing one.
			RequestQueue volley = Volley.newRequestQueue(mActivity);
			volley.add(requestBiodata);
			// The returned value carries no result, because the outcome arrives only through the
			// listeners.
			return false;
		}
	}
	
	private class updateBiodata extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {			
			JSONObject json=new JSONObject();
			try {
				json.put("DeviceID", sId );	
				json.put("StoreID", getString(R.string.STORE_ID));
				json.put("UserName", params[0]);	
				json.put("UserPINBB", params[1]);	
				json.put("UserPhone", params[2]);	
				json.put("UserAddress", params[3]);	
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			JsonObjectRequest requestUpdate = new JsonObjectRequest(Method.POST,
					getString(R.string.HOST_CONFIG)+"updateBiodataByDeviceIDAndStoreID" , json,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// Any reply that is not exactly the failure text counts as a success.
							// That closes the screen through onBackPressed.
							if (response.toString().trim().equals(isFailed)) {
								Toast.makeText(mActivity, "Please try again",Toast.LENGTH_SHORT).show();		
							}else{
								Toast.makeText(mActivity, "Update Success",Toast.LENGTH_SHORT).show();
								mActivity.onBackPressed();
							}
							
							System.out.println(response.toString());
							pDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (error instanceof ParseError) {

							}
							System.out.println(error.toString());
							pDialog.dismiss();
						}
					});
			int socketTimeout = 30000;// 30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			requestUpdate.setRetryPolicy(policy);
			RequestQueue volley = Volley.newRequestQueue(mActivity);
			volley.add(requestUpdate);
			return false;
		}
	}

}
