/*
 * Fetches a store's ready-stock products into a searchable list and opens a detail screen for the
 * tapped one. onActivityCreated finds the search field and list view in the host activity, posts
 * the store id to selectProductReady and adds each parsed Product to list as the reply arrives.
 * Each change in the search text puts in an adapter over the matches held in tempArrayList, and
 * onItemClick picks from whichever list is showing. Tapping an item opens DetailProductAcitivty
 * with request code 1; when it returns OK, the filter is dropped and the list is fetched again
 * from the server.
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
import android.widget.AbsListView;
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
import com.example.denna.modeldata.Product;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements AbsListView.OnScrollListener ,AdapterView.OnItemClickListener{
	
	Activity mActivity;
	EditText eSearch;
	/**
	 * The full result from the server; the first adapter holds this same object, so rows added to
	 * it show after notifyDataSetChanged.
	 */
	ArrayList<Product> list;
	ListView lvList;
	ProductList mProduct;
	ProgressDialog pDialog;
	/**
	 * Stays null until the search text first changes, then holds the last search's matches; a
	 * non-null value tells onItemClick to index it instead of list.
	 */
	ArrayList<Product> tempArrayList;
    /**
     * Turned off only while onActivityResult empties the search field itself.
     */
    boolean flag=true;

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
        
        eSearch = (EditText) mActivity.findViewById(R.id.editSearch);
        // Made anew whenever the view is built, so re-creation starts from an empty list rather
        // than adding to old rows.
        list = new ArrayList<Product>();
        pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
        // Dismissed by the reply, by the error listener or by onDestroyView.
        pDialog.show();
        lvList = (ListView) mActivity.findViewById(R.id.listView1);
		
		mProduct = new ProductList(mActivity,list);

		
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);

		// The plain constructor would send a GET with no body; getMethod and getBody below make it
		// a POST of {"StoreID": STORE_ID} to HOST_CONFIG plus selectProductReady.
		JsonArrayRequest request2 = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductReady",
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						pDialog.dismiss();
						System.out.println(response.toString());
						// A JSONException on any element, such as a missing field, drops only that
						// element; the rest are still added.
						for(int i=0;i<response.length();i++){
							
							try {
								JSONObject obj = response.getJSONObject(i);
								Product product = new Product();
								product.setsId(obj.getString("ProductID"));
								product.setsNama(obj.getString("ProductName"));
								product.setsDesc(obj.getString("ProductDescription"));
								product.setsPrice(obj.getString("ProductPrice"));
								product.setThumbnailUrl(obj.getString("ProductImage"));
								String stock = obj.getString("ProductStock");
								String color = obj.getString("ProductColor");
								// Limit -1 keeps empty trailing parts, e.g. "1,,3," becomes
								// ["1","","3",""], four slots, where a plain split would give
								// three.
								String[] temp = stock.split(",",-1);
								String[] temp2 = color.split(",",-1);
								product.setsColor(temp2);
								product.setsStock(temp);
	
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
					// Every Java platform supports UTF-8, so the null return below is left only
					// for the checked exception the call declares.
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
		// Printed before the request is queued, so the count is always 0 here.
		System.out.println(list.size()+"size");
        int socketTimeout = 30000; // 30 seconds
        // 30 000 ms per attempt and one retry; after two timed-out attempts Volley calls
        // onErrorResponse, which shows the error and closes the dialog.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request2.setRetryPolicy(policy);
        com.android.volley.toolbox.Volley.newRequestQueue(mActivity).add(request2);
        eSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // filtering is skipped while the search field is reset programmatically
                if(flag){
                    // Names shorter than the query cannot contain it and are skipped; the rest
                    // match case-insensitively, e.g. "ti" keeps "T-Shirt Tie" and "Kit", and an
                    // empty query keeps them all.
                    int textlength=cs.length();
                    tempArrayList=new ArrayList<Product>();

                    for(Product c: list){
                        if (textlength <= c.getsNama().length()) {
                            if(c.getsNama().toLowerCase().contains(cs.toString().toLowerCase())){
                                tempArrayList.add(c);
                            }
                        }
                    }

					// Searching never changes list itself, so each new query filters the full list
					// rather than the previous matches.
					mProduct = new ProductList(mActivity,tempArrayList);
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
        // Both scroll callbacks below have empty bodies, so scrolling triggers nothing beyond the
        // list's default behavior.
        lvList.setOnScrollListener(this);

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
    public void onScrollStateChanged (AbsListView absListView, int i){

    }
	@Override
	public void onScroll (AbsListView absListView,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount){
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// A filtered adapter is showing, so positions refer to tempArrayList rather than the full
		// list, which stays whole for later searches.
		ArrayList<Product> shown = list;
		if(tempArrayList!=null){
			shown = tempArrayList;
		}
		Intent i = new Intent(mActivity,DetailProductAcitivty.class);
		// Each extra is read from one element of shown, so that list and position must match the
		// adapter on screen; stock and color are sent as String arrays.
		i.putExtra("id", shown.get(position).getsId());
		i.putExtra("name", shown.get(position).getsNama());
		i.putExtra("pict", shown.get(position).getThumbnailUrl());
		i.putExtra("desc", shown.get(position).getsDesc());
		i.putExtra("price", shown.get(position).getsPrice());
		i.putExtra("stock", shown.get(position).getsStock());
		i.putExtra("color", shown.get(position).getsColor());
		// The same detail screen serves pre-order items too; this status value marks the product
		// as ready stock.
		i.putExtra("ProductStatus", "ready");
		// onActivityResult acts only on request code 1, which this call uses.
		startActivityForResult(i, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			System.out.println("WOIWOI");
		}
		// A result other than OK, or another request code, leaves the list and filter untouched.
		if(requestCode==1 && resultCode==Activity.RESULT_OK){
			// Clearing the filter list makes item clicks use the full list again, and the adapter
			// shows the full list, which the reply below refills.
			tempArrayList=null;
			mProduct = new ProductList(mActivity,list);
			lvList.setAdapter(mProduct);
			System.out.println("MASUK SINI");
			JsonArrayRequest request2 = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductReady",
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							pDialog.dismiss();
							// Emptied in the reply rather than before sending, so the old rows
							// stay visible during the wait and after a failure.
							list.clear();
							System.out.println(response.toString());
							for(int i=0;i<response.length();i++){
								
								try {
									JSONObject obj = response.getJSONObject(i);
									Product product = new Product();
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
		
									list.add(product);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
							// Here mProduct is the adapter set just above over list, unless the
							// user has searched meanwhile.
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
	        // setText runs onTextChanged straight away; the flag keeps it from putting in an
	        // adapter over a copy made before the reply, which would hide the refreshed list and
	        // make taps index the stale copy.
	        flag=false;
	        eSearch.setText("");
	        flag=true;
		}
	}



}
