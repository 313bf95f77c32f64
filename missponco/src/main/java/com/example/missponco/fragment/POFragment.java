/*
 * Shows a store's pre-order products in a searchable list and opens a detail screen for a tapped
 * item. onActivityCreated binds the list view to an adapter over list2, fetches the products as a
 * JSON array with Volley, and fills list2 in the response callback. Typing in the search field
 * builds tempArrayList from name matches and swaps in an adapter over it, and onItemClick reads
 * from whichever list is shown. When the detail screen returns RESULT_OK for request code 1,
 * onActivityResult drops the filter, blanks the search text without refiltering and reloads list2
 * with a POST request.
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
import com.example.missponco.modeldata.ProductPO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POFragment extends Fragment implements AdapterView.OnItemClickListener{

	Activity mActivity;
	private ListView lvList;
	private ProductList mProduct;
	/**
	 * Full product list; the first adapter and the refresh both fill this same instance, so
	 * notifyDataSetChanged on that adapter shows the new items.
	 */
	ArrayList<ProductPO> list2;
	/**
	 * Products whose names match the search text, or null when no filter is active; rebuilt on
	 * every text change.
	 */
	protected ArrayList<ProductPO> tempArrayList;
	EditText eSearch,vNama,vTelepon,vEmail,vAlamat;
	ProgressDialog pDialog;
	/**
	 * Set false while onActivityResult empties the search field, so the text watcher skips
	 * filtering for that change made in code.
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
		list2 = new ArrayList<ProductPO>();
		// Stays up until the first request finishes; both the success and error callbacks dismiss
		// it.
		pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
		pDialog.show();
		lvList = (ListView) mActivity.findViewById(R.id.listView1);
		eSearch = (EditText) mActivity.findViewById(R.id.editSearch);
		mProduct = new ProductList(mActivity,list2,true);
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);
		// The first load is a GET with the store id appended as a path segment.
		String url = getString(R.string.URL) + "selectProductPO/" + getString(R.string.id);
		JsonArrayRequest newReq = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						pDialog.dismiss();
						System.out.println(response.toString());
						// Each array element becomes one ProductPO; an element missing any key
						// read here throws JSONException and is skipped, while the remaining
						// elements are still added.
						for(int i=0;i<response.length();i++){
							try {
								JSONObject obj = response.getJSONObject(i);
								ProductPO product = new ProductPO();
								product.setsId(obj.getString("ProductID"));
								product.setsNama(obj.getString("ProductName"));
								product.setsDesc(obj.getString("ProductDescription"));
								product.setsPrice(obj.getString("ProductPrice"));
								product.setThumbnailUrl(obj.getString("ProductImage"));
								// The limit -1 keeps trailing empty fields, so "3,5," yields three
								// entries rather than two.
								String[] tempStock = obj.getString("ProductStock").split(",", -1);
								String[] tempColor = obj.getString("ProductColor").split(",", -1);
								product.setsColor(tempColor);
								product.setsStock(tempStock);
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
				});
		// Runs before the request is even queued, so it always prints 0.
		System.out.println(list2.size() + "size");
		// 30 s first timeout and one retry; with multiplier 1.0 Volley adds the current timeout to
		// itself, so the retry waits 60 s.
		RetryPolicy policy = new DefaultRetryPolicy(30000, 1,1.0f);
		newReq.setRetryPolicy(policy);
		RequestQueue newQueue = Volley.newRequestQueue(mActivity);
		newQueue.add(newReq);
		eSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence cs, int a, int b, int c) {
				if(flag){
					int textlength=cs.length();
					tempArrayList=new ArrayList<ProductPO>();
					for(ProductPO c1: list2){
						// A name shorter than the query cannot contain it, so it is skipped before
						// the case-insensitive substring test; the query "bag" keeps "Tote Bag"
						// but drops "Ba".
						if (textlength <= c1.getsNama().length()) {
							if(c1.getsNama().toLowerCase().contains(cs.toString().toLowerCase())){
								tempArrayList.add(c1);
							}
						}
					}
					// A fresh adapter over the filtered list replaces the shown one; if the user
					// deletes all the text, every name matches, so tempArrayList then holds all of
					// list2 instead of becoming null.
					mProduct=new ProductList(mActivity, tempArrayList,true);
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
	}

	@Override
	public void onStart() {
		super.onStart();


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position refers to the list behind the adapter now shown, which is the filtered list
		// once one exists. It is read through this local, so the full list field stays whole.
		ArrayList<ProductPO> list2 = this.list2;
		if(tempArrayList!=null){
			list2 = tempArrayList;
		}
		  Intent i = new Intent(mActivity, DetailProductAcitivty.class);
		  // These extras are the detail screen's inputs; request code 1 is what onActivityResult
		  // checks before refreshing.
		  i.putExtra("id", list2.get(position).getsId());
		  i.putExtra("name", list2.get(position).getsNama());
		  i.putExtra("pict", list2.get(position).getThumbnailUrl());
		  i.putExtra("desc", list2.get(position).getsDesc());
		  i.putExtra("price", list2.get(position).getsPrice());
		  i.putExtra("stock", list2.get(position).getsStock());
		  i.putExtra("color", list2.get(position).getsColor());
		  i.putExtra("ProductStatus", "po");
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
				// Drops the filter and shows the full list again, so clicks index it.
				tempArrayList = null;
				mProduct = new ProductList(mActivity, list2, true);
				lvList.setAdapter(mProduct);
				System.out.println("MASUK SINI");
				// The refresh calls the endpoint without the id segment and sends the store id in
				// a POST body instead, unlike the first GET.
				JsonArrayRequest newReq = new JsonArrayRequest(getString(R.string.URL) + "selectProductPO",
						new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						pDialog.dismiss();
						// The list is emptied only when the response arrives, so the old items
						// stay visible while the request is in flight.
						list2.clear();
						System.out.println(response.toString());
						for(int i=0;i<response.length();i++){
							try {
								JSONObject obj = response.getJSONObject(i);
								ProductPO product = new ProductPO();
								product.setsId(obj.getString("ProductID"));
								product.setsNama(obj.getString("ProductName"));
								product.setsDesc(obj.getString("ProductDescription"));
								product.setsPrice(obj.getString("ProductPrice"));
								product.setThumbnailUrl(obj.getString("ProductImage"));
								String[] tempStock = obj.getString("ProductStock").split(",", -1);
								String[] tempColor = obj.getString("ProductColor").split(",", -1);
								product.setsColor(tempColor);
								product.setsStock(tempStock);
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

					@Override
					public int getMethod() {
						return Method.POST;
					}
					@Override
					public byte[] getBody() {
						try {
							// The body is {"StoreID": id} as UTF-8 bytes; the null return is
							// reached only if that encoding is unavailable.
							JSONObject json=new JSONObject();
							try {
								json.put("StoreID", getString(R.string.id));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json.toString().getBytes("utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						return null;
					}
				};

				RetryPolicy policy = new DefaultRetryPolicy(30000, 1,1.0f);
				newReq.setRetryPolicy(policy);
				RequestQueue newQueue = Volley.newRequestQueue(mActivity);
				newQueue.add(newReq);
				// setText fires onTextChanged at once; with flag false that call does no
				// filtering, so tempArrayList stays null and clicks index list2.
				flag = false;
				eSearch.setText("");
				flag = true;
			}
		}

	}

}
