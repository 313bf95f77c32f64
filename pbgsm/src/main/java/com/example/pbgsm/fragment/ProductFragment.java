/*
 * Lists ready-stock products fetched from the server, filters them by name as the user types, and
 * opens a detail screen for a tapped row. onActivityCreated binds an adapter over the field list,
 * posts the store id to selectProductReady, and appends each parsed product when the JSON array
 * arrives. Search input builds tempArrayList and installs a new adapter over it, so onItemClick
 * has to read the same list the adapter shows. A RESULT_OK return from the detail screen restores
 * the full list, fetches it again and empties the search box with flag held false so no filter is
 * rebuilt.
 */
package com.example.pbgsm.fragment;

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
import com.example.pbgsm.DetailProductAcitivty;
import com.example.pbgsm.R;
import com.example.pbgsm.adapter.ProductList;
import com.example.pbgsm.modeldata.Product;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	Activity mActivity;
	ListView lvList;
	ProductList mProduct;
	/**
	 * Last search result; null before any typing and again after a successful return from the
	 * detail screen.
	 */
	ArrayList<Product> tempArrayList;
	/**
	 * Full product list, filled in place by both loads and wrapped by the adapter made in
	 * onActivityCreated.
	 */
	ArrayList<Product> list;
	EditText eSearch;
	ProgressDialog pDialog;
	/**
	 * While false, the search watcher ignores text changes; onActivityResult sets it false only
	 * around its own setText("").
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
		View rootview = inflater.inflate(R.layout.fragment_product, container,
				false);
		return rootview;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		eSearch = (EditText) mActivity.findViewById(R.id.editSearch);
		list = new ArrayList<Product>();
		pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
		pDialog.show();

		lvList = (ListView) mActivity.findViewById(R.id.listView1);
		// Bound while the list is still empty; the response appends to list and calls
		// notifyDataSetChanged on this adapter.
		mProduct = new ProductList(mActivity, list);
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);

		JsonArrayRequest req = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductReady",
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						pDialog.dismiss();
						System.out.println(response.toString());
						// A JSONException on one element skips only that product; the loop goes on
						// with the next.
						for (int i = 0; i < response.length(); i++) {
							try {
								JSONObject obj = response.getJSONObject(i);
								Product product = new Product();
								product.setsId(obj.getString("ProductID"));
								product.setsNama(obj.getString("ProductName"));
								product.setsDesc(obj
										.getString("ProductDescription"));
								product.setsPrice(obj.getString("ProductPrice"));
								// Thumbnail and full image come from separate keys, and the full
								// image URL is the one onItemClick sends on as "pict".
								product.setThumbnailUrl(obj.getString("ProductImageThumb") );
								product.setImageUrl(obj.getString("ProductImage") );
								// MinimumBuy arrives as a JSON string and is stored as an int.
								product.setMinimumBuy(Integer.parseInt(obj.getString("MinimumBuy")));
								// The -1 limit keeps trailing empty entries, e.g. "red,blue,"
								// gives three: "red", "blue" and "".
								String[] tempStock = obj.getString(
										"ProductStock").split(",", -1);
								String[] tempColor = obj.getString(
										"ProductColor").split(",", -1);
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
						Toast.makeText(mActivity, error.toString(),
								Toast.LENGTH_SHORT).show();
						pDialog.dismiss();
					}
				}) {

			// Body is {"StoreID": STORE_ID} in UTF-8, with an empty object if the put fails and
			// null only if UTF-8 is unsupported.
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
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public int getMethod() {
				return Method.POST;
			}
		};
		// Prints 0, since the queued request has not answered yet.
		System.out.println(list.size()+"size");
		// Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
		int socketTimeout = 30000;// 30 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		req.setRetryPolicy(policy);
		Volley.newRequestQueue(mActivity).add(req);
		eSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				if (flag) {
					// Each keystroke rescans the full list case-insensitively; typing "CAB" keeps
					// "Cable" and drops any name shorter than three characters before the contains
					// test.
					int textlength = cs.length();
					tempArrayList = new ArrayList<Product>();

					for (Product c : list) {
						if (textlength <= c.getsNama().length()) {
							if (c.getsNama()
									.toLowerCase()
									.contains(
											cs.toString().toLowerCase()))

								tempArrayList.add(c);
						}
					}

					// From here on, row positions refer to tempArrayList rather than list.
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
		// Scroll callbacks are registered, but both handlers below are empty.
		lvList.setOnScrollListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// pos refers to whichever adapter is set, so after any search the filtered list is used
		// for the lookup. The local keeps the full list in the field.
		ArrayList<Product> list = this.list;
		if (tempArrayList != null) {
			list = tempArrayList;
		}
			Intent in = new Intent(mActivity, DetailProductAcitivty.class);
			in.putExtra("id", list.get(pos).getsId());
			in.putExtra("name", list.get(pos).getsNama());
			in.putExtra("pict", list.get(pos).getImageUrl());
			in.putExtra("desc", list.get(pos).getsDesc());
			in.putExtra("price", list.get(pos).getsPrice());
			// Added as an int extra, unlike the string fields around it.
			in.putExtra("MinimumBuy", list.get(pos).getMinimumBuy());
			in.putExtra("stock", list.get(pos).getsStock());
			in.putExtra("color", list.get(pos).getsColor());
			in.putExtra("ProductStatus", "ready");
			startActivityForResult(in, 1);
		

	}

	/**
	 * Reloads only for request code 1 with RESULT_OK; other results change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			System.out.println("WOIWOI");
		}
		if (requestCode == 1) {
			// Make sure the request was successful
			if (resultCode == Activity.RESULT_OK) {
				// Cleared so later clicks index the reloaded list until the next search; the
				// adapter goes back over that full list.
				tempArrayList = null;
				// The adapter goes back to list now, but list keeps its old items until the
				// response clears and refills it.
				mProduct = new ProductList(mActivity, list);
				lvList.setAdapter(mProduct);
				System.out.println("MASUK SINI");
				JsonArrayRequest req = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductReady",
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								pDialog.dismiss();
								// Emptied only when a response arrives, so a failed reload leaves
								// the previous items on screen.
								list.clear();
								System.out.println(response.toString());
								for (int i = 0; i < response.length(); i++) {
									try {
										JSONObject obj = response
												.getJSONObject(i);
										Product product = new Product();
										product.setsId(obj
												.getString("ProductID"));
										product.setsNama(obj
												.getString("ProductName"));
										product.setsDesc(obj
												.getString("ProductDescription"));
										product.setsPrice(obj
												.getString("ProductPrice"));
										product.setThumbnailUrl(obj.getString("ProductImageThumb") );
										product.setImageUrl(obj.getString("ProductImage") );
										product.setMinimumBuy(Integer.parseInt(obj.getString("MinimumBuy")));
										String[] tempStock = obj.getString(
												"ProductStock").split(",", -1);
										String[] tempColor = obj.getString(
												"ProductColor").split(",", -1);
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
								Toast.makeText(mActivity, error.toString(),
										Toast.LENGTH_SHORT).show();
								pDialog.dismiss();
							}
						}) {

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
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					public int getMethod() {
						return Method.POST;
					}

				};
				int socketTimeout = 30000;// 30 seconds
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				req.setRetryPolicy(policy);
				Volley.newRequestQueue(mActivity).add(req);
				// Setting text fires onTextChanged at once; flag false makes it return, so the
				// full-list adapter set above stays.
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
