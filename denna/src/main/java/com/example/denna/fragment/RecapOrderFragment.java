/*
 * Loads orders from the server's selectOrder endpoint for one date and shows them in an expandable
 * list: each order is a header with its detail rows under it. onActivityCreated builds the dialog,
 * list and adapter, then loads the current date. The options menu moves orderDate back or forward
 * by DayPerView days or opens a date picker, and every path then calls getOrder. getOrder empties
 * the shared ExpListItems, posts a JSON request and, on reply, turns each order into an
 * OrderHeader with totals and a status before refreshing the adapter. An OK result from
 * ConfirmationActivity reloads from today.
 */
package com.example.denna.fragment;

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
import com.example.denna.ConfirmationActivity;
import com.example.denna.R;
import com.example.denna.adapter.ExpandableOrderList;
import com.example.denna.modeldata.Order;
import com.example.denna.modeldata.OrderHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecapOrderFragment extends Fragment implements View.OnClickListener, ExpandableOrderList.OrderListDelegate {

    /**
     * The date currently shown; the menu steps, the picker and an OK confirmation result all set
     * it before calling getOrder, and onActivityCreated gives it its first value.
     */
    Date orderDate;
    /**
     * Built once in onCreate, so its initial selection is the day the fragment was created, not
     * the day it is opened.
     */
    DatePickerDialog datePickerDialog;
    int orderDateIndex;
    int tOngkir;
    /**
     * DayPerView and isPaid are copied from the fragment arguments in onCreateView and sent
     * unchanged with every request; DayPerView must also parse as an int for the menu handler.
     */
    String DayPerView = "";
    String isPaid = "";

    public RecapOrderFragment() {

    }

    ListView lvList;
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Called after super.onAttach, so getActivity already returns the attached activity; the
        // view lookups, dialog, toasts and request queue all use this reference.
        mActivity = getActivity();
    }

    ProgressDialog pDialog;

    /**
     * The adapter is given this same list object, so the fragment changes rows by mutating it and
     * then calling notifyDataSetChanged.
     */
    private ArrayList<OrderHeader> ExpListItems;
    private ExpandableListView ExpandList;
    private ExpandableOrderList ExpAdapter;
    private RequestQueue queue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments must be non-null here; a fragment created without an arguments bundle
        // throws a NullPointerException on this line.
        DayPerView = getArguments().getString("DayPerView");
        isPaid = getArguments().getString("isPaid");
        return inflater.inflate(R.layout.fragment_recaporder, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recap_order, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the menu callbacks below are never invoked, so the date could not be
        // changed.
        setHasOptionsMenu(true);
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            // monthOfYear is zero-based, as Calendar.set expects; the time of day stays at the
            // current time because newDate starts from now.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                orderDate = newDate.getTime();

                getOrder(orderDate);

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
        // Views are looked up through the activity, which works because onActivityCreated runs
        // after onCreateView has inflated this fragment's layout.
        lvList = (ListView) mActivity.findViewById(R.id.listView1);

        ExpListItems = new ArrayList<OrderHeader>();

        ExpandList = (ExpandableListView) mActivity.findViewById(R.id.exp_list);
        // Passing this as the delegate routes the adapter's confirm button to
        // btnConfirmOrder_onClick.
        ExpAdapter = new ExpandableOrderList(mActivity, ExpListItems, this);
        ExpandList.setAdapter(ExpAdapter);

        orderDate = new Date();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMMM-yyyy");
        String date = dateFormatter.format(orderDate).toString();
        getOrder(orderDate);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that is still pending must not leave the dialog over a screen that is gone.
        pDialog.dismiss();
    }

    private void getOrder(Date orderDate) {
        // Emptying and notifying before the request removes the previous date's rows while
        // loading; the reply appends into this same list.
        ExpListItems.clear();
        ExpAdapter.notifyDataSetChanged();
        pDialog.show();
        JSONObject json = new JSONObject();
        try {
            // The date goes out with hour and minute, so a picked date carries the time of day it
            // was picked at.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = dateFormatter.format(orderDate).toString();

            json.put("OrderDate", date);

            // ANDROID_ID identifies this device to the server alongside the store ID from
            // resources.
            json.put("DeviceID", Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("StoreID", getString(R.string.STORE_ID));
            json.put("isPaid", isPaid);
            json.put("DayPerView", DayPerView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a non-null body, Volley's JsonObjectRequest sends a POST carrying this JSON.
        JsonObjectRequest recapOrder = new JsonObjectRequest(
                getString(R.string.HOST_CONFIG) + "selectOrder",
                json,
                new Response.Listener<JSONObject>() {

                    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so the spinner goes away even when the reply
                        // holds no orders.
                        pDialog.dismiss();
                        System.out.println(response.toString());
                        JSONArray arrAllOrder = null;
                        try {
                            // If AllOrder is missing, arrAllOrder stays null, the loop guard skips
                            // all work and the adapter is notified with an empty list.
                            arrAllOrder = response.getJSONArray("AllOrder");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (int y = 0; arrAllOrder != null && y < arrAllOrder.length(); y++) {

                            try {
                                // A JSONException, or a date that does not parse, inside one
                                // order drops only that order. The others are still added.
                                JSONObject orderJSON = arrAllOrder.getJSONObject(y);

                                ArrayList<Order> orderDetailList = new ArrayList<Order>();
                                int totalOrder = 0;
                                int totalQuantity = 0;
                                // The server marks an order without details by an empty string in
                                // OrderDetail; any other value is read as an array.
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

                                        // Prices and quantities arrive as strings and are parsed
                                        // to int; e.g. price 15000 with quantity 2 gives subtotal
                                        // 30000, and a second row of 10000 with quantity 1 brings
                                        // totalOrder to 40000 and totalQuantity to 3.
                                        int price = Integer.parseInt(OD.getString("ProductPrice"));
                                        int quantity = Integer.parseInt(OD.getString("OrderQuantity"));
                                        int subtotal = price * quantity;
                                        totalQuantity += quantity;
                                        totalOrder += subtotal;
                                        order.setsTotal(String.valueOf(subtotal));

                                        orderDetailList.add(order);
                                    }
                                } else {
                                    // Placeholder row when the order has no details
                                    Order order = new Order();
                                    order.setsNama("Tidak Ada Data");
                                    order.setOrderDetailID(0);
                                    orderDetailList.add(order);
                                }

                                OrderHeader orderHeader = new OrderHeader();


                                // An empty OrderHeader string selects the else branch, which
                                // builds a header with ID 0 and no total, quantity or status.
                                if (!orderJSON.getString("OrderHeader").equals("")) {
                                    JSONObject OH = orderJSON.getJSONObject("OrderHeader");
                                    int ongkir = Integer.parseInt(OH.getString("Ongkir"));
                                    // Ongkir is added after all detail rows, so the header total
                                    // includes it: continuing the example, 40000 plus Ongkir 9000
                                    // gives 49000.
                                    totalOrder += ongkir;
                                    orderHeader.setOngkir(ongkir);

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    // sdf parses the server's timestamp; sdf2 turns it into the
                                    // day, full month name and year text shown on the header.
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

                                    // The status depends on isPaid first: any nonzero isPaid gives
                                    // the paid text regardless of isConfirm, while isPaid 0 picks
                                    // between the two unpaid texts by whether isConfirm is 0.
                                    if (isPaid == 0) {
                                        if (isConfirm == 0) {
                                            orderHeader.setStatus(
                                                    "Belum Bayar, Belum Konfirmasi Pembayaran");
                                        } else {
                                            orderHeader.setStatus(
                                                    "Belum Bayar, Sudah Konfirmasi Pembayaran");
                                        }
                                    } else {
                                        orderHeader.setStatus("Sudah Bayar");
                                    }

                                    // OrderID must arrive as a JSON string; the cast fails with
                                    // ClassCastException for a number, which the JSONException
                                    // catch below does not handle.
                                    orderHeader.setOrderID(Integer.parseInt((String) OH.get("OrderID")));


                                } else {
                                    // Here the date comes from the order object itself rather than
                                    // from a header, and only the display string is set, not the
                                    // Date.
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

                                // Orders are appended in the order the server sent them.
                                ExpListItems.add(orderHeader);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        // A single notify after the loop redraws the list once with all parsed
                        // orders.
                        ExpAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        System.out.println("ERROR" + error.toString());
                        Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
                        // The list was already cleared before the request, so after an error it
                        // stays empty.
                        pDialog.dismiss();
                    }
                });


        int socketTimeout = 30000; // 30 seconds.
        // The timeout of 30000 ms is used with Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        recapOrder.setRetryPolicy(policy);
        // One request queue, made on the first load, serves every later load.
        if (queue == null)
            queue = Volley.newRequestQueue(mActivity);
        queue.add
                (recapOrder);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMMM-yyyy");
        String date = dateFormatter.format(orderDate).toString();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Parsed before the switch, so even the date-picker item throws NumberFormatException if
        // DayPerView is not an integer string.
        int DayPerViewINT = Integer.parseInt(DayPerView);
        switch (item.getItemId()) {
            case R.id.itemRecapBefore:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(orderDate);
                // With DayPerView 7, orderDate moves back seven days; Calendar rolls the month and
                // year over as needed.
                calendar.add(Calendar.DAY_OF_MONTH, DayPerViewINT * -1);
                orderDate = calendar.getTime();
                getOrder(orderDate);
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMMM-yyyy");
                String date = dateFormatter.format(orderDate).toString();
                break;

            case R.id.itemRecapAfter:
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(orderDate);
                // Same step forward: DayPerView 7 moves orderDate seven days later.
                calendar2.add(Calendar.DAY_OF_MONTH, DayPerViewINT);
                orderDate = calendar2.getTime();

                getOrder(orderDate);
                SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MMMM-yyyy");

                String date2 = dateFormatter2.format(orderDate).toString();

                break;
            case R.id.itemRecapDate:
                // The chosen date arrives in onDateSet, which sets orderDate and reloads.
                datePickerDialog.show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted; the only one started here is 1, from
        // btnConfirmOrder_onClick.
        if (resultCode == Activity.RESULT_OK) {


            ExpListItems.clear();
            ExpAdapter.notifyDataSetChanged();
            // After a confirmation the view jumps back to today rather than staying on the date
            // that was shown.
            orderDate = new Date();
            getOrder(orderDate);

        }
    }

    @Override
    public void btnConfirmOrder_onClick(String orderID) {
        // Called by the adapter through OrderListDelegate; the order ID is passed on as the
        // OrderID extra.
        Intent intent = new Intent(mActivity, ConfirmationActivity.class);
        intent.putExtra("OrderID", orderID);
        startActivityForResult(intent, 1);
    }
}
