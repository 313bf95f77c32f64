/*
 * Shows the store's pre-order products in a searchable list and opens a detail screen for the one
 * tapped. onActivityCreated puts an empty list2 behind a ProductList adapter, then fetches the
 * products with Volley and fills list2 in the response callback. A TextWatcher on the search box
 * builds tempArrayList on each edit and swaps in an adapter over it. onItemClick reads the tapped
 * row from tempArrayList once a filter has run, or from list2 before that, and starts the detail
 * activity with request code 1. When that activity returns RESULT_OK, onActivityResult restores
 * the full-list adapter, reloads list2 with a POST and empties the search box with flag lowered,
 * so the emptying does not filter.
 */
package com.example.bettina.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.bettina.DetailProductAcitivty;
import com.example.bettina.R;
import com.example.bettina.adapter.ProductList;
import com.example.bettina.modeldata.ProductPO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POFragment extends Fragment implements AdapterView.OnItemClickListener 
{
	Activity mActivity;
	private ProductList mProduct;
	/**
	 * Holds every product from the last response. The search filter and onItemClick both read it,
	 * and a reload clears and refills this same instance.
	 */
	ArrayList<ProductPO> list2;
	/**
	 * Null until the first search edit, then the last filter result. onActivityResult sets it back
	 * to null.
	 */
	protected ArrayList<ProductPO> tempArrayList;
	private ListView lvList;
	ProgressDialog pDialog;
	EditText vNama,vEmail,vTelepon,vAlamat,eSearch;
	
	/**
	 * While false, onTextChanged skips filtering. onActivityResult lowers it only around its own
	 * setText call.
	 */
	boolean flag = true;
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Keeps the host activity for views, dialogs and request queues; every later lifecycle
	    // step here reads mActivity rather than calling getActivity.
	    mActivity = getActivity();
	}
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.fragment_product, container, false);
    	
    
  
        return rootView;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		 list2 = new ArrayList<ProductPO>();
		 // The dialog is shown before the request is queued and both Volley listeners dismiss it,
		 // so it stays up until a response or an error arrives.
		 pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
	     
	        pDialog.show();
	        
	    // The list and search views are looked up in the activity, so this needs the inflated
	    // layout to be attached, which is why it runs here and not in onCreateView.
	    lvList = (ListView)mActivity.findViewById(R.id.listView1);
	    eSearch = (EditText)mActivity.findViewById(R.id.editSearch);
	    mProduct = new ProductList(mActivity,list2,true);
	    lvList.setAdapter(mProduct);
	    lvList.setOnItemClickListener(this);
	        
			// The store ID is put in the URL path; the reload in onActivityResult instead sends it
			// in a POST body.
			String url = getString(R.string.HOST_CONFIG)+"selectProductPO/"+getString(R.string.STORE_ID);
			JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() 
	        {
		       
		        @Override
		        public void onResponse(JSONArray response) 
		        {
		            pDialog.dismiss();
		            System.out.println(response.toString());
		            // Each element is parsed in its own try, so a JSONException for one product
		            // skips only that product and the loop goes on with the rest.
		            for (int i = 0; i < response.length(); i++) 
		            {

		                try {
		                    JSONObject obj= response.getJSONObject(i);
		                    ProductPO product = new ProductPO();
		                    product.setsId(obj.getString("ProductID"));
		                    product.setsNama(obj.getString("ProductName"));
		                    product.setsDesc(obj.getString("ProductDescription"));
		                    product.setsPrice(obj.getString("ProductPrice"));
		                	product.setThumbnailUrl(obj.getString("ProductImage"));
		                	// A limit of -1 keeps trailing empty entries, so "3,,5," gives four
		                	// stock values and an empty string gives one empty value.
		                	String[] tempStock = obj.getString("ProductStock").split(",",-1);
		                	String[] tempColor = obj.getString("ProductColor").split(",",-1);
		                	
		                	product.setsColor(tempColor);
		                	product.setsStock(tempStock);
		                	list2.add(product);
		                    
		                    
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }

		            }            

		            // The adapter was built over this same list2, so notifying it is enough to
		            // show the new rows.
		            mProduct.notifyDataSetChanged();
		        }
		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		           System.out.println(error.toString());
		           // The error text is shown as a toast, and the list stays empty on a failed
		           // first load.
		           Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
		           pDialog.dismiss();
		        }
		    }) {
		};
		// Prints 0, since the request only completes later on the main thread.
		System.out.println(list2.size()+"size");
		
		int socketTimeout = 30000;// 30 seconds
		// A 30-second timeout with one retry; with multiplier 1.0, Volley's retry waits up to 60
		// seconds.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		request.setRetryPolicy(policy);
		
		// Each load builds and starts its own request queue.
		RequestQueue queue = Volley.newRequestQueue(mActivity);
		
		queue.add(request);
		
		
		eSearch.addTextChangedListener(new TextWatcher() {
	    
	   
	    public void onTextChanged(CharSequence s, int start, int before,
	            int count) {
	    	
	        //now it is time to filter
	    	
	    	if(flag){
	        // An empty query keeps every product, since every name contains "". Names shorter than
	        // the query are skipped, as they cannot contain it.
	        int textlength = s.length();
	        tempArrayList = new ArrayList<ProductPO>();
	        for(ProductPO c: list2){
	            if (textlength <= c.getsNama().length()){
	                // Matching ignores case: the query "ab" keeps "Tabs".
	                if(c.getsNama().toLowerCase().contains(s.toString().toLowerCase())){
	                    tempArrayList.add(c);
	                }
	            }
	        }
	        
	        // mProduct now points to an adapter over tempArrayList; a reload puts an adapter over
	        // the full list back first.
	        mProduct=new ProductList(mActivity,tempArrayList,true);
	        lvList.setAdapter(mProduct);
	    	}
	    }
	  

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	    public void afterTextChanged(Editable s) { }
	});    
 }
    

    @Override
   	public void onStart() {
   		super.onStart();
   		
   		
   		}
    @Override
   	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
    	// Row positions come from the adapter being shown, which wraps tempArrayList after any
    	// filter, so the row is read from that list; list2 keeps every product for the next search.
    	ArrayList<ProductPO> shown = list2;
    	if(tempArrayList != null){
    		shown = tempArrayList;
    	}
   		Intent i = new Intent(mActivity,DetailProductAcitivty.class);
   		// Every extra is read from the same row of shown; stock and color go as the String arrays
   		// built from the split.
   		i.putExtra("id",shown.get(position).getsId());
   		i.putExtra("name",shown.get(position).getsNama());
   		i.putExtra("pict",shown.get(position).getThumbnailUrl());
   		i.putExtra("desc",shown.get(position).getsDesc());
   		i.putExtra("price",shown.get(position).getsPrice());
   		i.putExtra("stock",shown.get(position).getsStock());
   		i.putExtra("color",shown.get(position).getsColor());
   		i.putExtra("ProductStatus","po");
   		// Request code 1 is the only code onActivityResult acts on.
   		startActivityForResult(i, 1);
   	}
    
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
   	super.onActivityResult(requestCode, resultCode, data);
   	if(resultCode == Activity.RESULT_OK){
   		System.out.println("WOIWOI");
   	}
   	
   	// Any result other than RESULT_OK for code 1 leaves the list and search box as they are.
   	if (requestCode == 1) {
           if(resultCode == Activity.RESULT_OK){      
               
              
              // Dropping the filter result means the next tap indexes list2 unless the user types
              // again, and the list shows list2 again, which the reload below refills.
              tempArrayList = null;
              // Binding an adapter over list2 here means the notifyDataSetChanged in the reload
              // response updates what is on screen.
              mProduct = new ProductList(mActivity,list2,true);
              lvList.setAdapter(mProduct);
           	System.out.println("MASUK SINI");
      		// This request's URL carries no store ID; getBody and getMethod below turn it into a
      		// POST with the ID in a JSON body.
      		JsonArrayRequest requestReload = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductPO", new Response.Listener<JSONArray>() 
           {
      	       
      	        @Override
      	        public void onResponse(JSONArray response) 
      	        {
      	            pDialog.dismiss();
      	            // Clearing first prevents the refill from duplicating products already in list2.
      	            list2.clear();
      	            System.out.println(response.toString());
      	            for (int i = 0; i < response.length(); i++) 
      	            {

      	                try {
      	                    JSONObject obj= response.getJSONObject(i);
      	                    ProductPO product = new ProductPO();
      	                    product.setsId(obj.getString("ProductID"));
      	                    product.setsNama(obj.getString("ProductName"));
      	                    product.setsDesc(obj.getString("ProductDescription"));
      	                    product.setsPrice(obj.getString("ProductPrice"));
      	                	product.setThumbnailUrl(obj.getString("ProductImage"));
      	                	String[] tempStock = obj.getString("ProductStock").split(",",-1);
      	                	String[] tempColor = obj.getString("ProductColor").split(",",-1);
      	                	
      	                	product.setsColor(tempColor);
      	                	product.setsStock(tempStock);
      	                	// Products are appended to the same list2 the current adapter wraps.
      	                	list2.add(product);
      	                    
      	                    
      	                } catch (JSONException e) {
      	                    e.printStackTrace();
      	                }

      	            }            

      	            mProduct.notifyDataSetChanged();
      	        }
      	    }, new Response.ErrorListener() {
      	        @Override
      	        public void onErrorResponse(VolleyError error) {
      	           System.out.println(error.toString());
      	           Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
      	           pDialog.dismiss();
      	        }
      	    }) {
      				// Sends the store ID as a JSON body
      				@Override
      		    	public byte[] getBody() {
      				
      			    	// The outer try covers only the UTF-8 conversion; a failed put still sends
      			    	// the object, which then has no StoreID.
      			    	try {
      			       		 JSONObject json = new JSONObject();
      			       	        try {
      			       	        	json.put("StoreID", getString(R.string.STORE_ID));
      							} catch (JSONException e) {
      								e.printStackTrace();
      							}
      			       	        
      			       		return json.toString().getBytes("utf-8");
      			       	} catch (UnsupportedEncodingException uee) {
      			       		uee.printStackTrace();
      			       	}
      			       	
      						// Reached only when UTF-8 encoding throws, so no body is sent.
      						return null;
      			    	}
      				
      				@Override
      		    	public int getMethod(){
      		    		// Overriding the method makes Volley send this as POST even though the
      		    		// constructor used implies GET.
      		    		return Method.POST;
      		    	}
      	};
			int socketTimeout = 30000;// 30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
			requestReload.setRetryPolicy(policy);
					
			// As in the first load, the reload gets a new queue of its own.
			RequestQueue queue = Volley.newRequestQueue(this.mActivity);
					
			queue.add(requestReload);
      		
      		// Clear the search box without re-filtering
      		flag = false;
      		// The TextWatcher runs inside setText, so flag must be false during this call to stop
      		// it filtering an empty query.
      		eSearch.setText("");
      		flag = true;
           }
           }
   }
    
 
}
