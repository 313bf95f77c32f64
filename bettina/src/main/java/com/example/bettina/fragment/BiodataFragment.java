/*
 * Loads and edits the user's biodata on a remote server, keyed by the device's ANDROID_ID and the
 * app's STORE_ID string. Once the activity is created, the fragment binds five input fields, shows
 * a progress dialog and runs PrefetchData. That task queues a Volley GET whose listener fills the
 * fields and dismisses the dialog. The submit button reads the trimmed inputs, shows a new dialog
 * and runs updateBiodata. That task builds a GET whose URL path carries the values; on success it
 * shows a toast and goes back. Both tasks return as soon as the request is queued, and the answer
 * arrives later in the listeners.
 */
package com.example.bettina.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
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
import com.example.bettina.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BiodataFragment extends Fragment implements OnClickListener {
	
	EditText vNama, vTelepon, vAlamat, vEmail, vPin;
	Button vSubmit;
	Activity mActivity;
	SharedPreferences sharedPreferences;
	ProgressDialog pDialog;
	private String sId;
	/**
	 * The three markers are compared with the whole response's toString, so only a reply whose
	 * serialised form is exactly this single key and value counts as that case.
	 */
	String isBiodata_false = "{\"reason\":\"failed\"}";
	String isFailed = "{\"reason\":\"failed\"}";
	String isSuccess = "{\"reason\":\"success\"}";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the dialogs, toasts and request queues, all of which need the activity as their
		// context.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_biodata, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState ) {
		super.onActivityCreated (savedInstanceState);
		
		// Created and shown here, then dismissed by whichever PrefetchData listener runs. Either
		// outcome closes it.
		pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
		
		vNama = (EditText) getView().findViewById(R.id.editText1);
		vTelepon = (EditText) getView().findViewById(R.id.editText2);
		vAlamat = (EditText) getView().findViewById(R.id.editText3);
		vEmail = (EditText) getView().findViewById(R.id.editText4);
		vPin = (EditText) getView().findViewById(R.id.edtPin);
		vSubmit = (Button) getView().findViewById(R.id.button1);

		// This id is the key of the user's record in both request URLs.
		sId = Settings.Secure.getString(mActivity.getContentResolver(),Settings.Secure.ANDROID_ID); 
		
		new PrefetchData().execute();
		vSubmit.setOnClickListener(this);
		pDialog.show();
		
	}

	@Override
	public void onStart() {
		super.onStart();
		 
	}
	
	private class PrefetchData extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
        	JSONObject json = new JSONObject();
			try {
				json.put("DeviceID", sId);
				json.put("StoreID", getString(R.string.STORE_ID));
				
	        } catch (JSONException e) {
				e.printStackTrace();
			}
			// The request is a GET whose path is HOST_CONFIG, then "selectBiodata/", the device id
			// and the store id.
			String url = getString(R.string.HOST_CONFIG)+"selectBiodata/"+sId+"/"+getString(R.string.STORE_ID);
			
			JsonObjectRequest requestBiodata = new JsonObjectRequest(Method.GET,
			        url, 
			        null,
			        new Response.Listener<JSONObject>() {
			            @Override
			            public void onResponse(JSONObject response) {
			            	// display response
			            	if(response.toString().trim().equals(isBiodata_false)){ 
			            		
			            	} else {
			            		try {
			            			// getString throws on a missing key. Fields set before that
			            			// key stay filled, and the dialog is still dismissed because
			            			// the catch is inside this branch.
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
			            	if( error instanceof ParseError) {
			        		}
			            	System.out.println(error.toString());
			            	pDialog.dismiss();
			            }
			        }
			        );
			
			// Each attempt may wait 30000 ms, with Volley's default retry count and backoff
			// between attempts.
			int socketTimeout = 30000; // 30 seconds
	        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
	                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
	                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);            

			requestBiodata.setRetryPolicy(policy);
			
			// add it to the RequestQueue
			RequestQueue queue = Volley.newRequestQueue(mActivity);
			queue.add(requestBiodata);
			return false;
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button1:
				final String name = vNama.getText().toString().trim();
				final String pin = vPin.getText().toString().trim();
				final String telepon = vTelepon.getText().toString().trim();
				final String alamat = vAlamat.getText().toString().trim();
				final String email = vEmail.getText().toString().trim();
				
				// Replaces the reference, so the update listeners dismiss this dialog and not the
				// one from the prefetch.
				pDialog = new ProgressDialog(mActivity);
				pDialog.setMessage("Updating...");
				pDialog.show();
				
				// The order name, pin, phone, address, email fixes data[0] to data[3] as read by
				// the task.
				new updateBiodata().execute(name,pin,telepon,alamat,email);
				
				break;
		}		
	}
	
		private class updateBiodata extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... data) {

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
			String storeID = getString(R.string.STORE_ID);
			
			String userName = "";
			String userPINBB = "";
			String userPhone = "";
			String userAddress = "";
			
			try {
				// URLEncoder writes a space as "+", which is turned into "%20" for use as a path
				// segment. A typed "+" is already encoded as "%2B", so it is not affected. For
				// example "Jl Merdeka 1" becomes "Jl%20Merdeka%201". If encoding throws, the
				// remaining values stay empty.
				userName = URLEncoder.encode(data[0],"UTF-8").replace("+", "%20");
				userPINBB = URLEncoder.encode(data[1],"UTF-8").replace("+", "%20");
				userPhone = URLEncoder.encode(data[2],"UTF-8").replace("+", "%20");
				userAddress = URLEncoder.encode(data[3],"UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			// The path segments run device, store, PIN, name, address, phone. This differs from
			// the argument order, so both must change together.
			String url = getString(R.string.HOST_CONFIG)+"updateBiodataByDeviceIDAndStoreID/"+sId+"/"+storeID+"/"+userPINBB+"/"+userName+"/"+userAddress+"/"+userPhone;

			JsonObjectRequest requestUpdate = new JsonObjectRequest(Method.GET,
			        url, 
			        null,
			        new Response.Listener<JSONObject>() {
			            @Override
			            public void onResponse(JSONObject response) {
			            	// display response
			            	if(response.toString().trim().equals(isFailed)){ 
			            		Toast.makeText(mActivity, "Please try again", Toast.LENGTH_SHORT).show();
			            	} else {
			            		Toast.makeText(mActivity, "Update Success", Toast.LENGTH_SHORT).show();
			            		mActivity.onBackPressed();
			            	}
			            	System.out.println(response.toString());
			            	pDialog.dismiss();
			            }
			        },
			        new Response.ErrorListener() {
			            @Override
			            public void onErrorResponse(VolleyError error) {
			            	if( error instanceof ParseError) {
			        		}
			            	System.out.println(error.toString());
			            	pDialog.dismiss();
			            }
			        }
			        );
			
			int socketTimeout = 30000; // 30 seconds
	        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
	                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
	                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);            

			requestUpdate.setRetryPolicy(policy);
			
			// add it to the RequestQueue
			RequestQueue queue = Volley.newRequestQueue(mActivity);
			queue.add(requestUpdate);
			
           	return false;
        }       
    }
}
