/*
 * Loads and edits a user's profile for this device and store through a remote JSON service. After
 * the views are bound, PrefetchData posts the device ID and store ID and fills the form from the
 * reply. Pressing the submit button posts the trimmed field values through updateBiodata. Both
 * tasks only build and queue a Volley request; its listeners run later on the main thread, update
 * the UI and dismiss whichever ProgressDialog the pDialog field holds at that moment. Replies are
 * judged by comparing their whole text with fixed failure bodies.
 */
package com.example.lm.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.lm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BiodataFragment extends Fragment implements View.OnClickListener {
	Activity mActivity;
	EditText vNama, vTelepon, vAlamat, vEmail, vPin;
	Button vSubmit;
	/**
	 * These are the exact reply texts that the listeners compare against. isBiodata_false and
	 * isFailed hold the same failure body.
	 */
	String isSuccess, isFailed, isBiodata_false;
	ProgressDialog pDialog ;
	SharedPreferences sharedPreferences;
	private String sId;
	public BiodataFragment(){
		this.isBiodata_false = "{\"reason\":\"failed\"}";
		this.isFailed = "{\"reason\":\"failed\"}";
		this.isSuccess = "{\"reason\":\"success\"}";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept for toasts, dialogs, request queues and the content resolver,
		// because the nested listeners run after the call that created them.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_biodata, container, false);
		return view;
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
		     // ANDROID_ID is sent as DeviceID in both requests, so it must be read before
		     // PrefetchData starts.
		     sId = android.provider.Settings.Secure.getString(mActivity.getContentResolver(),
		              android.provider.Settings.Secure.ANDROID_ID);
		     // The fetch's listeners run on the main thread, which is busy in this method, so the
		     // dialog is always shown before either listener can dismiss it.
		     new PrefetchData().execute();
		     vSubmit.setOnClickListener(this);
		     pDialog.show();
	 }
	
	@Override
    public void onStart() {
        super.onStart();
        
    }


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button1){
			String cNama = vNama.getText().toString().trim();
			String cPin = vPin.getText().toString().trim();
			String cTelepon = vTelepon.getText().toString().trim();
			String cAlamat = vAlamat.getText().toString().trim();
			String cEmail = vEmail.getText().toString().trim();
			// Replacing the field makes the update listeners dismiss this dialog rather than the
			// earlier load dialog.
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Updating...");
			pDialog.show();
			// The argument order must match the indexes read in updateBiodata: name, PIN, phone,
			// address, email.
			new updateBiodata().execute(cNama, cPin, cTelepon, cAlamat, cEmail);
		}
	}
	
	private class updateBiodata extends AsyncTask<String, Void, Boolean>{
		
		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(final String... data) {
			// A JSONException from put is only logged, so the request is still sent with whatever
			// keys were already added.
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.STORE_ID));
				json.put("UserName", data[0]);
				json.put("UserPINBB", data[1]);
				json.put("UserPhone", data[2]);
				json.put("UserAddress", data[3]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JsonObjectRequest requestUpdate = new JsonObjectRequest(Request.Method.POST, 
										getString(R.string.HOST_CONFIG)+"updateBiodataByDeviceIDAndStoreID", 
										json,
										new Response.Listener<JSONObject>() {
					 						    @Override
					 						    public void onResponse(JSONObject response) {
											         // Only a reply whose text equals the failure body
											         // counts as failure. Any other reply is reported as
											         // success and closes the screen through
											         // onBackPressed.
											         if(response.toString().trim().equals(isFailed)){
											        	 Toast.makeText(mActivity, "Please try again", Toast.LENGTH_SHORT).show();
											         }else{
											        	 Toast.makeText(mActivity, "Update Success", Toast.LENGTH_SHORT).show();
											        	 mActivity.onBackPressed();
											         }
											         System.out.println(response.toString());
											        pDialog.dismiss();
					 						    }
					 						}, new Response.ErrorListener() {
								 						    @Override
								 						    public void onErrorResponse(VolleyError error) {
								 						    	// ParseError gets no separate handling; every error
								 						    	// is printed and the dialog is closed, with no
								 						    	// message shown to the user.
								 						    	if (error instanceof ParseError) {}
											         System.out.println(error.toString());
											         pDialog.dismiss();
								 						    }
										 		});
			int socketTimeout = 30000;//30 seconds
			// The first attempt gets a 30 s timeout and there is one retry; with backoff
			// multiplier 1.0 the retry waits 30000 + 30000 × 1.0 = 60000 ms.
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
			requestUpdate.setRetryPolicy(policy);
			// A new request queue is created for each request.
			RequestQueue rq = Volley.newRequestQueue(mActivity);
			rq.add(requestUpdate);
			// The Boolean result carries no outcome; success or failure is handled only in the
			// listeners above.
			return false;
		}
		
	}
	
	private class PrefetchData extends AsyncTask<Void, Void, Boolean> {
		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(final Void... data) {
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.STORE_ID));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JsonObjectRequest requestBiodata = new JsonObjectRequest(Request.Method.POST, 
										getString(R.string.HOST_CONFIG)+"selectBiodata", 
										json,
										new Response.Listener<JSONObject>() {

					 						    @Override
					 						    public void onResponse(JSONObject response) {
											         // getString throws when a key is missing, which
											         // skips the remaining fields. For example, a reply
											         // without UserEmail leaves the email and PIN fields
											         // empty, while name, address and phone are already
											         // set.
											         if(!response.toString().trim().equals(isBiodata_false)){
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
					 						new Response.ErrorListener() {

								 						    @Override
								 						    public void onErrorResponse(VolleyError error) {
								 						    	if (error instanceof ParseError) {}
											         System.out.println(error.toString());
											         pDialog.dismiss();
								 						    }
										 		});
		        int socketTimeout = 30000;//30 seconds
		        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		        requestBiodata.setRetryPolicy(policy);
			RequestQueue rq = Volley.newRequestQueue(mActivity);
			rq.add(requestBiodata);
				return false;
		    }
	 
		}

}
