/*
 * Shows a store's ready-stock products in a searchable list and opens a detail screen for a tapped
 * item. onActivityCreated binds an adapter over list, fetches the products with a Volley GET, and
 * in the callback turns each JSON object, keyed ID, N, D, P, I, M, O and C, into a Product,
 * deriving a thumbnail URL from the image path. The search watcher swaps in an adapter over
 * tempArrayList, and onItemClick reads whichever list is shown. On RESULT_OK for request code 1,
 * onActivityResult drops the filter, blanks the search field with filtering suppressed, and
 * fetches the same endpoint again into list.
 */
package com.example.missponco.fragment;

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
import com.example.missponco.DetailProductAcitivty;
import com.example.missponco.R;
import com.example.missponco.adapter.ProductList;
import com.example.missponco.modeldata.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Full product list, filled in place by both the first load and the refresh, so the adapter
	 * over it sees updates after notifyDataSetChanged.
	 */
	ArrayList<Product> list;
	/**
	 * Name matches for the current search text, or null when no filter is active.
	 */
	ArrayList<Product> tempArrayList;
	ListView lvList;
	ProductList mProduct;
	Activity mActivity;
	EditText eSearch;
	ProgressDialog pDialog;
	/**
	 * Lowered while onActivityResult clears the search box, so that change made in code does not
	 * rebuild the filter.
	 */
	boolean flag = true;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_product, container, false);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		eSearch = (EditText) mActivity.findViewById(R.id.editSearch);
		list = new ArrayList<Product>();
		pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
		pDialog.show();
		lvList = (ListView) mActivity.findViewById(R.id.listView1);
		mProduct = new ProductList(mActivity, list);
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);
		// GET with the store id as the last path segment; the refresh in onActivityResult builds
		// the same URL.
		String url = getString(R.string.URL) + "selectProductReady/" + getString(R.string.id);
		JsonArrayRequest newReq = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						pDialog.dismiss();
						System.out.println(response.toString());
						// One Product per array element; an element missing any read key raises
						// JSONException, and that element alone is skipped.
						for(int i=0;i<response.length();i++){
							try {
								JSONObject obj = response.getJSONObject(i);
								Product product = new Product();
								product.setsId(obj.getString("ID"));
								product.setsNama(obj.getString("N"));
								product.setsDesc(obj.getString("D"));
								product.setsPrice(obj.getString("P"));
								String imageUrl = mActivity.getString(R.string.URLimage) + obj.getString("I");
								// thumbnail URL: "_tiny" inserted before the file extension
								String imageThumbURL = "";
								// Splitting on dots and rejoining puts _tiny before the last dot:
								// "a.b/c.png" splits into a, b/c and png, giving "a.b/c_tiny.png".
								String[] arrImageURL = imageUrl.split("\\.");
								// A URL with no dot splits into one piece; only the else branch
								// runs, so the thumbnail equals the image URL unchanged.
								for (int y=0; y<arrImageURL.length; y++) {
									if (y == arrImageURL.length-2) {
										imageThumbURL += arrImageURL[y] + "_tiny.";
									} else if (y < arrImageURL.length-1) {
										imageThumbURL += arrImageURL[y] + ".";
									} else {
										imageThumbURL += arrImageURL[y];
									}
								}
								product.setThumbnailUrl(imageThumbURL);
								product.setImageUrl(imageUrl);
								// M arrives as a string and is parsed to the int minimum purchase
								// quantity.
								product.setMinimumBuy(Integer.parseInt(obj.getString("M")));
								// The limit -1 keeps trailing empty fields, so "2,4," gives three
								// stock entries, not two.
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
				}) {
		};
		System.out.println(list.size() + "size");
		// 30 s first timeout and one retry; with multiplier 1.0 Volley doubles the timeout, so the
		// retry waits 60 s.
		RetryPolicy policy = new DefaultRetryPolicy(30000, 1,1.0f);
		newReq.setRetryPolicy(policy);
		RequestQueue newQueue = Volley.newRequestQueue(mActivity);
		newQueue.add(newReq);
		eSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence cs, int a, int b, int c) {
				if(flag){
					int textlength=cs.length();
					tempArrayList=new ArrayList<Product>();
					for(Product c1: list){
						// Names shorter than the query cannot contain it and are skipped before
						// the case-insensitive contains check; "red" keeps "Red Dress" but not
						// "Re".
						if (textlength <= c1.getsNama().length()) {
							if(c1.getsNama().toLowerCase().contains(cs.toString().toLowerCase())){
								tempArrayList.add(c1);
							}
						}
					}
					// A new adapter over the filtered list replaces the shown one; emptying the
					// text by hand makes every name match, so tempArrayList holds all of list
					// rather than null.
					mProduct=new ProductList(mActivity, tempArrayList);
					lvList.setAdapter(mProduct);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {    

			}
		});
		// The scroll callbacks registered here have empty bodies.
		lvList.setOnScrollListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();


	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index the list behind the adapter currently shown, which is the filtered one
		// after any search. It is read through this local, so the full list field stays whole.
		ArrayList<Product> list = this.list;
		if(tempArrayList!=null){
			list = tempArrayList;
		}
		/**
		 * Creating Intent
		 * */
		  Intent i = new Intent(mActivity, DetailProductAcitivty.class);
		  // pict carries the full image URL, not the thumbnail, and MinimumBuy goes as an int
		  // extra; request code 1 below is what onActivityResult matches.
		  i.putExtra("id", list.get(position).getsId());
		  i.putExtra("name", list.get(position).getsNama());
		  i.putExtra("pict", list.get(position).getImageUrl());
		  i.putExtra("desc", list.get(position).getsDesc());
		  i.putExtra("price", list.get(position).getsPrice());
		  i.putExtra("MinimumBuy",list.get(position).getMinimumBuy());
		  i.putExtra("stock", list.get(position).getsStock());
		  i.putExtra("color", list.get(position).getsColor());
		  i.putExtra("ProductStatus", "ready");
		  startActivityForResult(i,1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode== Activity.RESULT_OK){
	       	System.out.println("WOIWOI");
	    }
		if (requestCode == 1) {
			if(resultCode== Activity.RESULT_OK){
				// Removes the filter and shows the full list again, so positions map to it.
				tempArrayList = null;
				mProduct = new ProductList(mActivity, list);
				lvList.setAdapter(mProduct);
				System.out.println("MASUK SINI");
				// The refresh repeats the first GET on the same URL.
				String url = getString(R.string.URL) + "selectProductReady/" + getString(R.string.id);
				JsonArrayRequest newReq = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						pDialog.dismiss();
						// Emptied only when the response arrives, so the old items remain visible
						// during the request.
						list.clear();
						System.out.println(response.toString());
						for(int i=0;i<response.length();i++){
							try {
								JSONObject obj = response.getJSONObject(i);
								Product product = new Product();
								product.setsId(obj.getString("ID"));
								product.setsNama(obj.getString("N"));
								product.setsDesc(obj.getString("D"));
								product.setsPrice(obj.getString("P"));
								String imageUrl = mActivity.getString(R.string.URLimage) + obj.getString("I");
								// thumbnail URL: "_tiny" inserted before the file extension
								String imageThumbURL = "";
								// Same thumbnail derivation as the first load; a change to the
								// naming rule must be made in both places.
								String[] arrImageURL = imageUrl.split("\\.");
								for (int y=0; y<arrImageURL.length; y++) {
									if (y == arrImageURL.length-2) {
										imageThumbURL += arrImageURL[y] + "_tiny.";
									} else if (y < arrImageURL.length-1) {
										imageThumbURL += arrImageURL[y] + ".";
									} else {
										imageThumbURL += arrImageURL[y];
									}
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
				}) {
				};

				RetryPolicy policy = new DefaultRetryPolicy(30000, 1,1.0f);
				newReq.setRetryPolicy(policy);
				RequestQueue newQueue = Volley.newRequestQueue(mActivity);
				newQueue.add(newReq);
				// setText fires onTextChanged right away; with flag false it skips filtering, so
				// tempArrayList stays null and clicks index the full list.
				flag = false;
				eSearch.setText("");
				flag = true;
			}
		}

	}

}
