/*
 * Shows one store's orders for a date window as an expandable list, with one group per order and
 * that order's detail lines as children. When the activity is created it loads orders for the
 * current moment. The menu steps orderDate back or forward by DayPerView days, or opens a date
 * picker. Each change calls getOrder, which posts the filter to selectOrder and rebuilds
 * ExpListItems from the reply's AllOrder array. The adapter's confirm callback opens a follow-up
 * screen for a result, and an OK result reloads from now. getOrder uses the list, adapter and
 * dialog built in onActivityCreated, so it must not run before that.
 */
package com.example.pbgsm.fragment;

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
import com.example.pbgsm.ConfirmationActivity;
import com.example.pbgsm.R;
import com.example.pbgsm.ShippingMethodActivity;
import com.example.pbgsm.adapter.ExpandableOrderList;
import com.example.pbgsm.modeldata.Order;
import com.example.pbgsm.modeldata.OrderHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OrderListDelegate so the ExpandableOrderList built here can call back into
 * btnConfirmOrder_onClick with an order's ID and shipping method.
 */
public class RecapOrderFragment extends Fragment implements View.OnClickListener, ExpandableOrderList.OrderListDelegate {

    DatePickerDialog datePickerDialog;
    int orderDateIndex;
    Date orderDate ;
    int tOngkir;


    /**
     * Sent as-is in the request body, and parsed with Integer.parseInt whenever a menu item is
     * chosen, so it must then hold a decimal integer such as "7"; null or other text throws
     * NumberFormatException.
     */
    String DayPerView = "";
    /**
     * Forwarded unchanged as a filter field; inside onResponse a local int of the same name
     * shadows it.
     */
    String isPaid = "";

    private Activity mActivity;
    ListView lvList;
    private ExpandableListView ExpandList;
    private ExpandableOrderList ExpAdapter;
    private ArrayList<OrderHeader> ExpListItems;
    ProgressDialog pDialog;
    /**
     * Created on the first getOrder call and reused for every later request.
     */
    RequestQueue queue;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Used as the Context for the dialog, view lookups, the toast, the device ID and the
        // request queue.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        DayPerView = getArguments().getString("DayPerView");
        // getString returns null for a missing key, and that null then reaches the request body
        // and the parseInt in onOptionsItemSelected.
        isPaid = getArguments().getString("isPaid");
        return inflater.inflate(R.layout.fragment_recaporder, container, false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.recap_order, menu);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the recap_order items never appear.
        setHasOptionsMenu(true);

