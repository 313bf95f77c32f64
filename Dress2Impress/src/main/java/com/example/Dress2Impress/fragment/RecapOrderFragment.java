/*
 * Shows a store's orders for a window of days as an expandable list of order headers with their
 * product lines, loaded by a POST to the server's selectOrder endpoint. The fragment arguments
 * supply the isPaid filter and the DayPerView window length. onActivityCreated loads from the
 * current date. The options menu moves orderDate back or forward by DayPerView days or opens a
 * date picker, and every path ends in getOrder, which clears the list, posts the request and
 * rebuilds ExpListItems from the response. Confirm taps from the adapter open
 * ShippingMethodActivity or ConfirmationActivity, and an OK result reloads from now.
 */
package com.example.Dress2Impress.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Dress2Impress.ConfirmationActivity;
import com.example.Dress2Impress.R;
import com.example.Dress2Impress.ShippingMethodActivity;
import com.example.Dress2Impress.adapter.ExpandableOrderList;
import com.example.Dress2Impress.modeldata.Order;
import com.example.Dress2Impress.modeldata.OrderHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecapOrderFragment extends Fragment implements View.OnClickListener, ExpandableOrderList.OrderListDelegate {

	private Activity mActivity;
	/**
	 * Backing list shared with ExpAdapter; getOrder clears and refills it, and each change is
	 * followed by notifyDataSetChanged so the list view matches it.
	 */
	private ArrayList<OrderHeader> ExpListItems;
	private ExpandableOrderList ExpAdapter;
	ListView lvList;
	private ExpandableListView ExpandList;
	DatePickerDialog datePickerDialog;
	/**
	 * Anchor date of the shown window: the menu items shift it by DayPerView days, the picker
	 * replaces it, and it resets to now when a launched screen returns OK.
	 */
	Date orderDate;
	int orderDateIndex;
	ProgressDialog pDialog;
	int tOngkir;
	/**
	 * Both strings are set from the fragment arguments in onCreateView and sent in the request
	 * body; isPaid also goes into the URL path.
	 */
	String DayPerView="";
	String isPaid = "";
	/**
	 * Created on the first getOrder and reused for every later load.
	 */
	RequestQueue requestQueue;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must be non-null here, and DayPerView must hold integer text because
		// onOptionsItemSelected parses it.
		DayPerView = getArguments().getString("DayPerView");
		isPaid = getArguments().getString("isPaid");
		return inflater.inflate(R.layout.fragment_recaporder, container, false);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.recap_order, menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this, onCreateOptionsMenu is not called and the recap_order menu items never
		// appear.
		setHasOptionsMenu(true);
		
		Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today; Calendar.set with year, month and day keeps the current clock
        // time, so a picked date becomes orderDate at the present hour and minute and triggers a
        // reload.
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                orderDate = newDate.getTime();
        		getOrder(orderDate);
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found through the activity, so the fragment's layout must already be attached;
		// the dialog and adapter must exist before getOrder, which is why the first load comes
		// last.
		pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
		lvList = (ListView) mActivity.findViewById(R.id.listView1);
		ExpListItems = new ArrayList<OrderHeader>();
		ExpandList = (ExpandableListView) mActivity.findViewById(R.id.exp_list);
		ExpAdapter = new ExpandableOrderList(mActivity, ExpListItems,this);
		ExpandList.setAdapter(ExpAdapter);
		
		orderDate = new Date();

        getOrder(orderDate);
	}
	
	/**
	 * Clears the list before sending so earlier orders never show while loading; the rows are
	 * rebuilt later, when Volley calls the response listener.
	 */
	private void getOrder(Date orderDate2) {
		ExpListItems.clear();
		ExpAdapter.notifyDataSetChanged();
		pDialog.show();
		JSONObject json = new JSONObject();
		try {					
			
			// Sent with minutes and no seconds, in the same pattern used to parse the dates coming
			// back.
			String orderDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(orderDate2);
			json.put("OrderDate",orderDateStr);

			json.put("DeviceID", Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
			json.put("StoreID",getString(R.string.STORE_ID));
			json.put("isPaid", isPaid);
			json.put("DayPerView", DayPerView);
						
		} catch (JSONException e1) {
			// A failed put is only logged; the request still goes out with whatever fields were
			// added.
			e1.printStackTrace();
		}
		String deviceID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String storeID = getString(R.string.STORE_ID);

		// Path segments are device ID, store ID and the isPaid filter, in that order; the body
		// carries OrderDate and DayPerView, which pick the window of days.
		final String url=getString(R.string.HOST_CONFIG)+"selectOrder/"+deviceID+"/"+storeID+"/"+isPaid;
		
		JsonObjectRequest recapOrder = new JsonObjectRequest(Request.Method.POST, url, json,
	            new Response.Listener<JSONObject>() {

	                @Override
	                @TargetApi(Build.VERSION_CODES.GINGERBREAD)
					public void onResponse(JSONObject response) {
	                	// Dismissed before parsing so the dialog closes even if an element fails
	                	// below.
	                	pDialog.dismiss();
	                	System.out.println(response.toString());
	                	JSONArray arrAllOrder = null;
						try {
							arrAllOrder = response.getJSONArray("AllOrder");
						} catch (JSONException e) {
							e.printStackTrace();
							// No order list in the response: show an empty list
							arrAllOrder = new JSONArray();
						}
						// Each element is parsed on its own: a JSONException inside one element
						// only logs and drops that element, via the catch at the end of the loop
						// body.
						for(int y=0;y<arrAllOrder.length();y++){
							try {
								JSONObject orderJSON = arrAllOrder.getJSONObject(y);
								ArrayList<Order> orderDetailList = new ArrayList<Order>();
								int totalOrder = 0,totalQuantity=0;
								// An empty string in OrderDetail means the order has no lines; it
								// then gets one placeholder row with OrderDetailID 0, while real
								// lines carry -1.
								if(!orderJSON.getString("OrderDetail").equals("")){
									JSONArray arrOrderDetail = orderJSON.getJSONArray("OrderDetail");
										for(int i=0;i<arrOrderDetail.length();i++){
											JSONObject OD = arrOrderDetail.getJSONObject(i);
											Order order = new Order();
											
											order.setOrderDetailID(-1);
											order.setsNama(OD.getString("ProductName"));
											order.setsStatus("");
											order.setsPrice(OD.getString("ProductPrice"));
											order.setsWarna(OD.getString("OrderColor"));
											order.setsSum(OD.getString("OrderQuantity"));
											// Price and quantity arrive as strings that
											// Integer.parseInt must read as whole numbers.
											// Example: price 50000 and quantity 3 give subtotal
											// 150000, which is added to totalOrder, and 3 is added
											// to totalQuantity.
											int price = Integer.parseInt(OD.getString("ProductPrice"));
											int quantity = Integer.parseInt(OD.getString("OrderQuantity"));
											int subtotal = price*quantity;
											totalQuantity+=quantity;
											totalOrder += subtotal;
											order.setsTotal(String.valueOf(subtotal));
											orderDetailList.add(order);
										}
								}else{
									Order order = new Order();
									order.setsNama("Tidak Ada Data");
									order.setOrderDetailID(0);
									orderDetailList.add(order);
								}
								OrderHeader orderHeader = new OrderHeader();
								// An empty OrderHeader marks a day without a recap order; that
								// header gets only OrderID 0, a display date taken from the
								// element itself and a placeholder receipt text.
								if(!orderJSON.getString("OrderHeader").equals("")){
									JSONObject OH = orderJSON.getJSONObject("OrderHeader");
									
									// Shipping cost is added after all lines, so Total is the sum
									// of subtotals plus Ongkir; e.g. 150000 + 20000 gives 170000.
									int ongkir = Integer.parseInt(OH.getString("Ongkir"));
									totalOrder+=ongkir;
									orderHeader.setOngkir(ongkir);
									
									// Server dates use "yyyy-MM-dd HH:mm" and are shown as "dd
									// MMMM yyyy" in the default locale. An element whose date
									// does not parse is skipped.
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
									SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
									Date OrderDate = null;
									try {
										OrderDate = sdf.parse(OH.getString("OrderDate"));
									} catch (ParseException e) {
										e.printStackTrace();
										continue;
									}

									orderHeader.setOrderDate(OrderDate);
									orderHeader.setOrderDateStr(sdf2.format(OrderDate).toString());
									

									orderHeader.setOrderDetail(orderDetailList);
									orderHeader.setTotal(totalOrder);
									orderHeader.setResi(OH.getString("Resi"));
									orderHeader.setTotalQuantity(totalQuantity);
									int isPaid = Integer.parseInt(OH.getString("isPaid"));
									int isConfirm = Integer.parseInt(OH.getString("isConfirm"));
									orderHeader.setIsPaid(isPaid);
									orderHeader.setIsConfirm(isConfirm);

									// The status text depends on isPaid and isConfirm; the
									// transfer fields are read from the server only when isConfirm
									// is 1 and are blanked when it is 0. With isPaid 0 and any
									// isConfirm other than 0 or 1, neither status nor transfer
									// fields are set.
									if(isPaid==0){
										if(isConfirm==0){										
											orderHeader.setStatus("Belum Bayar, Belum Konfirmasi Pembayaran");
											orderHeader.setTransferBank("");
											orderHeader.setTransferName("");
											orderHeader.setTransferAmount(0);
										}else if (isConfirm==1){
											orderHeader.setStatus("Belum Bayar, Sudah Konfirmasi Pembayaran");
											orderHeader.setTransferBank(OH.getString("TransferBank"));
											orderHeader.setTransferName(OH.getString("TransferName"));
											orderHeader.setTransferAmount(Integer.parseInt(OH.getString("TransferAmount")));
										}
									}else{
										orderHeader.setStatus("Sudah Bayar");
										if(isConfirm==0){										
											orderHeader.setTransferBank("");
											orderHeader.setTransferName("");
											orderHeader.setTransferAmount(0);		
										}else if (isConfirm==1){
											orderHeader.setTransferBank(OH.getString("TransferBank"));
											orderHeader.setTransferName(OH.getString("TransferName"));
											orderHeader.setTransferAmount(Integer.parseInt(OH.getString("TransferAmount")));			
										}
									}
									orderHeader.setShippingMethod(OH.getString("ShippingMethod"));
									orderHeader.setAdminComment(OH.getString("AdminComment"));
									// OrderID is cast to String, so the server must send it as a
									// JSON string; a JSON number here would throw
									// ClassCastException.
									orderHeader.setOrderID(Integer.parseInt((String) OH.get("OrderID")));

								}else{
									orderHeader.setOrderID(0);
									
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
									SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
									Date OrderDate = null;
									try {
										OrderDate = sdf.parse(orderJSON.getString("OrderDate"));
									} catch (ParseException e) {
										e.printStackTrace();
										continue;
									}
									// Only the display string is set on this branch; the header's
									// Date field stays unset.
									orderHeader.setOrderDateStr(sdf2.format(OrderDate).toString());
									orderHeader.setResi("Tidak Ada Rekap Order");
									orderHeader.setOrderDetail(orderDetailList);
								}
								ExpListItems.add(orderHeader);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// One refresh after the whole array, so the list redraws once per
						// response.
						ExpAdapter.notifyDataSetChanged();
	                }
	            }, new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	System.out.println("ERROR"+error.toString());
	                	// The error text is shown as a toast, and the list stays empty because
	                	// getOrder cleared it before sending.
	                	Toast.makeText(mActivity,error.toString(),Toast.LENGTH_SHORT).show();
	                	pDialog.dismiss();
	                }
	            });
		// One retry with backoff multiplier 1.0, so the retry gets 60 seconds.
		int socketTimeout = 30000;//30 seconds
	    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
	    recapOrder.setRetryPolicy(policy);
		
	    if (requestQueue == null)
	    	requestQueue = Volley.newRequestQueue(mActivity);

	    requestQueue.add(recapOrder);
	
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Parsed for every menu item, the date item included. Example: DayPerView 7 moves
		// orderDate 7 days back for itemRecapBefore and 7 days forward for itemRecapAfter.
		int DayPerViewINT = Integer.parseInt(DayPerView);
		switch (item.getItemId()) {
		case R.id.itemRecapBefore:
			Calendar calendar = Calendar.getInstance();
	        calendar.setTime(orderDate);
	        calendar.add(Calendar.DATE, DayPerViewINT*-1);
	        orderDate = calendar.getTime();
	        getOrder(orderDate);
	
	        break;
	    case R.id.itemRecapAfter:
	        Calendar calendar2 = Calendar.getInstance();
	        calendar2.setTime(orderDate);
	        calendar2.add(Calendar.DATE, DayPerViewINT);
	        orderDate = calendar2.getTime();
	        getOrder(orderDate);
	        break;
	    case R.id.itemRecapDate:
	        datePickerDialog.show();
	        break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both launched screens use request code 1, and the code is not checked; any OK result
		// resets the view to the window starting now.
		if (resultCode == Activity.RESULT_OK) {
			ExpListItems.clear();
			ExpAdapter.notifyDataSetChanged();
			orderDate = new Date();
			getOrder(orderDate);
		}
	}

	@Override
	public void btnConfirmOrder_onClick(String OrderID,String ShippingMethod) {
		Intent i;
		try {
			if(ShippingMethod.equals("")){
				i = new Intent(mActivity,ShippingMethodActivity.class);
				i.putExtra("OrderID", OrderID);
				startActivityForResult(i ,1);	
			}else{
				i = new Intent(mActivity,ConfirmationActivity.class);
				i.putExtra("OrderID", OrderID);
				startActivityForResult(i ,1);	
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
