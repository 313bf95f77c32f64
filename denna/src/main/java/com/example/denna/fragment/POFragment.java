/*
 * Fetches a store's pre-order products into a searchable list and opens a detail screen for the
 * tapped one. onActivityCreated looks up the list view and search field through the host activity,
 * posts the store id to the selectProductPO endpoint and fills list2 from the JSON reply. Typing
 * in the search field builds tempArrayList and swaps in an adapter over it. A tap sends that
 * product's fields to DetailProductAcitivty with request code 1, and an OK result from it drops
 * the filter, shows list2 again and fetches it anew.
 */
package com.example.denna.fragment;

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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.denna.DetailProductAcitivty;
import com.example.denna.R;
import com.example.denna.adapter.ProductList;
import com.example.denna.modeldata.ProductPO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POFragment extends Fragment implements AdapterView.OnItemClickListener{
	
	Activity mActivity;
	EditText eSearch;
	/**
	 * Full product list from the server; the first adapter wraps this same list object, so adding
	 * to it and calling notifyDataSetChanged is enough to show new rows.
	 */
	ArrayList<ProductPO> list2;
	private ListView lvList;
	private ProductList mProduct;
	ProgressDialog pDialog;
	/**
	 * Null until the first text change, afterwards the matches of the last search; onItemClick
	 * reads it whenever it is non-null, so it has to stay the list behind the adapter on screen.
	 */
	protected ArrayList<ProductPO> tempArrayList;
    /**
     * Cleared only by onActivityResult, and only around its own setText call.
     */
    boolean flag=true;
    EditText vNama,vEmail,vTelepon,vAlamat;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // A fresh list each time the view is built, so a rebuilt view does not add a second copy
        // of the rows to the old list.
        list2 = new ArrayList<ProductPO>();
        // Shown before the request goes out and dismissed by the reply, by the error listener or
        // by onDestroyView, whichever comes first.
        pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
        pDialog.show();
        lvList = (ListView) mActivity.findViewById(R.id.listView1);
        eSearch = (EditText) mActivity.findViewById(R.id.editSearch);
		
		mProduct = new ProductList(mActivity,list2,true);

		
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);

		// The three-argument constructor makes a GET with no body, so getMethod and getBody below
		// turn it into a POST carrying {"StoreID": STORE_ID} to HOST_CONFIG plus selectProductPO.
		JsonArrayRequest request2 = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductPO",
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						pDialog.dismiss();
						System.out.println(response.toString());
						// An element that is not an object or lacks one of the fields throws
						// JSONException, is left out, and the loop goes on with the next one.
						for(int i=0;i<response.length();i++){
							
							try {
								JSONObject obj = response.getJSONObject(i);
								ProductPO product = new ProductPO();
								product.setsId(obj.getString("ProductID"));
								product.setsNama(obj.getString("ProductName"));
								product.setsDesc(obj.getString("ProductDescription"));
								product.setsPrice(obj.getString("ProductPrice"));
								product.setThumbnailUrl(obj.getString("ProductImage"));
								String stock = obj.getString("ProductStock");
								String color = obj.getString("ProductColor");
								// Limit -1 keeps trailing empty entries, e.g. "2,0," gives
								// ["2","0",""], so the stock and color arrays keep a slot for
								// every position even when the last one is blank.
								String[] temp = stock.split(",",-1);
								String[] temp2 = color.split(",",-1);
								product.setsColor(temp2);
								product.setsStock(temp);
	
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
						Toast.makeText(mActivity, error.toString(),Toast.LENGTH_SHORT).show();
						pDialog.dismiss();
						
					}
				}) {

			@Override
			public byte[] getBody() {
				try {
					JSONObject json = new JSONObject();
					try {
						json.put("StoreID",
								getString(R.string.STORE_ID));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Java requires UTF-8 support on every platform, so the catch below is not
					// reached in practice and the body is the JSON text.
					return json.toString().getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}
		};
		// Runs before the request is even queued, so it prints the size of the empty list, 0.
		System.out.println(list2.size()+"size");
        int socketTimeout = 30000; // 30 seconds
        // 30 000 ms timeout and one retry, so a request that keeps timing out gives up after two
        // attempts and ends in onErrorResponse.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request2.setRetryPolicy(policy);
        // Volley hands the reply back on the main thread, which is why both listeners can touch
        // the dialog, the adapter and the Toast directly.
        com.android.volley.toolbox.Volley.newRequestQueue(mActivity).add(request2);
        eSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // filtering is skipped while the search field is reset programmatically
                if(flag){
                    // Case-insensitive substring match on the name; e.g. "ba" keeps "Red Bag" and
                    // drops "Hat", and an empty query keeps every item, so clearing the field by
                    // hand still leaves tempArrayList non-null with all rows.
                    int textlength=cs.length();
                    tempArrayList=new ArrayList<ProductPO>();

                    for(ProductPO c: list2){
                        if (textlength <= c.getsNama().length()) {
                            if(c.getsNama().toLowerCase().contains(cs.toString().toLowerCase())){
                                tempArrayList.add(c);
                            }
                        }
                    }

					// A new adapter over the matches, so list2 is never changed by searching and
					// the next query filters the full list again.
					mProduct = new ProductList(mActivity,tempArrayList,true);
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

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that is still pending must not leave the dialog over a screen that is gone.
        pDialog.dismiss();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Once a filter has run, the list view shows tempArrayList, so the tapped position has to
		// index into it; list2 stays whole for later searches.
		ArrayList<ProductPO> shown = list2;
		if(tempArrayList!=null){
			shown = tempArrayList;
		}
		// All extras come from the same element, so shown and position must match the adapter on
		// screen; stock and color travel as String arrays.
		Intent i = new Intent(mActivity,DetailProductAcitivty.class);
		i.putExtra("id", shown.get(position).getsId());
		i.putExtra("name", shown.get(position).getsNama());
		i.putExtra("pict", shown.get(position).getThumbnailUrl());
		i.putExtra("desc", shown.get(position).getsDesc());
		i.putExtra("price", shown.get(position).getsPrice());
		i.putExtra("stock", shown.get(position).getsStock());
		i.putExtra("color", shown.get(position).getsColor());
		i.putExtra("ProductStatus", "po");
		// Request code 1 is the one onActivityResult checks before it refreshes.
		startActivityForResult(i, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			System.out.println("WOIWOI");
		}
		// Only an OK result from the detail screen refreshes; a cancel leaves the list and any
		// filter as they were.
		if(requestCode==1 && resultCode==Activity.RESULT_OK){
			// Null means no filter is active, so later taps index the full list again, and the
			// adapter shows the full list, which the reply below refills.
			tempArrayList=null;
			mProduct = new ProductList(mActivity,list2,true);
			lvList.setAdapter(mProduct);
			System.out.println("MASUK SINI");
			JsonArrayRequest request2 = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductPO",
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							pDialog.dismiss();
							// Cleared only when the reply arrives, so the old rows stay on screen
							// while the request runs and remain if it fails.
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
									String stock = obj.getString("ProductStock");
									String color = obj.getString("ProductColor");
									String[] temp = stock.split(",",-1);
									String[] temp2 = color.split(",",-1);
									product.setsColor(temp2);
									product.setsStock(temp);
		
									list2.add(product);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
							// mProduct is the adapter built above over list2, so the refilled rows
							// appear, unless a search has since put in another adapter.
							mProduct.notifyDataSetChanged();

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println(error.toString());
							Toast.makeText(mActivity, error.toString(),Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
							
						}
					}) {

				@Override
				public byte[] getBody() {
					try {
						JSONObject json = new JSONObject();
						try {
							json.put("StoreID",
									getString(R.string.STORE_ID));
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
					return Request.Method.POST;
				}
			};

	        int socketTimeout = 30000; // 30 seconds
	        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
	        request2.setRetryPolicy(policy);
	        com.android.volley.toolbox.Volley.newRequestQueue(mActivity).add(request2);
	        // setText calls onTextChanged at once; with the filter running it would put in an
	        // adapter over a copy taken before the reply, so the refilled list2 would not show and
	        // taps would index the old copy.
	        flag=false;
	        eSearch.setText("");
	        flag=true;
		}
	}



}
