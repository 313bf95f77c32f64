/*
 * Loads the store's ready-stock products from the server into a list with a live name filter, and
 * opens a detail screen for the tapped row. onActivityCreated shows a progress dialog, binds a
 * ProductList adapter over list and queues a POST carrying the StoreID; the response fills list
 * and refreshes the adapter. Each product keeps a thumbnail URL and a full image URL, and the
 * detail screen receives the full one. Typing rebuilds tempArrayList behind a new adapter, and
 * clicks read whichever list is shown. A RESULT_OK from the detail screen drops the filter,
 * fetches list again and empties the search box; the scroll callbacks do nothing.
 */
package com.example.inparis.fragment;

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
import com.example.inparis.DetailProductAcitivty;
import com.example.inparis.R;
import com.example.inparis.adapter.ProductList;
import com.example.inparis.modeldata.Product;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	Activity mActivity;
	ProductList mProduct;
	ListView lvList;
	EditText eSearch;
	/**
	 * Every product from the latest response; the reload clears and refills this same list, so an
	 * adapter bound to it sees the new rows.
	 */
	ArrayList<Product> list;
	ProgressDialog pDialog;
	/**
	 * Null until the first text change, then the last filter result shown by the adapter;
	 * onActivityResult sets it back to null.
	 */
	ArrayList<Product> tempArrayList;  
	/**
	 * Gates the text watcher; onActivityResult turns it off around its own setText so that
	 * emptying the box does not build a filter.
	 */
	boolean flag=true;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so that later callbacks, such as the Volley responses, can build dialogs, toasts
		// and adapters.
		mActivity=getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views are looked up through the hosting activity, not through the view returned by
		// onCreateView.
		eSearch=(EditText)mActivity.findViewById(R.id.editSearch);
		
		list = new ArrayList<Product>();
		pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
		pDialog.show();

		lvList = (ListView)mActivity.findViewById(R.id.listView1);
		
		mProduct=new ProductList(mActivity, list);
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);
		
		// The request runs asynchronously; Volley delivers its response on the main thread after
		// this method has returned.
		JsonArrayRequest request =new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductReady", new Response.Listener<JSONArray>() {
			
			@Override
			public void onResponse(JSONArray response) {
				pDialog.dismiss();
				System.out.println(response.toString());
				// Each element is parsed on its own, so an object missing one of the keys throws
				// JSONException, is logged and skipped, and the remaining objects are still added.
				for (int i = 0; i < response.length(); i++) {
					try {
						JSONObject obj=response.getJSONObject(i);
						Product tempData=new Product();
						tempData.setsId(obj.getString("ProductID"));
						tempData.setsNama(obj.getString("ProductName"));
						tempData.setsDesc(obj.getString("ProductDescription"));
						tempData.setsPrice(obj.getString("ProductPrice"));
						// The list rows use the thumbnail URL; onItemClick sends the full image
						// URL from the next line to the detail screen.
						tempData.setThumbnailUrl(obj.getString("ProductImageThumb"));
						tempData.setImageUrl(obj.getString("ProductImage"));
						// A limit of -1 keeps trailing empty strings: "a,b," yields "a", "b" and
						// "" rather than two entries, and an empty field yields one empty string.
						String[] tempStock=obj.getString("ProductStock").split(",",-1);
						String[] tempColor=obj.getString("ProductColor").split(",",-1);
						tempData.setsColor(tempColor);
						tempData.setsStock(tempStock);
						list.add(tempData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
				// Notifies whatever adapter mProduct holds; while that is the one built over list,
				// the rows added above appear.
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
			public byte[] getBody() {
				try {
					JSONObject json=new JSONObject();
					try {
						json.put("StoreID", getString(R.string.STORE_ID));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// UTF-8 is a charset every Java platform must support, so the null return
					// below is not reached in practice; the body is the JSON text with the single
					// StoreID key.
					return json.toString().getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}						
			}

			// Returning POST makes Volley send the StoreID body.
			@Override
			public int getMethod() {
				return Method.POST;
			};
		};
		// The request has not been queued yet, so list is still empty and this prints 0.
		System.out.println(list.size()+"size");
		int socketTimeout = 30000;
		// One retry with backoff multiplier 1.0: after a timeout Volley adds the timeout times the
		// multiplier, so the first try waits 30000 ms and the retry 60000 ms.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		request.setRetryPolicy(policy);		
		// A new request queue is created for this call, and another for each reload.
		Volley.newRequestQueue(mActivity).add(request);
		
		eSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				if(flag){
					int textlength=cs.length();
					tempArrayList=new ArrayList<Product>();
					for(Product c: list) {
						// Names shorter than the query are skipped because they cannot contain it:
						// for "abc", "ab" is skipped while "xAbCy" matches after lowercasing. An
						// empty query keeps every product, since every string contains "".
						if (textlength <= c.getsNama().length()) {
							if(c.getsNama().toLowerCase().contains(cs.toString().toLowerCase())){
								tempArrayList.add(c);
							}
						}
					}
					// Each keystroke replaces the adapter with a fresh one over the filtered list;
					// list itself is never changed by the filter.
					mProduct=new ProductList(mActivity,tempArrayList);
					lvList.setAdapter(mProduct);
				}
					
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// This fragment is registered as scroll listener, but both of its scroll callbacks are
		// empty.
		lvList.setOnScrollListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions refer to whatever list the adapter shows. After a search that is
		// tempArrayList, so the row is looked up there; list keeps every product.
		ArrayList<Product> rows=list;
		if(tempArrayList!=null){
			rows=tempArrayList;
		}
		Intent i=new Intent(mActivity, DetailProductAcitivty.class);
		i.putExtra("id", rows.get(position).getsId());
		i.putExtra("name", rows.get(position).getsNama());
		// The detail screen gets the full image URL here, not the thumbnail used in the list.
		i.putExtra("pict", rows.get(position).getImageUrl());
		i.putExtra("desc", rows.get(position).getsDesc());
		i.putExtra("price", rows.get(position).getsPrice());
		i.putExtra("stock", rows.get(position).getsStock());
		i.putExtra("color", rows.get(position).getsColor());
		i.putExtra("ProductStatus", "ready");
		// Request code 1 is the value onActivityResult matches before it reloads.
		startActivityForResult(i, 1);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			System.out.println("WOIWOI");
		}
		if ((requestCode == 1)) {
			// Only requestCode 1 together with RESULT_OK triggers the reload; any other result
			// leaves the list and the filter as they are.
			if (resultCode == Activity.RESULT_OK) {
				// Setting this to null makes clicks index list again instead of a stale filtered
				// result, and the adapter goes back over list, which the reload fills.
				tempArrayList=null;
				mProduct=new ProductList(mActivity,list);
				lvList.setAdapter(mProduct);
				System.out.println("MASUK SINI");
				
				JsonArrayRequest requestReload =new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectProductReady", new Response.Listener<JSONArray>() {
					
					@Override
					public void onResponse(JSONArray response) {
						// pDialog is the dialog from onActivityCreated; nothing shows it again for
						// the reload.
						pDialog.dismiss();
						// Clearing here, inside the response, keeps the old rows on screen until
						// new ones arrive; if the request fails, list is left unchanged.
						list.clear();
						System.out.println(response.toString());
						for (int i = 0; i < response.length(); i++) {
							try {
								JSONObject obj=response.getJSONObject(i);
								Product tempData=new Product();
								tempData.setsId(obj.getString("ProductID"));
								tempData.setsNama(obj.getString("ProductName"));
								tempData.setsDesc(obj.getString("ProductDescription"));
								tempData.setsPrice(obj.getString("ProductPrice"));
								tempData.setThumbnailUrl(obj.getString("ProductImageThumb"));
								tempData.setImageUrl(obj.getString("ProductImage"));
								String[] tempStock=obj.getString("ProductStock").split(",",-1);
								String[] tempColor=obj.getString("ProductColor").split(",",-1);
								tempData.setsColor(tempColor);
								tempData.setsStock(tempStock);
								list.add(tempData);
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
					public byte[] getBody() {
						try {
							JSONObject json=new JSONObject();
							try {
								json.put("StoreID", getString(R.string.STORE_ID));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json.toString().getBytes("utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							return null;
						}						
					}

					@Override
					public int getMethod() {
						return Method.POST;
					};
				};  
				int socketTimeout = 30000;
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
				requestReload.setRetryPolicy(policy);		
				Volley.newRequestQueue(mActivity).add(requestReload);
				// clear the search box without triggering the filter
				flag=false;
				eSearch.setText("");
				flag=true;
			}
		}
	}

	/**
	 * Both scroll callbacks are empty, so scrolling changes nothing in this fragment.
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

}
