/*
 * Shows the store's ready-stock products in a searchable list and opens a detail screen for the
 * one tapped. onActivityCreated puts an empty list behind a ProductList adapter, then fetches
 * products with Volley and fills the list in the response callback, deriving a "_tiny" thumbnail
 * URL and a minimum purchase count for each. A TextWatcher on the search box builds tempArrayList
 * on each edit and swaps in an adapter over it. onItemClick reads the tapped row from
 * tempArrayList once a filter has run, or from list before that, and starts the detail activity
 * with request code 1. When that activity returns RESULT_OK, onActivityResult restores the
 * full-list adapter, reloads list with the same GET request and empties the search box with flag
 * lowered, so the emptying does not filter.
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
import android.widget.AbsListView;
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
import com.example.bettina.modeldata.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
    Activity mActivity;
    ProductList mProduct;
    /**
     * Holds every product from the last response. The filter and onItemClick read it, and a reload
     * clears and refills this same instance.
     */
    ArrayList<Product> list;
    /**
     * Null until the first search edit, then the last filter result. onActivityResult sets it back
     * to null.
     */
    ArrayList<Product> tempArrayList;
    ListView lvList;
    ProgressDialog pDialog;
    EditText eSearch;
    
    /**
     * While false, onTextChanged skips filtering. onActivityResult lowers it only around its own
     * setText call.
     */
    boolean flag = true;
    
    @Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Keeps the host activity; view lookups, the dialog, toasts and request queues all use
	    // mActivity.
	    mActivity = getActivity();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product, container, false);
        
        return rootView;
    }
    
   

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found through the activity, so this runs once the inflated layout is attached.
		eSearch = (EditText)mActivity.findViewById(R.id.editSearch);
		
		 list = new ArrayList<Product>();
		 pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
	     
	        // Shown before the request is queued; both Volley listeners dismiss it.
	        pDialog.show();
	        
	    lvList = (ListView)mActivity.findViewById(R.id.listView1);
	    mProduct = new ProductList(mActivity,list);
	    lvList.setAdapter(mProduct);
	    lvList.setOnItemClickListener(this);
	        
			// The store ID goes in the URL path, and the reload in onActivityResult builds the
			// same URL.
			String url = getString(R.string.HOST_CONFIG)+"selectProductReady/"+getString(R.string.STORE_ID);
			JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() 
	        {
		       
		        @Override
		        public void onResponse(JSONArray response) 
		        {
		            pDialog.dismiss();
		            System.out.println(response.toString());
		            for (int i = 0; i < response.length(); i++) 
		            {

		                // Each element has its own try, so a JSONException skips only that product
		                // and the rest are still parsed.
		                try {
		                    JSONObject obj= response.getJSONObject(i);
		                    Product product = new Product();
		                    product.setsId(obj.getString("ID"));
		                    product.setsNama(obj.getString("N"));
		                    product.setsDesc(obj.getString("D"));
		                    product.setsPrice(obj.getString("P"));
		                    // The full image URL is the configured prefix plus field "I"; the
		                    // detail screen gets this one, while the list gets the thumbnail.
		                    String imageUrl = getString(R.string.IMAGE_URL) + obj.getString("I");
		                	// The loop adds "_tiny" to the piece before the last dot: "a.b/c.png"
		                	// splits into "a", "b/c", "png" and becomes "a.b/c_tiny.png". A URL
		                	// with no dot has one piece and is kept unchanged.
		                	String[] arrImageURL = imageUrl.split("\\.");
		                	String imageThumbURL = "";
		                	// Insert "_tiny" before the file extension
		                	for(int y = 0;y<arrImageURL.length;y++){
		                		if(y == arrImageURL.length-2){
		                			imageThumbURL += arrImageURL[y]+"_tiny.";
		                		}
		                		else if(y<arrImageURL.length-1){
		                			imageThumbURL += arrImageURL[y]+".";
		                		}
		                		else{
		                			imageThumbURL += arrImageURL[y];
		                		}
		                	}
		                	product.setThumbnailUrl(imageThumbURL);
		                	product.setImageUrl(imageUrl);
		                	// A value that is not an integer throws NumberFormatException, which
		                	// the JSONException catch does not take.
		                	product.setMinimumBuy(Integer.parseInt(obj.getString("M")));
		                	// A limit of -1 keeps trailing empty entries: "3,,5," gives four stock
		                	// values.
		                	String[] tempStock = obj.getString("O").split(",",-1);
		                	String[] tempColor = obj.getString("C").split(",",-1);
		                	
		                	product.setsColor(tempColor);
		                	product.setsStock(tempStock);
		                	list.add(product);
		                    
		                    
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }

		            }            

		            // The adapter wraps this same list, so notifying it shows the new rows.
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
			};
		// Prints 0, since the response arrives only later on the main thread.
		System.out.println(list.size()+"size");
		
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
	        tempArrayList = new ArrayList<Product>();
	        for(Product c: list){
	            if (textlength <= c.getsNama().length()){
	                // Matching ignores case: the query "ab" keeps "Tabs".
	                if(c.getsNama().toLowerCase().contains(s.toString().toLowerCase())){
	                    tempArrayList.add(c);
	                }
	            }
	        }
	        // mProduct is replaced; a reload puts an adapter over the full list back first.
	        mProduct = new ProductList(mActivity,tempArrayList);
	        lvList.setAdapter(mProduct);
	    	}
	    }
	  

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	    public void afterTextChanged(Editable s) { }
	});    
		
	        // Both scroll callbacks below are empty, so registering does not change how the list
	        // behaves.
	        lvList.setOnScrollListener(this);
 }

    @Override
	public void onStart() {
		super.onStart();
		
		
		}
    @Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
    	// Positions refer to the adapter on screen, so the row is read from the filtered list once
    	// a search has run; list itself keeps every product for the next search.
    	ArrayList<Product> shown = list;
    	if(tempArrayList != null){
    		shown = tempArrayList;
    	}
		Intent i = new Intent(mActivity,DetailProductAcitivty.class);
		// All extras come from the same row of shown; "pict" sends the full image URL, not the
		// thumbnail.
		i.putExtra("id",shown.get(position).getsId());
		i.putExtra("name",shown.get(position).getsNama());
		i.putExtra("pict",shown.get(position).getImageUrl());
		i.putExtra("desc",shown.get(position).getsDesc());
		i.putExtra("price",shown.get(position).getsPrice());
		i.putExtra("MinimumBuy",shown.get(position).getMinimumBuy());
		i.putExtra("stock",shown.get(position).getsStock());
		i.putExtra("color",shown.get(position).getsColor());
		i.putExtra("ProductStatus","ready");
		// Request code 1 is the only code onActivityResult acts on.
		startActivityForResult(i, 1);
	}
    
   @Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if(resultCode == Activity.RESULT_OK){
		System.out.println("WOIWOI");
	}
	
	// Results other than RESULT_OK for code 1 leave the list and search box as they are.
	if (requestCode == 1) {
        if(resultCode == Activity.RESULT_OK){      
            
           
           // Clearing tempArrayList makes the next tap index list until the user types again, and
           // the list shows the full list again, which the reload below refills.
           tempArrayList = null;
           // With an adapter over list bound again, the notifyDataSetChanged in the reload
           // response updates the screen.
           mProduct = new ProductList(mActivity,list);
           lvList.setAdapter(mProduct);
        	System.out.println("MASUK SINI");
        	String url = getString(R.string.HOST_CONFIG)+"selectProductReady/"+getString(R.string.STORE_ID);
        	JsonArrayRequest requestReload = new JsonArrayRequest(url, new Response.Listener<JSONArray>() 
        {
   	       
   	        @Override
   	        public void onResponse(JSONArray response) 
   	        {
   	            pDialog.dismiss();
   	            // Clearing before the refill keeps products already in list from appearing twice.
   	            list.clear();
   	            System.out.println(response.toString());
   	            for (int i = 0; i < response.length(); i++) 
   	            {

   	                try {
   	                    JSONObject obj= response.getJSONObject(i);
   	                    Product product = new Product();
   	                    product.setsId(obj.getString("ID"));
   	                    product.setsNama(obj.getString("N"));
   	                    product.setsDesc(obj.getString("D"));
   	                    product.setsPrice(obj.getString("P"));
   	                   // The thumbnail is derived the same way as in the first load.
   	                   String imageUrl = getString(R.string.IMAGE_URL) + obj.getString("I");
	                	String[] arrImageURL = imageUrl.split("\\.");
	                	String imageThumbURL = "";
	                	// Insert "_tiny" before the file extension
	                	for(int y = 0;y<arrImageURL.length;y++){
	                		if(y == arrImageURL.length-2){
	                			imageThumbURL += arrImageURL[y]+"_tiny.";
	                		}
	                		else if(y<arrImageURL.length-1){
	                			imageThumbURL += arrImageURL[y]+".";
	                		}
	                		else{
	                			imageThumbURL += arrImageURL[y];
	                		}
	                	}
	                	product.setThumbnailUrl(imageThumbURL);
	                	product.setImageUrl(imageUrl);
	                	// A non-integer value throws NumberFormatException here as well, outside
	                	// the JSONException catch.
	                	product.setMinimumBuy(Integer.parseInt(obj.getString("M")));
   	                	String[] tempStock = obj.getString("O").split(",",-1);
   	                	String[] tempColor = obj.getString("C").split(",",-1);
   	                	
   	                	product.setsColor(tempColor);
   	                	product.setsStock(tempStock);
   	                	list.add(product);
   	                    
   	                    
   	                } catch (JSONException e) {
   	                    e.printStackTrace();
   	                }

   	            }            

   	            // list is refilled in place, so the adapter bound above shows the reloaded rows.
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
   		};
			int socketTimeout = 30000;// 30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
			// Same timeout and single retry as the first load.
			requestReload.setRetryPolicy(policy);
					
			RequestQueue queue = Volley.newRequestQueue(this.mActivity);
					
			queue.add(requestReload);
   		
   		// Clear the search box without re-filtering
   		flag = false;
   		// The TextWatcher runs inside setText, so flag must be false here to keep an empty query
   		// from being filtered.
   		eSearch.setText("");
   		flag = true;
        }
        }
}
   
	/**
	 * Both scroll callbacks are empty, so scrolling triggers no loading or other work.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
