/*
 * Lets the user view and edit profile data (name, phone, address, email, PIN), with the record
 * identified by the device's ANDROID_ID together with the STORE_ID string resource. When the
 * activity is created, a progress dialog is shown and PrefetchData posts to selectBiodata; the
 * response fills the fields unless it is the failure reply. The button then starts updateBiodata,
 * which posts the edited values to updateBiodataByDeviceIDAndStoreID and leaves the screen on
 * success. Both tasks only build and queue a Volley request, so the outcome is handled in the
 * Volley callbacks, and each callback dismisses pDialog.
 */
package com.example.inparis.fragment;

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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.inparis.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BiodataFragment extends Fragment implements OnClickListener{
	EditText vNama,vTelepon,vAlamat,vEmail,vPin;
	Button vSubmit;
	Activity mActivity;
	ProgressDialog pDialog;
	private String sId;
	/**
	 * A reply counts as failed only when its whole serialized text equals one of these strings.
	 */
	String isBiodata_false = "{\"reason\":\"failed\"}";
	String isFailed = "{\"reason\":\"failed\"}";
	String isSuccess = "{\"reason\":\"success\"}";
	SharedPreferences sharedPreferences;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for later use as the context for dialogs, toasts, the content resolver and the
		// request queues.
		mActivity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_biodata, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is shown at the end of this method and dismissed by either callback of the
		// selectBiodata request.
		pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
		vNama = (EditText) getView().findViewById(R.id.editText1);		
		vTelepon = (EditText) getView().findViewById(R.id.editText2);
		vAlamat = (EditText) getView().findViewById(R.id.editText3);
		vEmail = (EditText) getView().findViewById(R.id.editText4);
		vPin = (EditText) getView().findViewById(R.id.edtPin);
		vSubmit = (Button) getView().findViewById(R.id.button1);
		
		sId = Secure.getString(mActivity.getContentResolver(), Secure.ANDROID_ID);
		new PrefetchData().execute();
		vSubmit.setOnClickListener(this);
		pDialog.show();
	}
	
	private class PrefetchData extends AsyncTask<Void,Void,Boolean> {

		@Override
		protected Boolean doInBackground(Void... paramss) {		
			
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID",getString(R.string.STORE_ID));			
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			JsonObjectRequest requestBiodata = new JsonObjectRequest(Method.POST, getString(R.string.HOST_CONFIG) + "selectBiodata", json,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							
							// Any reply other than the failure string is read as a record. If a
							// key is missing, getString throws, and the remaining fields stay
							// unfilled.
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
							if (error instanceof ParseError) {
							}								
							System.out.println(error.toString());
							pDialog.dismiss();
						}
					});
			int socketTimeout = 30000;
			// The first attempt times out after 30000 ms, and the single retry allows 30000 +
			// 30000 × 1.0 = 60000 ms.
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
			requestBiodata.setRetryPolicy(policy);
			// Creates a new request queue for this single request.
			Volley.newRequestQueue(mActivity).add(requestBiodata);
			
			// No onPostExecute is defined, so nothing reads this result.
			return false;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.button1){
			String name = vNama.getText().toString().trim();
			String pin = vPin.getText().toString().trim();
			String telepon = vTelepon.getText().toString().trim();
			String alamat = vAlamat.getText().toString().trim();
			String email = vEmail.getText().toString().trim();
			
			// Replaces the prefetch dialog, so the update callbacks dismiss this new one.
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Updating...");
			pDialog.show();
			
			// The argument order matters because doInBackground reads name, PIN, phone and address
			// from params[0] to params[3].
			new updateBiodata().execute(name,pin,telepon,alamat,email);
		}
	}
	
	private class updateBiodata extends AsyncTask<String,Void,Boolean> {

		@Override
		protected Boolean doInBackground(final String... params) {		
			
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID",getString(R.string.STORE_ID));	
				json.put("UserName",params[0]);
				json.put("UserPINBB",params[1]);
				json.put("UserPhone",params[2]);
				json.put("UserAddress",params[3]);
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			JsonObjectRequest requestUpdate = new JsonObjectRequest(Method.POST, getString(R.string.HOST_CONFIG) + "updateBiodataByDeviceIDAndStoreID", json,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							
							 // An exact match with the failure text shows a retry toast. Any other
							 // reply counts as success and calls onBackPressed to leave the form.
							 if(response.toString().trim().equals(isFailed)){
								 Toast.makeText(mActivity, "Please try again", Toast.LENGTH_SHORT).show();
							 }else{
								 Toast.makeText(mActivity, "Update Success", Toast.LENGTH_SHORT).show();
								 mActivity.onBackPressed();
							 }							
							System.out.println(response.toString());
							// Dismissed after either outcome of the update request.
							pDialog.dismiss();			
						}					
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {						
							if (error instanceof ParseError) {
							}								
							System.out.println(error.toString());
							pDialog.dismiss();
						}
					});
			int socketTimeout = 30000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
			requestUpdate.setRetryPolicy(policy);
			Volley.newRequestQueue(mActivity).add(requestUpdate);
			
			return false;
		}
	}
}
