/*
 * Shows this device's orders for one store as an expandable list, with one group per order and its
 * product lines as children, fetched from a server for a window of days. The window's anchor date,
 * orderDate, starts at now. The options menu moves it back or forward by DayPerView days, and the
 * date picker sets it directly. Each change calls getOrder, which empties the shared list and
 * posts a request; the response callback refills the list in place and notifies the adapter. A
 * confirm tap in a row opens the shipping-method or confirmation screen, and a RESULT_OK from
 * either reloads from now.
 */
package com.example.bettina.fragment;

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
import com.example.bettina.ConfirmationActivity;
import com.example.bettina.R;
import com.example.bettina.ShippingMethodActivity;
import com.example.bettina.adapter.ExpandableOrderList;
import com.example.bettina.modeldata.Order;
import com.example.bettina.modeldata.OrderHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the adapter's delegate, so confirm taps inside rows reach btnConfirmOrder_onClick
 * here.
 */
public class RecapOrderFragment extends Fragment implements View.OnClickListener, ExpandableOrderList.OrderListDelegate{
    private Activity mActivity;
    /**
     * Backing list handed to the adapter once; getOrder and the response callback change it in
     * place rather than replacing it, so the adapter keeps seeing the same object.
     */
    private ArrayList<OrderHeader> ExpListItems;
    private ExpandableListView ExpandList;
    private ExpandableOrderList ExpAdapter;

