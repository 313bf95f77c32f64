/*
 * Lists the store's pre-order products, lets the user filter them by name and opens a detail
 * screen for the tapped product. onActivityCreated binds the list and search box, attaches a
 * ProductList adapter over list2 and posts the store ID to fetch the products. The reply is parsed
 * into ProductPO objects appended to list2. Typing in the search box builds tempArrayList and a
 * new adapter over it, and onItemClick reads from whichever list is displayed. When the detail
 * screen returns RESULT_OK, onActivityResult restores the full list, fetches it again and clears
 * the search text with flag lowered so the clear does not filter.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.lm.DetailProductAcitivty;
import com.example.lm.R;
import com.example.lm.adapter.ProductList;
import com.example.lm.modeldata.ProductPO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POFragment extends Fragment implements AdapterView.OnItemClickListener {
	Activity mActivity;
	EditText vNama, vTelepon, vAlamat, vEmail, eSearch;
	/**
	 * This list holds every loaded product; filtering never removes entries from it.
	 */
	ArrayList<ProductPO> list2;
	private ListView lvList;
	private ProductList mProduct;
	/**
	 * This is null until the first text change; after that it holds the filtered products
	 * currently shown.
	 */
	protected ArrayList<ProductPO> tempArrayList;
	ProgressDialog pDialog ;
	/**
	 * While this is false, text changes are ignored. onActivityResult lowers it only while it
	 * resets the search box.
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
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		return view;
	}
	
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        list2 = new ArrayList<ProductPO>();
	        pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
		    // Either listener of the request below dismisses this dialog. Both run on the main
		    // thread after this method returns, so the dialog is always shown first.
		    pDialog.show();
	        // The views are looked up in the activity's view hierarchy, not through getView.
	        lvList = (ListView) mActivity.findViewById(R.id.listView1);
	        eSearch = (EditText) mActivity.findViewById(R.id.editSearch);
	        // The adapter wraps list2 itself, so appending to list2 and then calling
	        // notifyDataSetChanged refreshes the rows.
	        mProduct = new ProductList(mActivity, list2, true);
			lvList.setAdapter(mProduct);
			lvList.setOnItemClickListener(this);
			JsonArrayRequest request = new JsonArrayRequest(getString(R.string.HOST_CONFIG) + "selectProductPO",
					  // The second parameter Listener overrides the method onResponse() and passes
					               // JSONArray as a parameter
							new Response.Listener<JSONArray>() {
		
		                                  // Takes the response from the JSON request
		                                  @Override
		                                  public void onResponse(JSONArray response) {
		                                	  	pDialog.dismiss();
		                                      System.out.println(response.toString());
		                                         for (int i = 0; i < response.length(); i++) {
		                                             try {
			                                             // A JSONException for one element skips only that
			                                             // product, and the loop continues with the next
			                                             // element.
			                                             JSONObject obj = response.getJSONObject(i);
			                                             ProductPO product = new ProductPO();
			                                             product.setsId(obj.getString("ProductID"));
			                                             product.setsNama(obj.getString("ProductName"));
			                                             product.setsDesc(obj.getString("ProductDescription"));
			                                             product.setsPrice(obj.getString("ProductPrice"));
			                                             product.setThumbnailUrl(obj.getString("ProductImage"));
			                                             // The limit -1 keeps trailing empty entries, so
			                                             // "3,0," becomes ["3","0",""] and the stock and
			                                             // color arrays keep their positions.
			                                             String[] tempStock = obj.getString("ProductStock").split(",", -1);
			                                             String[] tempColor = obj.getString("ProductColor").split(",", -1);
			                                             product.setsColor(tempColor);
			                                             product.setsStock(tempStock);
			                                             list2.add(product);
			                                           } catch (JSONException e) {
		                                                 e.printStackTrace();
		                                             }
		                                         }
		                                        // The adapter is notified once, after all elements
		                                        // have been appended.
		                                        mProduct.notifyDataSetChanged(); 
		                                  }
		                          }, new Response.ErrorListener() {
		
		                                  // Handles errors that occur due to Volley
		                                  @Override
		                                  public void onErrorResponse(VolleyError error) {
		                                         System.out.println(error.toString());
		                                         Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
		                                         pDialog.dismiss();
		                                  }
		                          }){
		         // This JsonArrayRequest constructor defaults to GET; overriding getMethod and
		         // getBody sends a POST with a JSON body instead.
		         @Override
		         public int getMethod() {
		             return Request.Method.POST;
		         }

		         @Override
		         public byte[] getBody() {
		             try {
		            	 JSONObject json = new JSONObject();
						try {
							json.put("StoreID", getString(R.string.STORE_ID));
						} catch (JSONException e) {
							e.printStackTrace();
						}
		                 // The body is {"StoreID": ...} as UTF-8 bytes; null is returned only if
		                 // that encoding is unsupported.
		                 return json.toString().getBytes("utf-8");
		             } catch (UnsupportedEncodingException e) {
		                 e.printStackTrace();
		             }
		             return null;
		     }
		 };
		 // This line runs before the response arrives, so it prints list2's size before any
		 // products are added.
		 System.out.println(list2.size()+"size");
		int socketTimeout = 30000;//30 seconds
		// The first attempt gets a 30 s timeout and there is one retry; the multiplier 1.0 makes
		// the retry wait 60000 ms.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		request.setRetryPolicy(policy);
		RequestQueue rq = Volley.newRequestQueue(mActivity);
		rq.add(request);
		
		eSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                    int arg3) {
            	// flag is false only while onActivityResult clears the box, so that clear leaves
            	// tempArrayList null.
            	if(flag){
	                // When user changed the Text
	                int textlength = cs.length();
	                tempArrayList = new ArrayList<ProductPO>();
	                 
	                for (ProductPO c : list2) {
	                    // A product is kept only if its name is at least as long as the typed text
	                    // and contains it, ignoring case. For example, typing "ba" keeps "Banana"
	                    // and drops "Apple". Empty text keeps every product.
	                    if (textlength <= c.getsNama().length()) {
	                        if (c.getsNama().toLowerCase().contains(cs.toString().toLowerCase())) {
	                            tempArrayList.add(c);
	                        }
	                    }
	                }
	                // A fresh adapter over the filtered copy leaves list2 and its own adapter
	                // untouched.
	                mProduct = new ProductList(mActivity, tempArrayList, true);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions refer to the list currently shown, which is tempArrayList once any filter
		// has run. The row is looked up there; list2 keeps every product.
		ArrayList<ProductPO> shown = list2;
		if(tempArrayList != null){
			shown = tempArrayList;
		}
		Intent i = new Intent(mActivity, DetailProductAcitivty.class);
		i.putExtra("id", shown.get(position).getsId());
		i.putExtra("name", shown.get(position).getsNama());
		i.putExtra("pict", shown.get(position).getThumbnailUrl());
		i.putExtra("desc", shown.get(position).getsDesc());
		i.putExtra("price", shown.get(position).getsPrice());
		i.putExtra("stock", shown.get(position).getsStock());
		i.putExtra("color", shown.get(position).getsColor());
		i.putExtra("ProductStatus", "po");
		// Request code 1 is the value onActivityResult checks before reloading.
		startActivityForResult(i, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			System.out.println("WOIWOI");
		}
		// Get the result from DetailProductAcitivty
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Dropping the filtered list makes onItemClick index list2 again, and the list shows it
			// whole.
			tempArrayList = null;
			// The restored adapter wraps list2, so the reload's notifyDataSetChanged refreshes
			// this list.
			mProduct = new ProductList(mActivity, list2, true);
			lvList.setAdapter(mProduct);
			System.out.println("MASUK SINI");
			JsonArrayRequest requestReload = new JsonArrayRequest(getString(R.string.HOST_CONFIG) + "selectProductPO",
					  // The second parameter Listener overrides the method onResponse() and passes
					               // JSONArray as a parameter
							new Response.Listener<JSONArray>() {
		
		                                  // Takes the response from the JSON request
		                                  @Override
		                                  public void onResponse(JSONArray response) {
		                                	  	pDialog.dismiss();
		                                	  	// The list is cleared only when the reply arrives,
		                                	  	// so the old products stay visible until then; on
		                                	  	// error list2 is left as it was.
		                                	  	list2.clear();
		                                        System.out.println(response.toString());
		                                        for (int i = 0; i < response.length(); i++) {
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
		
		                                  // Handles errors that occur due to Volley
		                                  @Override
		                                  public void onErrorResponse(VolleyError error) {
		                                         System.out.println(error.toString());
		                                         Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
		                                         pDialog.dismiss();
		                                  }
		                          }){
		        @Override
		        public int getMethod() {
		            return Request.Method.POST;
		        }
	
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
			};
			int socketTimeout = 30000;//30 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
			requestReload.setRetryPolicy(policy);
			RequestQueue rq = Volley.newRequestQueue(mActivity);
			rq.add(requestReload);
			// Setting the text fires onTextChanged synchronously. With flag false the listener
			// skips filtering, and flag is then restored for the user's typing.
			flag = false;
			eSearch.setText("");
			flag = true;
		}
	}

}
