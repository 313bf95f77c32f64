/*
 * Fetches a store's ready products from a server, shows them in a list, filters them by name as
 * the user types, and opens a detail screen for a tapped row. onActivityCreated builds the shared
 * list and adapter and sends a Volley POST; its response fills list and refreshes the adapter. The
 * search watcher builds tempArrayList and swaps in a new adapter over it, and onItemClick reads
 * from whichever list is on screen. When the detail screen returns RESULT_OK, onActivityResult
 * puts the full list back, fetches it again and clears the search box.
 */
package com.example.lm.fragment;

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
import com.example.lm.DetailProductAcitivty;
import com.example.lm.R;
import com.example.lm.adapter.ProductList;
import com.example.lm.modeldata.Product;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
ListView lvList;
EditText eSearch;
Activity mActivity ;
/**
 * list holds every fetched product; tempArrayList stays null until the first search text change
 * and then holds the latest filtered rows.
 */
ArrayList<Product> list ,tempArrayList ;
ProductList mProduct ;
ProgressDialog pDialog ;
/**
 * While false, the search watcher skips filtering, so clearing the box in code does not build a
 * new filtered adapter.
 */
boolean flag = true;

	
	@Override 
	public void onAttach (Activity activity){
		super.onAttach(activity);
		// Called after super.onAttach, so getActivity already returns the attached activity, which
		// later callbacks use for views, dialogs and the request queue.
		mActivity = getActivity();
	}
	@Override 
	public View onCreateView (LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_product, container,false);
	}
	@Override 
	public void onActivityCreated (Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Views are found through the activity, so both ids must be present in its window by the
		// time this callback runs.
		eSearch = (EditText) mActivity.findViewById(R.id.editSearch);
		list = new ArrayList<Product>();
		pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
		pDialog.show();
		lvList = (ListView) mActivity.findViewById(R.id.listView1);
		// The adapter wraps list itself, so adding to list and calling notifyDataSetChanged is
		// enough to show new rows.
		mProduct = new ProductList(mActivity, list);
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);
		// JsonArrayRequest expects a JSON array response, but getMethod and getBody below make it
		// a POST that carries a JSON object.
		JsonArrayRequest request = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductReady", new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				pDialog.dismiss();
				System.out.println(response.toString());
					for(int i = 0;i<response.length();i++){
						JSONObject obj;
						try {
							obj = response.getJSONObject(i);
							Product product = new Product();
							product.setsId(obj.getString("ProductID"));
							product.setsNama(obj.getString("ProductName"));
							product.setsDesc(obj.getString("ProductDescription"));
							product.setsPrice(obj.getString("ProductPrice"));
							product.setThumbnailUrl(obj.getString("ProductImage"));
							// A negative limit keeps trailing empty entries, so "3,5," splits into
							// ["3","5",""] rather than two items.
							String[] tempStock = obj.getString("ProductStock").split(",", -1);
							String[] tempColor = obj.getString("ProductColor").split(",", -1);
							product.setsColor(tempColor);
							product.setsStock(tempStock);
							list.add(product);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				mProduct.notifyDataSetChanged();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
				Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
			}
		}){
			@Override
            public byte[] getBody() {
                try {
                	// The body is {"StoreID": <store id string resource>}, encoded as UTF-8 bytes.
                	JSONObject json = new JSONObject();
                	try {
						json.put("StoreID", getString(R.string.STORE_ID));
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    return json.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }
			@Override
			public int getMethod() {
				return Method.POST;
			}
		};
		// The request is only queued below and answered asynchronously, so list is still empty
		// when this prints.
		System.out.println(list.size()+ "size");
		// Each attempt waits 30000 ms and one retry is allowed; with a backoff multiplier of 1,
		// Volley raises the retry's timeout to 60000 ms.
		RetryPolicy policy = new DefaultRetryPolicy(30000,1,1);
		request.setRetryPolicy(policy);
		Volley.newRequestQueue(mActivity).add(request);
		eSearch.addTextChangedListener(new TextWatcher() {
			// Rebuilds the filter from the full list on every change, matching case-insensitively
			// anywhere in the name; for "Sh", "shirt" passes because 2 <= 5 and "shirt" contains
			// "sh".
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {       
				if(flag==true){
					int textlength = cs.length();
					tempArrayList = new ArrayList<Product>();
					for(Product c : list){
						if(textlength <= c.getsNama().length()){
							if(c.getsNama().toLowerCase().contains(cs.toString().toLowerCase())){
								tempArrayList.add(c);
							}
						}	
					}
					// A new adapter is set instead of notifying the old one, so mProduct now wraps
					// the filtered list and no longer list.
					mProduct = new ProductList(mActivity, tempArrayList);
					lvList.setAdapter(mProduct);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		lvList.setOnScrollListener(this);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Once a search has run, click positions refer to the filtered rows, so they are looked up
		// there; list keeps every product.
		ArrayList<Product> shown = list;
		if(tempArrayList != null){
			shown = tempArrayList;
		}
		// Every field goes to the detail screen as an extra, stock and color as string arrays, and
		// request code 1 is what onActivityResult checks for.
		Intent i = new Intent(mActivity, DetailProductAcitivty.class);
		i.putExtra("id", shown.get(position).getsId());
		i.putExtra("name", shown.get(position).getsNama());
		i.putExtra("pict", shown.get(position).getThumbnailUrl());
		i.putExtra("desc", shown.get(position).getsDesc());
		i.putExtra("price", shown.get(position).getsPrice());
		i.putExtra("stock", shown.get(position).getsStock());
		i.putExtra("color", shown.get(position).getsColor());
		i.putExtra("ProductStatus", "ready");
		startActivityForResult(i, 1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			System.out.println("WOIWOI");
		}
		if(requestCode == 1){
			if(resultCode == Activity.RESULT_OK){
				// Clicks index into list again until the next search, and the list shows it whole.
				tempArrayList = null;
				mProduct = new ProductList(mActivity, list);
				lvList.setAdapter(mProduct);
				System.out.println("MASUK SINI");
				// This request is the same as the first fetch, but its response clears list before
				// refilling it, so products are not added twice.
				JsonArrayRequest requestReload = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductReady",new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						pDialog.dismiss();
						list.clear();
						System.out.println(response.toString());
							for(int i = 0;i<response.length();i++){
								JSONObject obj;
								try {
									obj = response.getJSONObject(i);
									Product product = new Product();
									product.setsId(obj.getString("ProductID"));
									product.setsNama(obj.getString("ProductName"));
									product.setsDesc(obj.getString("ProductDescription"));
									product.setsPrice(obj.getString("ProductPrice"));
									product.setThumbnailUrl(obj.getString("ProductImage"));
									String[] tempStock = obj.getString("ProductStock").split(",", -1);
									String[] tempColor = obj.getString("ProductColor").split(",", -1);
									product.setsColor(tempColor);
									product.setsStock(tempStock);
									list.add(product);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						// mProduct was set back to an adapter over list just above, so this
						// refresh shows the reloaded rows.
						mProduct.notifyDataSetChanged();
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
						pDialog.dismiss();
					}
				}){
					@Override
		            public byte[] getBody() {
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
		                    return null;
		                }
		            }
					@Override
					public int getMethod() {
						return Method.POST;
					}
				};
				RetryPolicy policy = new DefaultRetryPolicy(30000,1,1);
				requestReload.setRetryPolicy(policy);
				Volley.newRequestQueue(mActivity).add(requestReload);
				// flag is cleared only around setText, so the watcher skips this one change and
				// still filters the user's later typing.
				flag = false;
				eSearch.setText("");
				flag = true;
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