    @Override
    public  void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = getActivity();
    }

    ListView lvList;
    /**
     * Both come from the fragment arguments as strings. DayPerView is sent to the server and
     * parsed to an int when paging; isPaid goes into the URL path and the body unchanged.
     */
    String DayPerView = "";
    String isPaid="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before the view exists, so both values are set before the first getOrder call in
        // onActivityCreated. The creator of this fragment must supply these arguments.
        DayPerView = getArguments().getString("DayPerView");
        isPaid = getArguments().getString("isPaid");
        return inflater.inflate(R.layout.fragment_recaporder, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recap_order, menu);
    }

    DatePickerDialog datePickerDialog;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        this.setHasOptionsMenu(true);

        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today. Calendar.set(year, month, day) keeps the current hour and
        // minute, so the chosen day is sent with the current time of day.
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
     * Anchor of the current window, shared by the picker, the paging items and onActivityResult;
     * every reload passes it to getOrder.
     */
    Date orderDate;
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The dialog and the adapter must exist before the first getOrder below, which shows the
        // one and notifies the other.
        pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
        lvList = (ListView)mActivity.findViewById(R.id.listView1);

        ExpListItems = new ArrayList<>();
        // Found through the activity; by onActivityCreated the fragment's inflated layout is
        // attached there.
        ExpandList = (ExpandableListView) mActivity.findViewById(R.id.exp_list);
        ExpAdapter = new ExpandableOrderList(mActivity, ExpListItems, this);
        ExpandList.setAdapter(ExpAdapter);

        SimpleDateFormat dfDate  = new SimpleDateFormat("dd-MMMM-yyyy");
        orderDate = new Date();
        String sDate=dfDate.format(orderDate);
        // First load, anchored at the current moment.
        getOrder(orderDate);
    }
    ProgressDialog pDialog;
    RequestQueue queue;

    /**
     * Empties the list, shows the progress dialog and queues a POST whose path is the device ID,
     * store ID and isPaid and whose body carries OrderDate and DayPerView, the window to show.
     * The list is rebuilt only in the response callback.
     */
    private void getOrder(Date orderDate){
        // Clearing first means the previous window vanishes while the new one loads, and stays
        // empty if the request fails.
        ExpListItems.clear();
        ExpAdapter.notifyDataSetChanged();
        pDialog.show();
        JSONObject json = new JSONObject();
        try {
            // Sent to minute precision as year-month-day hour:minute, in the device's default time
            // zone.
            SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String orderDateStr = dfDate.format(orderDate);

            json.put("OrderDate",orderDateStr);
            json.put("DeviceID", Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("StoreID", getString(R.string.STORE_ID));
            json.put("isPaid",isPaid);
            json.put("DayPerView",DayPerView);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String deviceID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String storeID = getString(R.string.STORE_ID);
        // The path is HOST_CONFIG + "selectOrder/" + device ID + "/" + store ID + "/" + isPaid, so
        // these values travel in both the path and the body.
        String url = getString(R.string.HOST_CONFIG)+"selectOrder/"+deviceID+"/"+storeID+"/"+isPaid;
        JsonObjectRequest recapOrder = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {

            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing so the dialog closes even if the data below is
                // malformed.
                pDialog.dismiss();
                System.out.println(response.toString());
                JSONArray arrAllOrder = null;
                try {
                    arrAllOrder = response.getJSONArray("AllOrder");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Without an AllOrder array nothing is listed.
                for(int y = 0;arrAllOrder != null && y<arrAllOrder.length();y++){
                    try {
                        JSONObject orderJSON = arrAllOrder.getJSONObject(y);
                        ArrayList<Order> orderDetailList = new ArrayList<>();
                        // Per-order running totals. For lines priced 15000 × 2 and 5000 × 1, the
                        // subtotals are 30000 and 5000, totalQuantity is 3, and totalOrder is
                        // 35000 before shipping.
                        int totalOrder = 0,totalQuantity = 0;
                        // An empty string in OrderDetail means there are no lines; anything else
                        // is read as an array of line objects.
                        if(!orderJSON.getString("OrderDetail").equals("")){
                            JSONArray arrOrderDetail = orderJSON.getJSONArray("OrderDetail");

                            for(int i =0;i<arrOrderDetail.length();i++){
                                JSONObject OD = arrOrderDetail.getJSONObject(i);
                                Order order = new Order();
                                // Real lines get ID -1 and the placeholder row below gets 0, so
                                // the two kinds of child carry different IDs.
                                order.setOrderDetailID(-1);
                                order.setsNama(OD.getString("ProductName"));
                                order.setsStatus("");
                                order.setsPrice(OD.getString("ProductPrice"));
                                order.setsWarna(OD.getString("OrderColor"));
                                order.setsSum(OD.getString("OrderQuantity"));
                                // Price and quantity arrive as strings and must hold integers for
                                // Integer.parseInt; the subtotal uses int arithmetic.
                                int price = Integer.parseInt(OD.getString("ProductPrice"));
                                int quantity = Integer.parseInt(OD.getString("OrderQuantity"));
                                int subtotal = price * quantity;
                                totalQuantity+=quantity;
                                totalOrder+=subtotal;
                                order.setsTotal(String.valueOf(subtotal));
                                orderDetailList.add(order);
                            }
                        }
                        else{
                            // A single placeholder child keeps the group from being empty when the
                            // order has no lines.
                            Order order = new Order();
                            order.setsNama("Tidak Ada Data");
                            order.setOrderDetailID(0);
                            orderDetailList.add(order);
                        }

                        OrderHeader orderHeader = new OrderHeader();
                        // A header object yields a full order group. An empty string yields a
                        // placeholder group dated from the entry's own OrderDate, with no totals
                        // or status.
                        if(!orderJSON.getString("OrderHeader").equals("")){
                            JSONObject OH = orderJSON.getJSONObject("OrderHeader");

                            // Shipping cost is folded into totalOrder, so the earlier 35000 plus
                            // an Ongkir of 10000 gives a header total of 45000.
                            int ongkir = Integer.parseInt(OH.getString("Ongkir"));
                            totalOrder+=ongkir;
                            orderHeader.setOngkir(ongkir);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // Display form: day, full month name, year, in the device's default
                            // locale.
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
                            Date OrderDate = null;

                            try {
                                OrderDate = sdf.parse(OH.getString("OrderDate"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                // An entry whose date does not parse is skipped.
                                continue;
                            }
                            orderHeader.setOrderDate(OrderDate);
                            orderHeader.setOrderDateStr(sdf2.format(OrderDate).toString());
                            orderHeader.setOrderDetail(orderDetailList);
                            orderHeader.setTotal(totalOrder);
                            orderHeader.setResi(OH.getString("Resi"));
                            orderHeader.setTotalQuantity(totalQuantity);
                            // This local isPaid shadows the field of the same name; inside this
                            // block it is the order's own flag, not the request filter.
                            int isPaid = Integer.parseInt(OH.getString("isPaid"));
                            int isConfirm = Integer.parseInt(OH.getString("isConfirm"));
                            orderHeader.setIsPaid(isPaid);
                            orderHeader.setIsConfirm(isConfirm);
                            // isPaid 0 gives one of two unpaid texts, chosen by isConfirm; any
                            // other isPaid gives the paid text. Transfer details are read only
                            // when isConfirm is 1 and blanked when it is 0; other isConfirm values
                            // leave them unset.
                            if(isPaid==0){
                                if(isConfirm==0){
                                    orderHeader.setStatus("Belum Bayar, Belum Konfirmasi Pembayaran");
                                    orderHeader.setTransferBank("");
                                    orderHeader.setTransferName("");
                                    orderHeader.setTransferAmount(0);
                                }
                                else if(isConfirm==1){
                                    orderHeader.setStatus("Belum Bayar, Sudah Konfirmasi Pembayaran");
                                    orderHeader.setTransferBank(OH.getString("TransferBank"));
                                    orderHeader.setTransferName(OH.getString("TransferName"));
                                    orderHeader.setTransferAmount(Integer.parseInt(OH.getString("TransferAmount")));
                                }
                            }
                            else{
                                orderHeader.setStatus("Sudah Bayar");
                                if(isConfirm==0){
                                    orderHeader.setTransferBank("");
                                    orderHeader.setTransferName("");
                                    orderHeader.setTransferAmount(0);
                                }
                                else if(isConfirm==1){
                                    orderHeader.setTransferBank(OH.getString("TransferBank"));
                                    orderHeader.setTransferName(OH.getString("TransferName"));
                                    orderHeader.setTransferAmount(Integer.parseInt(OH.getString("TransferAmount")));
                                }

                            }
                            orderHeader.setShippingMethod(OH.getString("ShippingMethod"));
                            orderHeader.setAdminComment(OH.getString("AdminComment"));

                            // OrderID must arrive as a JSON string, since the value is cast to
                            // String before parsing.
                            orderHeader.setOrderID(Integer.parseInt((String) OH.get("OrderID")));

                        }
                        else{
                            // OrderID 0 together with the fixed Resi text marks a group that
                            // stands for no order.
                            orderHeader.setOrderID(0);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
                            Date OrderDate = null;

                            try {
                                OrderDate = sdf.parse(orderJSON.getString("OrderDate"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                // An entry whose date does not parse is skipped.
                                continue;
                            }

                            orderHeader.setOrderDateStr(sdf2.format(OrderDate).toString());
                            orderHeader.setResi("Tidak Ada Rekap Order");
                            orderHeader.setOrderDetail(orderDetailList);
                        }

                        // Reached only when the date parsed. A JSONException anywhere in an entry
                        // drops just that entry, and the loop goes on.
                        ExpListItems.add(orderHeader);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // One notification after the whole loop redraws all groups at once.
                ExpAdapter.notifyDataSetChanged();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("ERROR"+error.toString());
                Toast.makeText(mActivity,error.toString(),Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        });
        int socketTimeout = 30000;// 30 seconds
        // 30-second timeout with one retry. With a multiplier of 1.0, Volley's DefaultRetryPolicy
        // adds the full timeout again, so the retry waits 60 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        recapOrder.setRetryPolicy(policy);
        // One request queue, made on the first call, serves every load.
        if (queue == null) queue = Volley.newRequestQueue(mActivity);
        queue.add(recapOrder);

        SimpleDateFormat dfDate  = new SimpleDateFormat("dd-MMMM-yyyy");
        String sDate=dfDate.format(orderDate);

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Parsed on every menu tap. With DayPerView "7", the before item moves orderDate back 7
        // days and the after item moves it forward 7, then reloads.
        int DayPerViewINT = Integer.parseInt(DayPerView);
        switch(item.getItemId()){
            case R.id.itemRecapBefore:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(orderDate);
                calendar.add(Calendar.DATE, DayPerViewINT * -1);
                orderDate=calendar.getTime();
                getOrder(orderDate);
                SimpleDateFormat dfDate  = new SimpleDateFormat("dd-MMMM-yyyy");
                String sDate=dfDate.format(orderDate);
                break;
            case R.id.itemRecapAfter:
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(orderDate);
                calendar2.add(Calendar.DATE, DayPerViewINT);
                orderDate=calendar2.getTime();
                getOrder(orderDate);
                SimpleDateFormat dfDate2  = new SimpleDateFormat("dd-MMMM-yyyy");
                String sDate2=dfDate2.format(orderDate);
                break;
            case R.id.itemRecapDate:

                datePickerDialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any RESULT_OK, whatever the request code, resets the window to now; both screens are
     * launched with code 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            ExpListItems.clear();
            ExpAdapter.notifyDataSetChanged();
            orderDate = new Date();
            getOrder(orderDate);

        }
    }


    /**
     * An empty ShippingMethod means none is chosen yet, so the shipping screen comes first;
     * otherwise the confirmation screen opens. Both receive the order ID as the "OrderID" extra
     * and report back to onActivityResult.
     */
    @Override
    public void btnConfirmOrder_onClick(String orderID,String ShippingMethod) {
        try {
            if(ShippingMethod.equals("")){
                Intent intentShipping = new Intent(mActivity, ShippingMethodActivity.class);
                intentShipping.putExtra("OrderID",orderID);
                startActivityForResult(intentShipping,1);
            }
            else{
                Intent intentConfirm = new Intent(mActivity, ConfirmationActivity.class);
                intentConfirm.putExtra("OrderID",orderID);
                startActivityForResult(intentConfirm,1);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
