/*
 * Loads this store's contact details from a remote service and shows them on screen.
 * onActivityCreated binds the layout views, shows a progress dialog and starts GetContact.
 * GetContact builds a GET URL from HOST_CONFIG and STORE_ID and adds a Volley JsonObjectRequest to
 * a new queue. On a reply, the listener fills in the store name, address, email and bank details,
 * turning "#" markers into line breaks through HTML. On an error it only logs the error and
 * dismisses the dialog.
 */
package com.example.Dress2Impress.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Dress2Impress.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {
	SharedPreferences sharedPreferences;
	Activity mActivity;
	ProgressDialog pDialog;
	EditText vNama,vTelepon;
	TextView vAlamat, vEmail, vToko, vPhone1, vPhone2, vPhone3, vRekening, vPhone4 ,vPin1, vPin2, vPin3, vPin4, vPin5, vPilih;
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The activity is kept for the progress dialog and for the request queue created in
		// GetContact.
		this.mActivity = getActivity();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
	
	@Override                                           
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
        
        vNama = (EditText) getView().findViewById(R.id.editText1);
        vTelepon = (EditText) getView().findViewById(R.id.editText2);
        vAlamat = (TextView) getView().findViewById(R.id.textView2);
        vEmail = (TextView) getView().findViewById(R.id.textView8);
        vToko = (TextView) getView().findViewById(R.id.textView1);
        vPhone1 = (TextView) getView().findViewById(R.id.textView3);
        vRekening = (TextView) getView().findViewById(R.id.textView10);
        vPhone4 = (TextView) getView().findViewById(R.id.textView8);
        vPin5 = (TextView) getView().findViewById(R.id.textpin5);
        
        // The dialog is shown before the task starts, and GetContact's callbacks are where it is
        // dismissed.
        pDialog.show();
        new GetContact().execute();
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}

	// AsyncTask : background
	private class GetContact extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			JSONObject json = new JSONObject();
			
			try {
				json.put("StoreID", getString(R.string.STORE_ID));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			String url = getString(R.string.HOST_CONFIG) + "getStoreContact/"
					+ getString(R.string.STORE_ID);

			JsonObjectRequest getContact = new JsonObjectRequest(Method.GET,
					url, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								System.out.print(response.toString());
								vToko.setText(response.getString("StoreName"));
								// The address uses "#" as a line separator: it becomes <br>, which
								// Html.fromHtml renders as a line break, so "Street 1#City" shows
								// on two lines.
								vAlamat
									.setText(Html
											.fromHtml(response
													.getString("StoreAddress")
													.replace("#", "<br>")));
								vEmail.setText(response.getString("StoreEmail"));
								// In the bank details, commas become spaces and "#" becomes a line
								// break, so "BankA,123#BankB,456" shows "BankA 123" and "BankB
								// 456" on separate lines.
								vRekening.setText(Html.fromHtml(response.getString(
										"StoreBank").replace(",", " ").replace(
										"#", "<br>")));

								// The dismiss comes after all four reads, so a missing key sends
								// control to the catch and the dialog stays open.
								pDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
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

			// One retry; a multiplier of 1 gives 30 s for the first try and 60 s for the retry.
			int socketTimeout = 30000;// 30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1F);
			getContact.setRetryPolicy(policy);

			Volley.newRequestQueue(mActivity).add(getContact);

			return false;
		}
	}
}
