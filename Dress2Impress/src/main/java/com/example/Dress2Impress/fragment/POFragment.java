/*
 * Lists the products of one category that the server returns for the store, lets the user filter
 * them by name, and opens a tapped product in DetailProductAcitivty with ProductStatus "po".
 * onActivityCreated builds the list, adapter, progress dialog and request, then hooks the search
 * watcher; the response listener fills list2 and refreshes the adapter. Each search keystroke
 * builds a new filtered list and adapter, and taps read whichever list is shown. When the detail
 * screen returns RESULT_OK for request 1, the fragment returns to the full list, re-fetches it
 * with a POST and clears the search box without filtering again.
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
import com.example.Dress2Impress.DetailProductAcitivty;
import com.example.Dress2Impress.R;
import com.example.Dress2Impress.adapter.ProductList;
import com.example.Dress2Impress.modeldata.ProductPO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POFragment extends Fragment implements AdapterView.OnItemClickListener{
	private ListView lvList;
	/**
	 * Null until the first search keystroke and set back to null after a successful return from
	 * the detail screen; while it is non-null the adapter shows this list.
	 */
	protected ArrayList<ProductPO> tempArrayList;
	/**
	 * Holds every parsed product; the first adapter and the one rebuilt after a return both wrap
	 * this same list, so clearing and refilling it and then calling notifyDataSetChanged updates
	 * the screen.
	 */
	ArrayList<ProductPO> list2;
	private ProductList mProduct;
	ProgressDialog pDialog;
	EditText eSearch,vNama,vEmail,vTelepon,vAlamat;
	String categoryID;
	/**
	 * While false, the search watcher does nothing; it is lowered only around the programmatic
	 * clear of the search box.
	 */
	boolean flag = true;
	Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity returns the activity being attached, and the later
		// callbacks use this field.
		mActivity = this.getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list2 = new ArrayList<ProductPO>();
		pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
		pDialog.show();
		// Views are found through the activity's window, which by onActivityCreated already
		// contains this fragment's inflated layout.
		lvList = (ListView) mActivity.findViewById(R.id.listView1);
		eSearch = (EditText)mActivity.findViewById(R.id.editSearch);
		mProduct = new ProductList(mActivity,list2,true);
		lvList.setAdapter(mProduct);
		lvList.setOnItemClickListener(this);
		
		// parsing JSON
		categoryID = getArguments().getString("categoryID");
		 // No separator is added before the path, so HOST_CONFIG has to end with its own slash;
		 // the arguments must carry categoryID, and with no arguments the line above throws.
		 String url     = getString(R.string.HOST_CONFIG)+"getProductPOByStoreCategoryIDLite/"+getString(R.string.STORE_ID)+"/"+ categoryID;
		 // The empty anonymous subclass overrides nothing, so this stays a plain GET for a JSON
		 // array.
		 JsonArrayRequest request = new JsonArrayRequest(url,  
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// Volley calls both listeners on the main thread, so the list and adapter
						// can be changed directly; each listener dismisses the dialog, so it
						// closes on success and on failure.
						pDialog.dismiss();
						// Parsing json
						System.out.println(response.toString());
						for (int i = 0; i < response.length(); i++) {
							try {
								// A JSONException from a missing key skips only that product, and
								// the rest still load.
								JSONObject obj = response.getJSONObject(i);
								ProductPO product = new ProductPO();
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
								product.setThumbnailUrl(imageUrl);
								
								// A limit of -1 keeps trailing empty entries, so "a,b," gives
								// three entries and an empty string gives one.
								String[] tempStock = obj.getString("O").split(",", -1);
								String[] tempColor = obj.getString("C").split(",", -1);
								product.setsColor(tempColor);
								product.setsStock(tempStock);
								
								list2.add(product);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The adapter wraps list2 itself, so notifying is enough; if a search has
						// already swapped in a filtered adapter, new products appear only on the
						// next keystroke, which filters list2 again.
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
		 // The response arrives later, so this prints the size of the list just created, which is
		 // 0.
		 System.out.println(list2.size()+"size");
		 int socketTimeout = 30000;//30 seconds
	     // One retry with backoff multiplier 1: Volley adds timeout times multiplier, so the first
	     // attempt waits 30 s and the retry waits 60 s.
	     RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
	     request.setRetryPolicy(policy);
		 Volley.newRequestQueue(mActivity).add(request);
		// setListener
		eSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// An empty query matches every name, so clearing the box by hand shows all
				// products in a filtered copy.
				if(flag){
					int textlength = cs.length();
					tempArrayList = new ArrayList<ProductPO>();
					for(ProductPO c : list2){
						// A query longer than the name cannot be contained in it, so this length
						// test only skips names that would fail the case-insensitive match anyway.
						if(textlength <= c.getsNama().length()){
							if(c.getsNama().toLowerCase().contains(cs.toString().toLowerCase())){
								tempArrayList.add(c);
							}
						}
					}
					// Each change replaces the adapter, which is why onItemClick reads
					// tempArrayList once it is set.
					mProduct = new ProductList(mActivity,tempArrayList,true);
					lvList.setAdapter(mProduct);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) {
		// After any search the adapter shows tempArrayList, so the tapped position is read from
		// that list; list2 itself keeps every product.
		ArrayList<ProductPO> shown = list2;
		if(tempArrayList!=null)
			shown = tempArrayList;
		Intent i = new Intent(mActivity,DetailProductAcitivty.class);
		i.putExtra("id", shown.get(position).getsId());
		i.putExtra("name", shown.get(position).getsNama());
		i.putExtra("pict", shown.get(position).getThumbnailUrl());
		i.putExtra("desc", shown.get(position).getsDesc());
		i.putExtra("price", shown.get(position).getsPrice());
		// Stock and color go over as the String arrays that came from the comma split.
		i.putExtra("stock", shown.get(position).getsStock());
		i.putExtra("color", shown.get(position).getsColor());
        // This "po" value and the "ready" sent by ProductFragment are what separate the two
        // sources among these extras.
        i.putExtra("ProductStatus", "po");
		// Request code 1 is the only one onActivityResult acts on beyond the debug print.
		startActivityForResult(i, 1);	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This print runs for any request code.
		if(resultCode==Activity.RESULT_OK){
			System.out.println("WOIWOI");
		}
		if(requestCode==1){
			if(resultCode==Activity.RESULT_OK){
				// With the filtered list dropped, the next tap reads list2 again, and the adapter
				// shows list2, which the reload refills.
				tempArrayList=null;
				mProduct = new ProductList(mActivity,list2,true);
				lvList.setAdapter(mProduct);
				System.out.println("MASUK SINI");
				// Same endpoint as the first load, but the overrides below turn it into a POST
				// with a JSON body.
				JsonArrayRequest requestReload = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"getProductPOByStoreCategoryIDLite/"+getString(R.string.STORE_ID)+"/"+ categoryID,  
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								pDialog.dismiss();
								// Parsing json
								list2.clear();
								System.out.println(response.toString());
								for (int i = 0; i < response.length(); i++) {
									try {
										JSONObject obj = response.getJSONObject(i);
										ProductPO product = new ProductPO();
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
										product.setThumbnailUrl(imageUrl);
									
										String[] tempStock = obj.getString("O").split(",", -1);
										String[] tempColor = obj.getString("C").split(",", -1);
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
						}){
							// The body is a JSON object holding StoreID, encoded as UTF-8; null is
							// returned only if that encoding throws.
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
					            return Request.Method.POST;
					        }
				 };
				 int socketTimeout = 30000;//30 seconds
			     RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
			     requestReload.setRetryPolicy(policy);
				 Volley.newRequestQueue(mActivity).add(requestReload);
				 // The watcher fires synchronously inside setText, so with flag lowered the clear
				 // builds no filtered adapter and the full list stays in place; raising flag
				 // afterwards turns search back on.
				 flag = false;
				 eSearch.setText("");
				 flag = true;
			}
		}
	}
}
