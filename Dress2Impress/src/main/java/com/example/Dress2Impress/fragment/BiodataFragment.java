/*
 * Shows and edits the user's profile for this device and store through a remote HTTP service.
 * onActivityCreated binds the form fields, reads the device's ANDROID_ID and starts PrefetchData
 * to load the saved values into the form, with a progress dialog shown. onClick reads the trimmed
 * fields and starts updateBiodata. Both tasks build a GET URL from HOST_CONFIG, the device ID and
 * STORE_ID, then add a Volley JsonObjectRequest to a new queue. Their callbacks fill the form or
 * show a toast, and they dismiss whichever dialog pDialog holds at that moment.
 */
package com.example.Dress2Impress.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Dress2Impress.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BiodataFragment extends Fragment implements View.OnClickListener {
	SharedPreferences sharedPreferences;
	Button vSubmit;
	Activity mActivity;
	private String sId;
	ProgressDialog pDialog;
	EditText vNama,vTelepon,vAlamat,vEmail,vPin;
	
	/**
	 * Replies are matched by comparing the whole response text with these strings; isBiodata_false
	 * and isFailed hold the same text.
	 */
	String isBiodata_false = "{\"reason\":\"failed\"}";
	String isFailed = "{\"reason\":\"failed\"}";
	String isSuccess = "{\"reason\":\"success\"}";
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The activity is stored so that the Volley callbacks, which run later, can use it for
		// toasts, navigation and new request queues.
		this.mActivity = getActivity();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        
        vSubmit = (Button) getView().findViewById(R.id.button1);
        
        // sId is read here, before PrefetchData starts, because both request URLs embed it.
        sId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
        
        new PrefetchData().execute();
        vSubmit.setOnClickListener(this);
        
        // PrefetchData's success and error callbacks both dismiss this dialog.
        pDialog.show();
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.button1) {
			String name = vNama.getText().toString().trim();
			String pin = vPin.getText().toString().trim();
			String telepon = vTelepon.getText().toString().trim();
			String alamat = vAlamat.getText().toString().trim();
			String email = vEmail.getText().toString().trim();
			
			// A new dialog replaces the field, so the dismiss calls in updateBiodata's callbacks
			// act on this one.
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Updating...");
			pDialog.show();
			// doInBackground reads the values by index in this order: 0 name, 1 PIN, 2 phone, 3
			// address, 4 email.
			new updateBiodata().execute(name,pin,telepon,alamat,email);
		}
	}
	
	// AsyncTask : background
	private class updateBiodata extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... param)
		{
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.STORE_ID));
				
				json.put("UserName", param[0]);
				json.put("UserPINBB", param[1]);
				json.put("UserPhone", param[2]);
				json.put("UserAddress", param[3]);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			String storeID = getString(R.string.STORE_ID);
		    String userName = "";
		    String userPINBB = "";
		    String userPhone = "";
		    String userAddress = "";
		    
		    // URLEncoder encodes for form data and turns spaces into "+", which a URL path does
		    // not read as a space, so each "+" is replaced with %20. For example, "Main St 5"
		    // becomes "Main%20St%205". A literal "+" in the input is already encoded as %2B, so
		    // the replace leaves it alone.
		    try {
				userName = URLEncoder.encode(param[0],"UTF-8");
				userName = userName.replace("+", "%20");
				userPINBB = URLEncoder.encode(param[1],"UTF-8");
				userPINBB = userPINBB.replace("+", "%20");
				userPhone = URLEncoder.encode(param[2],"UTF-8");
				userPhone = userPhone.replace("+", "%20");
				userAddress = URLEncoder.encode(param[3],"UTF-8");
				userAddress = userAddress.replace("+", "%20");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    
			// The path segments follow a fixed order: device ID, store, PIN, name, address, phone.
			String url = getString(R.string.HOST_CONFIG)+ 
					"updateBiodataByDeviceIDAndStoreID/"+sId+"/"+storeID+"/"+userPINBB+"/"+userName+"/"+userAddress+"/"+userPhone;
					
			JsonObjectRequest requestUpdate = new JsonObjectRequest(Method.GET, url, null, 
				new Response.Listener<JSONObject>() 
				{
					@Override
					public void onResponse(JSONObject response) 
					{
		                // Any reply other than exactly the failure text counts as success; it
		                // shows a toast and leaves the screen through onBackPressed.
		                if (response.toString().trim().equals(isFailed)) 
		                {
		                   Toast.makeText(mActivity, "Please try again", Toast.LENGTH_SHORT).show();
		                } 
		                else 
		                {
		                   Toast.makeText(mActivity, "Update Success", Toast.LENGTH_SHORT).show();
		                   mActivity.onBackPressed();
		                }
		                
		                System.out.println(response.toString());
		                
		                pDialog.dismiss();
					}
				}, 
				new Response.ErrorListener() 
				{
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						if (error instanceof ParseError) 
						{
							
						}
						System.out.println(error.toString());
						
						pDialog.dismiss();
					}
				});
			
			// 30 s for the first attempt. A backoff multiplier of 1 adds 30 s, so the retry waits
			// 60 s.
			int socketTimeout = 30000;//30 seconds
	    	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
	    	DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1F);
	        requestUpdate.setRetryPolicy(policy);
			
			// Each call creates a new request queue for this single request.
			Volley.newRequestQueue(mActivity).add(requestUpdate);

			return false;
		}
	}
	
	// AsyncTask : background
	private class PrefetchData extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) 
		{
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.STORE_ID));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			String url = getString(R.string.HOST_CONFIG)+ 
					"selectBiodata/"+sId+"/"+getString(R.string.STORE_ID);
					
			JsonObjectRequest requestBiodata = new JsonObjectRequest(Method.GET, url, null, 
				new Response.Listener<JSONObject>() 
				{
					@Override
					public void onResponse(JSONObject response) 
					{
		                // Fields are filled only when the reply is not the failure text. A missing
		                // key throws JSONException and leaves the later fields unfilled, but the
		                // dialog is still dismissed below.
		                if (!response.toString().trim().equals(isBiodata_false)) 
		                {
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
				}, 
				new Response.ErrorListener() 
				{
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						if (error instanceof ParseError) 
						{
							
						}
						System.out.println(error.toString());
						
						pDialog.dismiss();
					}
				});
			
			// Uses the same timeout and retry settings as updateBiodata.
			int socketTimeout = 30000;//30 seconds
	    	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
	    	DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1F);
	        requestBiodata.setRetryPolicy(policy);
			
			Volley.newRequestQueue(mActivity).add(requestBiodata);

			return false;
		}
	}
}