        // The picker opens on today. Calendar.getInstance keeps the current time of day, so
        // picking a day at 14:20 gives that day at 14:20. monthOfYear is zero-based like
        // Calendar's, so it passes straight through.
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                orderDate = newDate.getTime();
                getOrder(orderDate);
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Empties the list and refreshes the adapter before sending, so old groups vanish while the
     * dialog shows. It then posts the filter and, in onResponse, turns each AllOrder element into
     * one OrderHeader.
     */
    private void getOrder(Date orderDate){
        ExpListItems.clear();
        ExpAdapter.notifyDataSetChanged();
        pDialog.show();
        JSONObject json = new JSONObject();
        try {
            // Same pattern that onResponse uses to parse the OrderDate values in the reply.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String orderDateStr = sdf.format(orderDate);

            json.put("OrderDate", orderDateStr);
            // ANDROID_ID identifies this device to the server alongside StoreID.
            json.put("DeviceID", Settings.Secure.getString(mActivity.getContentResolver(),Settings.Secure.ANDROID_ID));
            json.put("StoreID", getString(R.string.STORE_ID));
            json.put("isPaid", isPaid);
            json.put("DayPerView", DayPerView);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley sends a JsonObjectRequest with a non-null body as a POST.
        final JsonObjectRequest recapOrder= new JsonObjectRequest( getString(R.string.HOST_CONFIG)+"selectOrder" , json, new Response.Listener<JSONObject>() {
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so the dialog closes even if parsing then throws.
                pDialog.dismiss();
                System.out.println(response.toString());
                JSONArray arrAllOrder = null;
                try {
                    arrAllOrder = response.getJSONArray("AllOrder");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each element of AllOrder becomes one group. The try sits inside the loop, so a
                // JSONException or an unreadable date skips only that element. Without AllOrder
                // no group is added.
                for (int y = 0; arrAllOrder != null && y < arrAllOrder.length();y++) {
                    try {
                        JSONObject orderJSON = arrAllOrder.getJSONObject(y);
                        ArrayList<Order> orderDetailList = new ArrayList<Order>();
                        int totalOrder=0;
                        int totalQuantity=0;
                        // An empty-string OrderDetail yields one placeholder child with ID 0. Any
                        // other value that is not an array makes getJSONArray throw, and the whole
                        // element is skipped.
                        if (!orderJSON.getString("OrderDetail").equals("")) {
                            JSONArray arrOrderDetail = orderJSON.getJSONArray("OrderDetail");
                            for (int i = 0; i < arrOrderDetail.length(); i++) {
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
                                // Arithmetic is int, so sums past Integer.MAX_VALUE wrap. A
                                // non-numeric price or quantity raises NumberFormatException,
                                // which is not a JSONException and is not caught by the
                                // per-element catch.
                                int price = Integer.parseInt(OD.getString("ProductPrice"));
                                int quantity = Integer.parseInt(OD.getString("OrderQuantity"));
                                // Example: price "15000" with quantity "3" gives a subtotal of
                                // 45000, which is added to totalOrder; totalQuantity grows by 3.
                                int subtotal = price * quantity;
                                totalQuantity += quantity;
                                totalOrder += subtotal;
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
                        // An empty-string OrderHeader produces a placeholder group with OrderID 0.
                        // Its date comes from the element's own OrderDate field.
                        if (!orderJSON.getString("OrderHeader").equals("")) {
                            JSONObject OH = orderJSON.getJSONObject("OrderHeader");
                            int ongkir = Integer.parseInt(OH.getString("Ongkir"));
                            // Shipping cost is added to the item sum. Items of 45000 and 20000
                            // with Ongkir 10000 give a total of 75000.
                            totalOrder += ongkir;
                            orderHeader.setOngkir(ongkir);

                            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // Display form with the full month name in the default locale.
                            SimpleDateFormat sdf2 =new SimpleDateFormat("dd MMMM yyyy");
                            Date OrderDate=null;
                            try {
                                OrderDate = sdf.parse(OH.getString("OrderDate"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                // Skips this element entirely, so no group is added for an
                                // unparsable date.
                                continue;
                            }
                            orderHeader.setOrderDate(OrderDate);
                            orderHeader.setOrderDateStr(sdf2.format(OrderDate));
                            orderHeader.setOrderDetail(orderDetailList);
                            orderHeader.setTotal(totalOrder);
                            orderHeader.setResi(OH.getString("Resi"));
                            orderHeader.setTotalQuantity(totalQuantity);
                            int isPaid = Integer.parseInt(OH.getString("isPaid"));
                            int isConfirm = Integer.parseInt(OH.getString("isConfirm"));
                            orderHeader.setIsPaid(isPaid);
                            orderHeader.setIsConfirm(isConfirm);
                            // Status comes from the isPaid and isConfirm pair. Any nonzero isPaid
                            // counts as paid. Transfer fields are read only when isConfirm is 1.
                            // An isConfirm other than 0 or 1 leaves the transfer fields unset, and
                            // when unpaid also leaves the status unset.
                            if(isPaid==0){ //Belum membayar
                                if(isConfirm==0){ //Belum Konfirmasi
                                                    orderHeader.setStatus("Belum Bayar, Belum Konfirmasi Pembayaran");
                                    orderHeader.setTransferBank("");
                                    orderHeader.setTransferName("");
                                    orderHeader.setTransferAmount(0);

                                }else if(isConfirm==1){ //Sudah Konfirmasi
                                                    orderHeader.setStatus("Belum Bayar, Sudah Konfirmasi Pembayaran");
                                    orderHeader.setTransferBank(OH.getString("TransferBank"));
                                    orderHeader.setTransferName(OH.getString("TransferName"));
                                    orderHeader.setTransferAmount(Integer.parseInt(OH.getString("TransferAmount")));

                                }
                            }else{ //sudah membayar
                                    orderHeader.setStatus("Sudah Bayar");
                                if(isConfirm==0){ //Belum Konfirmasi
                                    orderHeader.setTransferBank("");
                                    orderHeader.setTransferName("");
                                    orderHeader.setTransferAmount(0);

                                }else if(isConfirm==1){ //Sudah Konfirmasi
                                    orderHeader.setTransferBank(OH.getString("TransferBank"));
                                    orderHeader.setTransferName(OH.getString("TransferName"));
                                    orderHeader.setTransferAmount(Integer.parseInt(OH.getString("TransferAmount")));

                                }
                            }

                            orderHeader.setShippingMethod(OH.getString("ShippingMethod"));
                            orderHeader.setAdminComment(OH.getString("AdminComment"));
                            // OrderID must arrive as a JSON string; a numeric value makes the cast
                            // throw ClassCastException.
                            orderHeader.setOrderID(Integer.parseInt((String) OH.get("OrderID")));

                        } else {
                            orderHeader.setOrderID(0);
                            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            SimpleDateFormat sdf2 =new SimpleDateFormat("dd MMMM yyyy");
                            Date OrderDate=null;
                            try {
                                OrderDate = sdf.parse(orderJSON.getString("OrderDate"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }
                            orderHeader.setOrderDateStr(sdf2.format(OrderDate));

                            orderHeader.setResi("Tidak Ada Rekap Order");
                            orderHeader.setOrderDetail(orderDetailList);

                        }
                        // Groups are appended in the reply's order.
                        ExpListItems.add(orderHeader);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // One refresh after the whole loop shows all groups at once.
                ExpAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("ERROR" + error.toString());
                Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        });
        // Each attempt may wait 30 s. Retry count and backoff use Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        recapOrder.setRetryPolicy(policy);
        if (queue == null) queue = Volley.newRequestQueue(mActivity);
        queue.add(recapOrder);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
        String orderDateStr = sdf.format(orderDate);


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pDialog= new ProgressDialog(mActivity, R.style.progress_bar_style);
        lvList=(ListView) mActivity.findViewById(R.id.listView1);

        // The adapter holds this same list object, so getOrder's clear and add calls show up after
        // notifyDataSetChanged.
        ExpListItems=new ArrayList<OrderHeader>();
        ExpandList = (ExpandableListView) mActivity.findViewById(R.id.exp_list);
        ExpAdapter=new ExpandableOrderList(mActivity, ExpListItems, this);
        ExpandList.setAdapter(ExpAdapter);
        // The first load uses the current date and time.
        orderDate = new Date( );
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
        String orderDateStr = sdf.format(orderDate);
        getOrder(orderDate);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Parsed before the switch, so it also runs for the date-picker item and for items this
        // fragment does not handle.
        int DayPerViewINT = Integer.parseInt(DayPerView);
        switch (item.getItemId()){
            case R.id.itemRecapBefore:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(orderDate);
                // Moves the date back by DayPerView days; with "7", the date moves back seven
                // days. Adding to DAY_OF_MONTH carries across month and year boundaries.
                calendar.add(Calendar.DAY_OF_MONTH, DayPerViewINT * -1);
                orderDate = calendar.getTime();

                getOrder(orderDate);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
                String orderDateStr = sdf.format(orderDate);
                break;
            case R.id.itemRecapDate:
                datePickerDialog.show();
                break;
            case R.id.itemRecapAfter:
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(orderDate);
                calendar2.add(Calendar.DAY_OF_MONTH, DayPerViewINT );
                orderDate = calendar2.getTime();

                getOrder(orderDate);
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMMM-yyyy");
                String orderDateStr2 = sdf2.format(orderDate);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * requestCode is not checked, so any RESULT_OK coming back to this fragment resets orderDate
     * to now and reloads.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ExpListItems.clear();
            ExpAdapter.notifyDataSetChanged();
            orderDate =  new Date( );
            getOrder(orderDate);

        }
    }

    @Override
    public void btnConfirmOrder_onClick(String orderID, String ShippingMethod) {
        try {

            if(ShippingMethod.equals("")) {
                Intent intent = new Intent(mActivity, ShippingMethodActivity.class);
                intent.putExtra("OrderID", orderID);

                startActivityForResult(intent, 1);
            }else{
                Intent intent = new Intent(mActivity, ConfirmationActivity.class);
                intent.putExtra("OrderID", orderID);
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
