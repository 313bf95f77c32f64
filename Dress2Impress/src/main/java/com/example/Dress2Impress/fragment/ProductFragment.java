/*
 * Lists the products of one category that the server returns for the store, lets the user filter
 * them by name, and opens a tapped product in DetailProductAcitivty with ProductStatus "ready" and
 * a minimum purchase count. onActivityCreated builds the list, adapter, progress dialog and GET
 * request, then hooks the search watcher; the response listener parses each entry, including a
 * derived thumbnail url, into list and refreshes the adapter. Each search keystroke builds a new
 * filtered list and adapter, and taps read whichever list is shown. After RESULT_OK for request 1,
 * the fragment returns to the full list, fetches it again and clears the search box without
 * filtering.
 */
package com.example.Dress2Impress.fragment;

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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.Dress2Impress.DetailProductAcitivty;
import com.example.Dress2Impress.R;
import com.example.Dress2Impress.adapter.ProductList;
import com.example.Dress2Impress.modeldata.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	ListView lvList;
	/**
	 * Null until the first search keystroke and reset after a successful return; while non-null it
	 * is what the adapter shows.
	 */
	ArrayList<Product> tempArrayList;
	/**
	 * Every parsed product; the adapters built at startup and after a return wrap this same list,
	 * so refilling it and notifying updates the rows.
	 */
	ArrayList<Product> list;
	ProductList mProduct;
	ProgressDialog pDialog;
	EditText eSearch;
	String categoryID;
	/**
	 * Lowered only around the programmatic clear of the search box, so that clear triggers no
	 * filtering.
	 */
	boolean flag = true;
	Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = this.getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Found through the activity's window, which already holds this fragment's layout at this
		// point.
		eSearch = (EditText)mActivity.findViewById(R.id.editSearch);
		// The arguments must carry categoryID; with no arguments this throws a
		// NullPointerException.
		categoryID = getArguments().getString("categoryID");
		list = new ArrayList<Product>();
		pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
		pDialog.show();
		lvList = (ListView) mActivity.findViewById(R.id.listView1);
		mProduct = new ProductList(mActivity,list);
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);
		
		// parsing JSON
		 String url     = getString(R.string.HOST_CONFIG)+"getProductReadyByStoreCategoryIDLite/"+getString(R.string.STORE_ID)+"/"+ categoryID;
		 // The empty anonymous subclass overrides nothing, so this is a plain GET for a JSON
		 // array.
		 JsonArrayRequest request = new JsonArrayRequest(url,  
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// Both listeners run on the main thread and each dismisses the dialog, so
						// it closes on success and on failure.
						pDialog.dismiss();
						// Parsing json
						System.out.println(response.toString());
						for (int i = 0; i < response.length(); i++) {
							try {
								// A JSONException from a missing key skips just this product, and
								// the loop goes on.
								JSONObject obj = response.getJSONObject(i);
								Product product = new Product();
								product.setsId(obj.getString("ID"));
								product.setsNama(obj.getString("N"));
								product.setsDesc(obj.getString("D"));
								product.setsPrice(obj.getString("P"));
								String imageUrl  = getString(R.string.IMAGE_URL)+obj.getString("I");
								String imageThumbURL = "";
								// The escaped dot splits on literal dots, and only the segment
								// before the last dot gets "_tiny": "img/shirt.png" gives
								// "img/shirt" and "png", then "img/shirt_tiny.png"; "a.b/c.jpg"
								// becomes "a.b/c_tiny.jpg"; a url with no dot comes back
								// unchanged.
								String[] arrImageURL = imageUrl.split("\\.");
								for(int y=0;y<arrImageURL.length;y++){
									if(y==arrImageURL.length-2)
										imageThumbURL+=arrImageURL[y]+"_tiny"+".";
									else if(y<arrImageURL.length-1)
										imageThumbURL+=arrImageURL[y]+".";
									else
										imageThumbURL+=arrImageURL[y];
								}
								// List rows use the reduced image, while the full url is kept
								// separately and is what onItemClick sends.
								product.setThumbnailUrl(imageThumbURL);
								product.setImageUrl(imageUrl);
								// The server sends M as a string, which is parsed to an int here.
								product.setMinimumBuy(Integer.parseInt(obj.getString("M")));
								// A limit of -1 keeps trailing empty entries, so "red,blue,"
								// yields three entries.
								String[] tempStock = obj.getString("O").split(",", -1);
								String[] tempColor = obj.getString("C").split(",", -1);
								product.setsColor(tempColor);
								product.setsStock(tempStock);
								
								list.add(product);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The adapter wraps list, so notifying shows the new rows unless a search
						// has already swapped in a filtered adapter.
						mProduct.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
						pDialog.dismiss();
					}
				}){
		 };
		 // The request has not run yet, so this prints 0, the size of the list just created.
		 System.out.println(list.size()+"size");
		 int socketTimeout = 30000;//30 seconds
	     // One retry with multiplier 1: the first attempt waits 30 s and the retry waits 60 s,
	     // since Volley adds timeout times multiplier.
	     RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
	     request.setRetryPolicy(policy);
		 Volley.newRequestQueue(mActivity).add(request);
		// setListener
		eSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				if(flag){
					// An empty query matches every name, and a query longer than a name is skipped
					// before the case-insensitive contains check.
					int textlength = cs.length();
					tempArrayList = new ArrayList<Product>();
					for(Product c : list){
						if(textlength <= c.getsNama().length()){
							if(c.getsNama().toLowerCase().contains(cs.toString().toLowerCase())){
								tempArrayList.add(c);
							}
						}
					}
					// A new adapter replaces the old one on every change, so later taps index
					// tempArrayList.
					mProduct = new ProductList(mActivity,tempArrayList);
					lvList.setAdapter(mProduct);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Both scroll callbacks below are empty, so this listener has no effect on the list.
		lvList.setOnScrollListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) {
		// A tapped position indexes the list the adapter currently shows, which is the filtered
		// one after any search; list itself keeps every product.
		ArrayList<Product> shown = list;
		if(tempArrayList!=null)
			shown = tempArrayList;
		Intent i = new Intent(mActivity,DetailProductAcitivty.class);
		i.putExtra("id", shown.get(position).getsId());
		i.putExtra("name", shown.get(position).getsNama());
		// The detail screen gets the full image url, not the thumbnail.
		i.putExtra("pict", shown.get(position).getImageUrl());
		i.putExtra("desc", shown.get(position).getsDesc());
		i.putExtra("price", shown.get(position).getsPrice());
		// MinimumBuy goes over as an int extra, parsed from M when the list loaded.
		i.putExtra("MinimumBuy", shown.get(position).getMinimumBuy());
		i.putExtra("stock", shown.get(position).getsStock());
		i.putExtra("color", shown.get(position).getsColor());
		i.putExtra("ProductStatus","ready");
		// Request code 1 is what onActivityResult checks before reloading.
		startActivityForResult(i, 1);	
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {}
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This print runs for any request code.
		if(resultCode==Activity.RESULT_OK){
			System.out.println("WOIWOI");
		}
		if(requestCode==1){
			if(resultCode==Activity.RESULT_OK){
				// Dropping the filtered list makes later taps read list again, and the adapter
				// shows list, which the reload refills.
				tempArrayList=null;
				mProduct = new ProductList(mActivity,list);
				lvList.setAdapter(mProduct);
				System.out.println("MASUK SINI");
				// Same url and GET method as the first load.
				String url = getString(R.string.HOST_CONFIG)+"getProductReadyByStoreCategoryIDLite/"+getString(R.string.STORE_ID)+"/"+ categoryID;
				JsonArrayRequest requestReload  = new JsonArrayRequest(url,  
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								pDialog.dismiss();
								// Parsing json
								list.clear();
								System.out.println(response.toString());
								for (int i = 0; i < response.length(); i++) {
									try {
										JSONObject obj = response.getJSONObject(i);
										Product product = new Product();
										product.setsId(obj.getString("ID"));
										product.setsNama(obj.getString("N"));
										product.setsDesc(obj.getString("D"));
										product.setsPrice(obj.getString("P"));
										String imageUrl  = getString(R.string.IMAGE_URL)+obj.getString("I");
										String imageThumbURL = "";
										String[] arrImageURL = imageUrl.split("\\.");
										for(int y=0;y<arrImageURL.length;y++){
											if(y==arrImageURL.length-2)
												imageThumbURL+=arrImageURL[y]+"_tiny"+".";
											else if(y<arrImageURL.length-1)
												imageThumbURL+=arrImageURL[y]+".";
											else
												imageThumbURL+=arrImageURL[y];
										}
										product.setThumbnailUrl(imageThumbURL);
										product.setImageUrl(imageUrl);
									
										product.setMinimumBuy(Integer.parseInt(obj.getString("M")));
										String[] tempStock = obj.getString("O").split(",", -1);
										String[] tempColor = obj.getString("C").split(",", -1);
										product.setsColor(tempColor);
										product.setsStock(tempStock);
										
										list.add(product);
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
						}){
				 };
				 int socketTimeout = 30000;//30 seconds
			     RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
			     requestReload.setRetryPolicy(policy);
				 Volley.newRequestQueue(mActivity).add(requestReload);
				 // setText fires the watcher synchronously, so lowering flag keeps the clear from
				 // replacing the full-list adapter set above.
				 flag = false;
				 eSearch.setText("");
				 flag = true;
			}
		}
	}
}
