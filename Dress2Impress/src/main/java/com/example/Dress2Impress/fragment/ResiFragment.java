/*
 * Displays one receipt entry (Resi) at a time as HTML and lets the user step to the next or
 * previous one. Each load runs a GetResi task that builds a GET URL from the store ID, the current
 * resiID and a level of "" for the first load, "1" for Next or "-1" for Prev, then queues it on
 * one shared Volley queue. A non-empty reply replaces the text and updates resiID, so the next
 * step is relative to the entry shown. An empty reply disables the button for that direction.
 */
package com.example.Dress2Impress.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Dress2Impress.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResiFragment extends Fragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	
    private TextView txtTitleResi;
	private TextView txtResi;
	private Button btnNext,btnPrev;
	private ProgressDialog pDialog;
	private RequestQueue requestQueue;
	   
    /**
     * resiID starts at "0" and changes only when a non-empty reply arrives; level holds the
     * direction of the latest request and is read again in the response listener.
     */
    String resi = "",resiID="0",level="";
	Activity mActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_resi, container, false);
	}
    
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
		// Held for view lookups and dialog creation, and cleared in onDetach.
		mActivity = getActivity();
	}
    
    @Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		btnNext = (Button) mActivity.findViewById(R.id.btnNext);
		btnPrev = (Button) mActivity.findViewById(R.id.btnPrev);
		txtResi = (TextView) mActivity.findViewById(R.id.txtResi);
		level = "";
        
		pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
		// One queue serves every load and Next/Prev tap.
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(mActivity);
		// The dialog is dismissed inside the request listeners, so it stays up until a response
		// or error arrives or the view is destroyed.
		new GetResi().execute();
		pDialog.show();
        btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pDialog.show();
				// Set before execute because doInBackground puts it in the URL and the response
				// listener checks it to choose which button to disable.
				level = "1";
    			new GetResi().execute();
			}
		});
        btnPrev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pDialog.show();
				level = "-1";
    			new GetResi().execute();
			}
		});
	}
	
	/**
	 * doInBackground only builds and queues the request; the network call runs on Volley's threads
	 * and the listeners run on the main thread, so all UI updates happen there, and the task
	 * returns false.
	 */
	private class GetResi extends AsyncTask<Void,Void,Boolean>{
    	@Override
    	protected Boolean doInBackground(Void... params) {
    		JSONObject json = new JSONObject();
    		try {
				json.put("StoreID", getString(R.string.STORE_ID));
				json.put("ResiID", resiID);
				json.put("level",level);
			
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Path segments are store ID, resiID and level; on the first load level is empty, so
			// the URL ends in a slash.
			String url=getString(R.string.HOST_CONFIG)+"getResi/"+getString(R.string.STORE_ID)+"/"+resiID+"/"+level;
			JsonObjectRequest getResi = new JsonObjectRequest(Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {
	
	                @Override
	                public void onResponse(JSONObject response) {
	                	try {
	                		resi = response.getString("Resi");
	                		// Both buttons are re-enabled on any found entry, so a direction
	                		// disabled at an end works again after a step the other way.
	                		if(resi.length()>0){
	                			resiID = response.getString("ResiID");
	    						btnPrev.setEnabled(true);
	    						btnNext.setEnabled(true);
	    						pDialog.dismiss();
	    						txtResi.setText(Html.fromHtml(resi));
	    						
	                		}else{
	                			// No more entries in this direction
	                			if(level=="1")
	                				btnNext.setEnabled(false);
	                			else
	                				btnPrev.setEnabled(false);
	                			pDialog.dismiss();
	                		}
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
	    				// Errors are only logged; the shown text and resiID stay unchanged.
	    				pDialog.dismiss();
	                }
	            });
			// One retry with backoff multiplier 1.0, so the retry waits 60 seconds.
			int socketTimeout = 30000;//30 seconds
	        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
	        getResi.setRetryPolicy(policy);
			
	        // The queue was created in onActivityCreated before the first task ran.
	        requestQueue.add(getResi);
    		return false;
    	}
    	
    }



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A dialog still showing would outlive the screen it belongs to.
		pDialog.dismiss();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Item clicks are accepted and do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}


}
