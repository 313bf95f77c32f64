/*
 * Loads the orders for a chosen date from the server and shows each one as an expandable group: an
 * OrderHeader holding its Order rows. getOrder is the only path for this. It clears the shared
 * ExpListItems and shows the progress dialog. Then it posts the date, device ID, store ID, isPaid
 * and DayPerView, and rebuilds the groups in the response listener. onActivityCreated loads the
 * current date, while the date picker and the before/after menu items replace orderDate and call
 * getOrder again, so getOrder needs pDialog, ExpListItems and ExpAdapter from onActivityCreated
 * first.
 */
package com.example.lm.fragment;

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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.lm.R;
import com.example.lm.adapter.ExpandableOrderList;
import com.example.lm.modeldata.Order;
import com.example.lm.modeldata.OrderHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows orders grouped under expandable headers for the chosen date, paged by DayPerView days.
 */
public class RecapOrderFragment extends Fragment implements View.OnClickListener{
	ProgressDialog pDialog;
	int orderDateIndex,tOngkir;
	DatePickerDialog datePickerDialog ;
	/**
	 * The date of the latest request. The before/after menu items step from it, and each change
	 * replaces it with a new Date.
	 */
	Date orderDate;
	private Activity mActivity;
	ListView lvList;
	private ExpandableListView ExpandList;
	/**
	 * ExpAdapter is built over this list instance, so it is cleared and filled in place and then
	 * notified, never reassigned.
	 */
	private ArrayList<OrderHeader> ExpListItems;
	private ExpandableOrderList ExpAdapter;
	/**
	 * Both are read from the fragment arguments in onCreateView and sent as strings with every
	 * request.
	 */
	String DayPerView = "";
	String isPaid = "";
	/**
	 * Created on the first getOrder call and reused by later ones.
	 */
	RequestQueue queue;
	
	
	@Override 
	public void onAttach (Activity activity){
		super.onAttach(activity);
		// Used to look up views, build the dialog and toasts, and read the device ID; nothing here
		// clears it again.
		mActivity = getActivity();
	}
	@Override 
	public View onCreateView (LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState){
		// Both arguments must be present; DayPerView must be an integer string because it is
		// parsed on every menu selection.
		DayPerView = getArguments().getString("DayPerView");
		isPaid = getArguments().getString("isPaid");
		return inflater.inflate(R.layout.fragment_recaporder, container,false);
		 
	}
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recap_order, menu);
    }
	@Override 
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
        Calendar newCalendar = Calendar.getInstance();
		// Built once with today's date as its starting selection and opened from the itemRecapDate
		// menu item.
		datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) {
		        Calendar newDate = Calendar.getInstance();
		        // Only the date fields are set, so hour and minute stay at the current time and
		        // are sent with the request.
		        newDate.set(year, monthOfYear, dayOfMonth);
		        // Stored before loading, so later before/after steps start from the picked date.
		        orderDate = newDate.getTime();
             	getOrder(orderDate);
		    }
		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
         
	}
	@Override
	public void onActivityCreated (Bundle savedInstanceState){

		super.onActivityCreated(savedInstanceState);
		pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
		lvList = (ListView)mActivity.findViewById(R.id.listView1);
		ExpListItems = new ArrayList<OrderHeader>();
		ExpandList = (ExpandableListView)mActivity.findViewById(R.id.exp_list);
		ExpAdapter = new ExpandableOrderList(mActivity,ExpListItems);
		ExpandList.setAdapter(ExpAdapter);
		// The current moment, so the first request carries today's date together with the current
		// hour and minute.
		orderDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
        sdf.format(orderDate);
        getOrder(orderDate);
	}
	public void onClick(View v) {
	}
	
	private void getOrder(final Date orderDate){
			// Cleared before the request, and the list is told at once so it never lays out rows
			// that are gone.
			ExpListItems.clear();
			ExpAdapter.notifyDataSetChanged();
			pDialog.show();
            JSONObject json = new JSONObject();
            try {
					// The server receives minutes as well as the date, because orderDate keeps its
					// time fields.
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					json.put("OrderDate", sdf2.format(orderDate));
					json.put("DeviceID", Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
					json.put("StoreID", getString(R.string.STORE_ID));
					json.put("isPaid", isPaid);
					json.put("DayPerView", DayPerView);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	// A non-null JSON body makes this request a POST.
        	JsonObjectRequest recapOrder = new JsonObjectRequest(getString(R.string.HOST_CONFIG)+"selectOrder",json,new Response.Listener<JSONObject>() {
				@Override
				@TargetApi(Build.VERSION_CODES.GINGERBREAD)
				public void onResponse(JSONObject response) {
					// Dismissed before parsing, so the dialog closes even when no group is added.
					pDialog.dismiss();
					System.out.println(response.toString());
					JSONArray arrAllOrder = null;// MENYIMPAN HEADER DAN DETAIL ORDER
					try {
						// A missing AllOrder key is printed and arrAllOrder stays null.
						arrAllOrder = response.getJSONArray("AllOrder");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Without AllOrder no row is added.
					for(int y = 0;arrAllOrder != null && y<arrAllOrder.length();y++){
						try {
							JSONObject orderJSON = arrAllOrder.getJSONObject(y);
							ArrayList<Order> orderDetailList = new ArrayList<Order>();
							// Reset for each order, so every group carries only its own sums.
							int total = 0,totalQuantity = 0;
							// An empty string marks an order with no details; one placeholder row
							// with ID 0 keeps the group non-empty.
							if(!orderJSON.getString("OrderDetail").equals("")){
								JSONArray arrOrderDetail = orderJSON.getJSONArray("OrderDetail");
								for(int i = 0;i<arrOrderDetail.length();i++){
									JSONObject OD = arrOrderDetail.getJSONObject(i);
									Order order = new Order();
									order.setOrderDetailID(Integer.parseInt(OD.getString("OrderDetailID")));
									order.setsNama(OD.getString("ProductName"));
									// Detail rows get an empty status; the paid status lives on
									// the header.
									order.setsStatus("");
									order.setsDesc(OD.getString("ProductDescription"));
									order.setThumbnailUrl(OD.getString("ProductImage"));
									order.setsPrice(OD.getString("ProductPrice"));
									order.setsWarna(OD.getString("OrderColor"));
									order.setsSum(OD.getString("OrderQuantity"));
									// PERHITUNGAN SUBTOTAL DAN TOTAL
									int price = Integer.parseInt(OD.getString("ProductPrice"));
									int quantity = Integer.parseInt(OD.getString("OrderQuantity"));
									// Plain int arithmetic, so totals above Integer.MAX_VALUE
									// wrap. Example: price 15000 × quantity 3 = 45000.
									int subtotal = price*quantity;
									totalQuantity += quantity;
									total += subtotal;
									order.setsTotal(String.valueOf(subtotal));
									orderDetailList.add(order);
								}
							}else{
								Order order = new Order();
								order.setsNama("Tidak Ada Data");
								order.setOrderDetailID(0);
								orderDetailList.add(order);
							}
							// BAGIAN ORDER HEADER
							OrderHeader orderHeader = new OrderHeader();
							// An empty string means no header; ID 0, a placeholder resi and the
							// outer OrderDate are used instead.
							if(!orderJSON.getString("OrderHeader").equals("")){
								JSONObject OH = orderJSON.getJSONObject("OrderHeader");
								// Shipping is added once per order, after all detail subtotals.
								int ongkir = Integer.parseInt(OH.getString("Ongkir"));
								// Total is the sum of subtotals plus shipping: 45000 + 20000 +
								// ongkir 10000 = 75000.
								total+=ongkir;
								orderHeader.setOngkir(ongkir);
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
								Date OrderDate = null;
								try {
									OrderDate = sdf.parse(OH.getString("OrderDate"));
								} catch (ParseException e) {
									e.printStackTrace();
									// continue skips the rest of this order, so it is not added as
									// a group at all.
									continue;
								}
								orderHeader.setOrderDate(OrderDate);
								// The header shows the date as day, full month name and year; the
								// parsed Date is kept alongside.
								orderHeader.setOrderDateStr(sdf2.format(OrderDate).toString());

								orderHeader.setOrderDetail(orderDetailList);
								orderHeader.setTotal(total);
								orderHeader.setResi(OH.getString("Resi"));
								orderHeader.setTotalQuantity(totalQuantity);
								int temp2 = Integer.parseInt(OH.getString("isPaid"));
								orderHeader.setIsPaid(temp2);
								// 0 means unpaid; any other value counts as paid.
								if(temp2==0){
									orderHeader.setStatus("Belum Bayar");
								}else{
									orderHeader.setStatus("Sudah Bayar");
								}
								// OrderID must arrive as a JSON string; the cast fails if it is a
								// JSON number.
								orderHeader.setOrderID(Integer.parseInt((String)OH.get("OrderID")));
							}else{
								// Without a header, total, quantity, shipping and paid status are
								// left at their OrderHeader defaults, and only the date string is
								// set.
								orderHeader.setOrderID(0);
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
								Date OrderDate = null;
								try {
									// Here the date is read from the order object itself, not from
									// a header.
									OrderDate = sdf.parse(orderJSON.getString("OrderDate"));
								} catch (ParseException e) {
									e.printStackTrace();
									continue;
								}
								orderHeader.setOrderDateStr(sdf2.format(OrderDate).toString());
								orderHeader.setResi("Tidak Ada Rekap Order");
								orderHeader.setOrderDetail(orderDetailList);
							}
							// Reached only when the whole order parsed; a JSONException anywhere
							// in it skips just this order and the loop goes on.
							ExpListItems.add(orderHeader);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// One notify after all groups are built, so the list redraws once.
					ExpAdapter.notifyDataSetChanged();
				}
			},new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("ERROR"+error.toString());
					Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
					// Dismissed on failure too, so the dialog never stays open after a request
					// ends.
					pDialog.dismiss();
				}
			});
			// 30 s for the first try and one retry; Volley grows the timeout by timeout ×
			// multiplier, so the retry waits 60 s.
			RetryPolicy policy = new DefaultRetryPolicy(30000,1,1);
			recapOrder.setRetryPolicy(policy);
			if (queue == null) queue = Volley.newRequestQueue(mActivity);
			queue.add(recapOrder);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
			sdf.format(orderDate);
		}
	@Override 
	public boolean onOptionsItemSelected (MenuItem item){
		// Parsed before the switch, so every menu item, itemRecapDate included, runs this
		// conversion.
		int DayPerViewINT = Integer.parseInt(DayPerView);
		switch (item.getItemId())
        {
        case R.id.itemRecapBefore:
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTime(orderDate);
        	// Moves the window back by DayPerView days, e.g. 7 goes one week earlier;
        	// itemRecapAfter moves forward by the same amount.
        	calendar.add(Calendar.DATE,DayPerViewINT*-1);
        	// Calendar.add rolls over month and year, so stepping back 7 days from the 3rd of a
        	// month lands in the previous month.
        	orderDate = calendar.getTime();
        	getOrder(orderDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
            sdf.format(orderDate);
            break;
        case R.id.itemRecapAfter:
        	Calendar calendar2 = Calendar.getInstance();
        	calendar2.setTime(orderDate);
			// Moves the window forward by DayPerView days, e.g. 7 gives the following week.
			calendar2.add(Calendar.DATE,DayPerViewINT);
        	orderDate = calendar2.getTime();
        	getOrder(orderDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMMM-yyyy");
            sdf2.format(orderDate);
        	break;
        case R.id.itemRecapDate:
				// The chosen date arrives through onDateSet, which calls getOrder.
				datePickerDialog.show();
            break;
        }
		// Fragment's default returns false, so the selection is not marked as handled even after a
		// case above ran.
		return super.onOptionsItemSelected(item);
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
