/*
 * Shows a store's orders for a range of days in an expandable list, with one group per order and
 * its line items as children. getOrder sends the chosen date, the device's ANDROID_ID, the store
 * ID and the isPaid and DayPerView arguments to the selectOrder endpoint. From the reply it
 * rebuilds ExpListItems, the list shared with the ExpandableOrderList adapter. orderDate is the
 * date being shown: onActivityCreated starts it at now, the options menu moves it back or forward
 * by DayPerView days, and the date picker sets it directly. A RESULT_OK from ConfirmationActivity
 * resets it to now, and each change calls getOrder again.
 */
package com.example.inparis.fragment;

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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.inparis.ConfirmationActivity;
import com.example.inparis.R;
import com.example.inparis.adapter.ExpandableOrderList;
import com.example.inparis.modeldata.Order;
import com.example.inparis.modeldata.OrderHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecapOrderFragment extends Fragment implements View.OnClickListener, ExpandableOrderList.OrderListDelegate {

    ListView lvList;
    DatePickerDialog datePickerDialog;
    ProgressDialog pDialog;
    int tOngkir;
    /**
     * Each navigation path replaces this value first and then passes it to getOrder, so it always
     * matches the most recently requested date.
     */
    Date orderDate;
    int orderDateIndex;

    private Activity mActivity;
    private ArrayList<OrderHeader> ExpListItems;
    private ExpandableListView ExpandList;
    private ExpandableOrderList ExpAdapter;
    private RequestQueue queue;

    /**
     * Filled from the fragment arguments in onCreateView and sent unchanged in every request;
     * onOptionsItemSelected also needs DayPerView to be a decimal integer string.
     */
    String DayPerView = "";
    String isPaid = "";

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = this.getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null and carry both keys, or these calls throw or leave the
        // fields null.
        DayPerView = getArguments().getString("DayPerView");
        isPaid = getArguments().getString("isPaid");
        return inflater.inflate(
                R.layout.fragment_recaporder, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recap_order, menu);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, so the date navigation items would not appear.
        setHasOptionsMenu(true);

        Calendar newCalendar = Calendar.getInstance();
        // The dialog is built once and preset to today's date; choosing a date replaces orderDate
        // and reloads the list.
        datePickerDialog = new DatePickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // set(year, month, day) keeps the current hour and minute from getInstance, so the
                // HH:mm part sent by getOrder is the time of picking, not midnight. monthOfYear is
                // zero-based, as Calendar expects.
                newDate.set(year, monthOfYear, dayOfMonth);
                orderDate = newDate.getTime();
                getOrder(orderDate);
            }

        },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // getOrder uses pDialog, ExpListItems and ExpAdapter, so all three are created here before
        // the first call at the end of this method.
        pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
        lvList = (ListView) mActivity.findViewById(R.id.listView1);

        ExpListItems = new ArrayList<OrderHeader>();
        // Views are looked up through the activity rather than through the fragment's own view, so
        // these ids must be present in the activity's view hierarchy by now.
        ExpandList = (ExpandableListView) mActivity.findViewById(R.id.exp_list);
        ExpAdapter = new ExpandableOrderList(mActivity, ExpListItems,RecapOrderFragment.this);
        ExpandList.setAdapter(ExpAdapter);

        orderDate = new Date();
        String todayStr= new SimpleDateFormat("dd-MMMM-yyyy").format(orderDate);

        getOrder(orderDate);
    }
    /**
     * The list is emptied and the adapter notified at once; onResponse adds the new groups and
     * notifies again.
     */
    private void getOrder(Date orderDate){
        ExpListItems.clear();
        ExpAdapter.notifyDataSetChanged();
        pDialog.show();
        JSONObject json = new JSONObject();
        try {
            // The date is formatted in the default locale and time zone as four-digit year,
            // two-digit month and day, then hour and minute.
            String orderDateStr= new SimpleDateFormat("yyyy-MM-dd HH:mm").format(orderDate);
            json.put("OrderDate",orderDateStr);
            json.put("DeviceID", Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("StoreID", getString(R.string.STORE_ID));
            json.put("isPaid", isPaid);
            json.put("DayPerView",DayPerView);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because a non-null JSON body is passed without an explicit method, Volley sends this as
        // a POST. The URL is the HOST_CONFIG string with "selectOrder" appended.
        JsonObjectRequest recapOrder = new JsonObjectRequest(getString(R.string.HOST_CONFIG) + "selectOrder",json,
                new Response.Listener<JSONObject>() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing, so the dialog closes even if parsing later
                        // fails.
                        pDialog.dismiss();
                        System.out.println(response.toString());
                        // A response without an "AllOrder" array leaves it empty, so no group is
                        // listed.
                        JSONArray arrAllOrder = new JSONArray();
                        try {
                            arrAllOrder = response.getJSONArray("AllOrder");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A JSONException or an unreadable date in one element skips only that
                        // element; the rest are still added.
                        for(int y=0;y<arrAllOrder.length();y++){
                            try
                            {
                                JSONObject orderJSON = arrAllOrder.getJSONObject(y);

                                ArrayList<Order> orderDetailList = new ArrayList<Order>();
                                int totalOrder = 0;
                                int totalQuantity = 0;
                                // The server marks an order with no items with an empty string; it
                                // then gets one placeholder child with ID 0 instead of an array of
                                // items.
                                if(!orderJSON.getString("OrderDetail").equals("")){
                                    JSONArray arrOrderDetail = orderJSON.getJSONArray("OrderDetail");

                                    for(int i=0; i<arrOrderDetail.length();i++){
                                        JSONObject OD = arrOrderDetail.getJSONObject(i);
                                        Order order = new Order();
                                        order.setOrderDetailID(Integer.parseInt(OD.getString("OrderDetailID")));
                                        order.setsNama(OD.getString("ProductName"));
                                        order.setsStatus("");
                                        order.setsDesc(OD.getString("ProductDescription"));
                                        order.setThumbnailUrl(OD.getString("ProductImage"));
                                        order.setsPrice(OD.getString("ProductPrice"));
                                        order.setsWarna(OD.getString("OrderColor"));
                                        order.setsSum(OD.getString("OrderQuantity"));

                                        // Each subtotal is price times quantity. For example,
                                        // price 15000 and quantity 3 give 45000, which is added to
                                        // totalOrder; totalQuantity grows by 3. These are plain
                                        // int sums and wrap on overflow. A non-numeric value makes
                                        // parseInt throw NumberFormatException, which the
                                        // JSONException handler below does not catch.
                                        int price = Integer.parseInt(OD.getString("ProductPrice"));
                                        int quantity = Integer.parseInt(OD.getString("OrderQuantity"));
                                        int subtotal = price * quantity;
                                        totalQuantity += quantity;
                                        totalOrder = totalOrder + subtotal;
                                        order.setsTotal(String.valueOf(subtotal));
                                        orderDetailList.add(order);
                                    }
                                } else {
                                    Order order = new Order();
                                    order.setsNama("Tidak Ada Data");
                                    order.setOrderDetailID(0);
                                    orderDetailList.add(order);
                                }
                                OrderHeader orderHeader = new OrderHeader();
                                // An empty-string OrderHeader takes the else branch. Otherwise
                                // Ongkir is added to the item sum: items of 45000 plus Ongkir
                                // 10000 give a total of 55000.
                                if(!orderJSON.getString("OrderHeader").equals("")){
                                    JSONObject OH = orderJSON.getJSONObject("OrderHeader");
                                    int ongkir = Integer.parseInt(OH.getString("Ongkir"));
                                    totalOrder += ongkir;
                                    orderHeader.setOngkir(ongkir);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
                                    Date OrderDate = null;
                                    try {
                                        OrderDate = sdf.parse(OH.getString("OrderDate"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        // continue skips to the next element before this header is
                                        // added to ExpListItems.
                                        continue;
                                    }
                                    orderHeader.setOrderDate(OrderDate);
                                    orderHeader.setOrderDateStr(sdf2.format(OrderDate).toString());
                                    orderHeader.setOrderDetail(orderDetailList);
                                    orderHeader.setTotal(totalOrder);
                                    orderHeader.setResi(OH.getString("Resi"));
                                    orderHeader.setTotalQuantity(totalQuantity);
                                    // This local isPaid shadows the field of the same name, which
                                    // holds the request filter rather than a single order's flag.
                                    int isPaid = Integer.parseInt(OH.getString("isPaid"));
                                    int isConfirm = Integer.parseInt(OH.getString("isConfirm"));
                                    orderHeader.setIsPaid(isPaid);
                                    orderHeader.setIsConfirm(isConfirm);
                                    // A non-zero isPaid yields "Sudah Bayar" whatever isConfirm
                                    // is; only unpaid orders look at isConfirm to choose between
                                    // the two remaining texts.
                                    if(isPaid == 0){
                                        if(isConfirm == 0){
                                            orderHeader.setStatus("Belum Bayar, Belum Konfirmasi Pembayaran");
                                        } else {
                                            orderHeader.setStatus("Belum Bayar, Sudah Konfirmasi Pembayaran");
                                        }
                                    } else {
                                        orderHeader.setStatus("Sudah Bayar");
                                    }

                                    // The cast needs OrderID to arrive as a JSON string. The
                                    // neighbouring fields go through getString, which also accepts
                                    // numbers.
                                    orderHeader.setOrderID(Integer.parseInt((String) OH.get("OrderID")));
                                } else {
                                    // Without a header, the group gets order ID 0 and takes its
                                    // date from the element itself. Total, quantity, status and
                                    // the paid and confirm flags are left unset.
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
                                    orderHeader.setOrderDateStr(sdf2.format(OrderDate).toString());
                                    orderHeader.setResi("Tidak Ada Rekap Order");
                                    orderHeader.setOrderDetail(orderDetailList);
                                }
                                ExpListItems.add(orderHeader);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A single notification after the loop redraws every group added above at
                        // once.
                        ExpAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("ERROR" + error.toString());
                // The list was already emptied by getOrder, so after an error the screen shows no
                // groups, only the toast.
                Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        });recapOrder.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The request queue is built on the first call and reused by the later ones.
        if (queue == null) queue = Volley.newRequestQueue(mActivity);
        queue.add(recapOrder);
        String todayStr= new SimpleDateFormat("dd-MMMM-yyyy").format(orderDate);
    }

    @Override
    public void onClick(View v) { }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        String todayStr;
        // Parsed before the switch, so even the date-picker item needs DayPerView to be numeric.
        int DayPerViewINT = Integer.parseInt(DayPerView);
        switch(item.getItemId()) {
            case R.id.itemRecapBefore:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(orderDate);
                // With DayPerView 7, Before moves orderDate back 7 days and After moves it forward
                // 7. The time of day is kept.
                calendar.add(Calendar.DATE, (DayPerViewINT*-1));
                orderDate = calendar.getTime();
                getOrder(orderDate);
                todayStr = new SimpleDateFormat("dd-MMMM-yyyy").format(orderDate);
                break;
            case R.id.itemRecapAfter:
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(orderDate);
                calendar2.add(Calendar.DATE, DayPerViewINT);
                orderDate = calendar2.getTime();
                getOrder(orderDate);
                todayStr = new SimpleDateFormat("dd-MMMM-yyyy").format(orderDate);
                break;
            case R.id.itemRecapDate:
                datePickerDialog.show();
                break;
            default:
                break;
        }

        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result sends the view back to the current
        // date and reloads.
        if(resultCode == android.app.Activity.RESULT_OK){
            ExpListItems.clear();
            ExpAdapter.notifyDataSetChanged();
            orderDate = new Date();
            getOrder(orderDate);
        }
    }

    /**
     * Opens ConfirmationActivity with the order ID under the "OrderID" extra and request code 1;
     * its result comes back to onActivityResult.
     */
    public void btnConfirmOrder_onClick(String OrderID){
        Intent intent = new Intent(mActivity, ConfirmationActivity.class);
        intent.putExtra("OrderID",OrderID);
        startActivityForResult(intent,1);
    }
}
