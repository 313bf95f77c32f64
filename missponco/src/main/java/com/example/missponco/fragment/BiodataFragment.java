/*
 * Shows an editable form of the user's details for this device and store, and syncs it with a web
 * service through Volley GET requests. On creation it reads the device's ANDROID_ID, shows a
 * progress dialog and starts PrefetchData, whose response fills the form; tapping the submit
 * button starts updateBiodata, which puts the form values into the URL path. Both tasks only build
 * and enqueue the request on a background thread; the response listeners then update the views,
 * show toasts and dismiss the dialog held in pDialog.
 */
package com.example.missponco.fragment;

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
import com.example.missponco.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BiodataFragment  extends Fragment implements View.OnClickListener
{
	Activity mActivity;
	
	EditText vNama, vTelepon, vAlamat, vEmail, vPin;
	Button vSubmit;
	
	SharedPreferences sharedPreferences;
	private String sId;
	ProgressDialog pDialog;
	
	/**
	 * Replies are recognised by exact text match against these literals, and isBiodata_false and
	 * isFailed hold the same text; JSONObject.toString() prints no spaces, so a match needs a
	 * reply whose only key is reason with that value.
	 */
	String isBiodata_false = "{\"reason\":\"failed\"}";
	String isFailed = "{\"reason\":\"failed\"}";
	String isSuccess = "{\"reason\":\"success\"}";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity is taken from getActivity(), which is already set once super.onAttach returns;
		// it is later used for toasts, dialogs and request queues.
		mActivity = getActivity();
		
	}
	 
	/**
	 * Set Content dari Layout XML
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_biodata, container, false);
	}
	
	/**
	 * Untuk Mengatur variable yang akan digunakan menjadi global
	 */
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
		
		// sId identifies the device in both request URLs and must be read before PrefetchData
		// starts.
		sId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        
        // The dialog shown below is dismissed by the prefetch listeners on both success and error.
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
		if(v.getId()==R.id.button1){
			String name=vNama.getText().toString().trim();
			String pin=vPin.getText().toString().trim();
			String telepon=vTelepon.getText().toString().trim();
			String alamat=vAlamat.getText().toString().trim();
			String email=vEmail.getText().toString().trim();
			// A fresh dialog replaces the field, so the update listeners dismiss this one.
			pDialog=new ProgressDialog(mActivity);
			pDialog.setMessage("Updating...");
			pDialog.show();
			// Argument order matters: updateBiodata reads params[0] to params[4] as name, PIN,
			// phone, address, email.
			new updateBiodata().execute(name, pin, telepon, alamat, email);
		}
	}

	private class updateBiodata extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String...params) {
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.Store));
				json.put("UserName", params[0]);
				json.put("UserPINBB", params[1]);
				json.put("UserPhone", params[2]);
				json.put("UserAddress", params[3]);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String store_id = getString(R.string.Store);
			String username,userpinbb,userphone,useraddress,urls="";
			username=userpinbb=userphone=useraddress="";
			// Each value becomes a URL path segment, so it is encoded; "a b" becomes "a%20b", since
			// a path does not read '+' as a space. If encoding fails, the remaining fields stay "".
			try {
				username=URLEncoder.encode(params[0], "UTF-8").replace("+", "%20");
				userpinbb=URLEncoder.encode(params[1], "UTF-8").replace("+", "%20");
				userphone=URLEncoder.encode(params[2], "UTF-8").replace("+", "%20");
				useraddress=URLEncoder.encode(params[3], "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Segment order is fixed: sId, store_id, PIN, name, address, phone. params[4] is not
			// part of the URL.
			urls= getString(R.string.URL)+"updateBiodataByDeviceIDAndStoreID/"+sId+"/"+store_id+"/"+userpinbb+"/"+username+"/"+useraddress+"/"+userphone;
			
			// Any reply other than the exact failure text counts as success, which closes the
			// screen through onBackPressed.
			JsonObjectRequest requestUpdate = new JsonObjectRequest(Request.Method.GET, urls, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if(response.toString().trim().equals(isFailed)){
						Toast.makeText(mActivity, "Please try again", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(mActivity, "Update Success", Toast.LENGTH_SHORT).show();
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
					// Errors, including a timeout after the retries, only log and dismiss the
					// dialog; the form keeps what it held.
					System.out.println(error.toString());
					pDialog.dismiss();
				}
			});

			// Each attempt waits up to 30000 ms (30 s) before Volley retries, with its default
			// retry count and backoff multiplier.
			int socketTimeout = 30000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			requestUpdate.setRetryPolicy(policy);

			// Volley.newRequestQueue builds a new queue for each request.
			Volley.newRequestQueue(mActivity).add(requestUpdate);
			return false;
		}
	}
	
	private class PrefetchData extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {
			JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.Store));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Both request URLs carry the same sId and Store resource value as their first two
			// path segments.
			String urls= getString(R.string.URL)+"selectBiodata/"+sId+"/"+getString(R.string.Store);
			
			JsonObjectRequest requestBiodata = new JsonObjectRequest(Request.Method.GET, urls, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// Any reply other than the failure text is read as a record; getString throws
					// on a missing key, which leaves that field and all later ones unchanged.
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
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (error instanceof ParseError) {
					}
					System.out.println(error.toString());
					pDialog.dismiss();
				}
			});

			int socketTimeout = 30000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			requestBiodata.setRetryPolicy(policy);

			Volley.newRequestQueue(mActivity).add(requestBiodata);
			return false;
		}
	}
}
