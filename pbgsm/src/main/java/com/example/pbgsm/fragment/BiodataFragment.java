/*
 * Screen that loads and edits the user's profile on a remote server, keyed by the device's
 * ANDROID_ID together with the STORE_ID string. After the activity is created it binds the form
 * fields and starts PrefetchData, which posts to selectBiodata and fills the form from the reply.
 * It also shows a progress dialog that the reply or error callback dismisses. Pressing button1
 * reads the trimmed field values and runs updateBiodata, which posts them to
 * updateBiodataByDeviceIDAndStoreID and shows a toast. Both tasks only enqueue a Volley request,
 * whose listeners later run on the main thread and touch the views and pDialog directly.
 */
package com.example.pbgsm.fragment;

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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.pbgsm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BiodataFragment extends Fragment implements View.OnClickListener {
	Activity mActivity;
	SharedPreferences sharedPreferences;
	
	EditText vNama;
	EditText vEmail;
	EditText vAlamat;
	EditText vTelepon;
	EditText vPin;
	Button vSubmit;
	
	ProgressDialog pDialog;
	private String sId;
	
	/**
	 * Replies are judged by comparing the whole serialized JSON against these strings. Only a
	 * reply whose text is exactly {"reason":"failed"} counts as failure, so a reply with any extra
	 * key does not match.
	 */
	String isBiodata_false="{\"reason\":\"failed\"}", isFailed="{\"reason\":\"failed\"}", isSuccess="{\"reason\":\"success\"}";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity returns the activity just attached. mActivity is used
		// later as the Context for dialogs, toasts and the Volley queues.
		mActivity=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_biodata, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		pDialog=new ProgressDialog(mActivity, R.style.progress_bar_style);
		
		vNama=(EditText) getView().findViewById(R.id.editText1);
		vTelepon=(EditText) getView().findViewById(R.id.editText2);
		vAlamat=(EditText) getView().findViewById(R.id.editText3);
		vEmail=(EditText) getView().findViewById(R.id.editText4);
		vPin=(EditText) getView().findViewById(R.id.edtPin);
		vSubmit=(Button) getView().findViewById(R.id.button1);
		
		// ANDROID_ID identifies this device to the server; together with STORE_ID it selects the
		// profile record in both requests.
		sId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
		
		new PrefetchData().execute();
		
		vSubmit.setOnClickListener(this);
		// Shown after the task starts. Volley delivers callbacks on the main thread, so the
		// dismiss in a listener cannot run before this call returns.
		pDialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	private class PrefetchData extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			JSONObject json = new JSONObject();
            try {
            	json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.STORE_ID));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JsonObjectRequest requestBiodata = new JsonObjectRequest(Request.Method.POST,getString(R.string.HOST_CONFIG)+"selectBiodata" , json,
					new Response.Listener<JSONObject>() {
						
						@Override
						public void onResponse(JSONObject response) {
							// A failure reply leaves the form as it was. Otherwise each field is
							// filled in turn; a missing key throws at that point, so fields set
							// before it keep their new values and the rest stay unchanged.
							if(response.toString().trim().equals(isBiodata_false)){
								
							}else{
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
							if(error instanceof ParseError){
							}
							System.out.println(error.toString());
							pDialog.dismiss();
						}
					});
			// 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
			int socketTimeout = 30000;// 30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			requestBiodata.setRetryPolicy(policy);
			Volley.newRequestQueue(mActivity).add(
					requestBiodata);
			return false;
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button1){
			String name = vNama.getText().toString().trim();
			String pin = vPin.getText().toString().trim();
			String telepon = vTelepon.getText().toString().trim();
			String alamat = vAlamat.getText().toString().trim();
			String email = vEmail.getText().toString().trim();
			// Replaces the earlier dialog in pDialog, so the update callbacks dismiss this one.
			pDialog=new ProgressDialog(mActivity);
			pDialog.setMessage("Updating...");
			pDialog.show();
	        new updateBiodata().execute(name,pin, telepon, alamat, email);
		}
	}
	
	private class updateBiodata extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			JSONObject json = new JSONObject();
            try {
            	json.put("DeviceID", sId);
            	json.put("StoreID", getString(R.string.STORE_ID));
				// params are read by position, in the order onClick passes them: name, pin, phone,
				// address.
				json.put("UserName", params[0]);
				json.put("UserPINBB", params[1]);
				json.put("UserPhone", params[2]);
				json.put("UserAddress", params[3]);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JsonObjectRequest requestUpdate = new JsonObjectRequest(Request.Method.POST,getString(R.string.HOST_CONFIG)+"updateBiodataByDeviceIDAndStoreID" , json,
					new Response.Listener<JSONObject>() {
						
						@Override
						public void onResponse(JSONObject response) {
							// On success the toast is followed by onBackPressed, which leaves this
							// screen; a failure keeps the form open for another try.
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
							if(error instanceof ParseError){
							}
							System.out.println(error.toString());
							pDialog.dismiss();
						}
					});
			int socketTimeout = 30000;// 30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			requestUpdate.setRetryPolicy(policy);
			Volley.newRequestQueue(mActivity).add(
					requestUpdate);
			return false;
		}
		
	}
}
