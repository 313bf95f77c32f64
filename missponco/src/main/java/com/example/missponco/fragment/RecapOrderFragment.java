/*
 * Shows orders fetched from the server for a window of days as an expandable list, with one group
 * per order header and its order lines as children. onCreateView reads the DayPerView and isPaid
 * arguments. onActivityCreated builds the adapter over the shared ExpListItems list and loads the
 * current date. After that, each menu action, the date picker and an OK activity result change
 * orderDate and call getOrder again. getOrder posts a JSON body, parses the AllOrder array into
 * OrderHeader and Order objects, and refreshes the adapter. The adapter calls back into
 * btnConfirmOrder_onClick, which opens the shipping or confirmation screen for a result.
 */
package com.example.missponco.fragment;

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
import com.example.missponco.ConfirmationActivity;
import com.example.missponco.R;
import com.example.missponco.ShippingMethodActivity;
import com.example.missponco.adapter.ExpandableOrderList;
import com.example.missponco.modeldata.Order;
import com.example.missponco.modeldata.OrderHeader;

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
     * The adapter is built over this same list instance, so clearing or filling it and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    private ArrayList<OrderHeader> ExpListItems;
    private ExpandableListView ExpandList;
    private ExpandableOrderList ExpAdapter;

    private Activity mActivity;

    int orderDateIndex;
    /**
     * Anchor date of the shown window; the menu actions shift it, the date picker replaces it, and
     * an OK activity result resets it to now.
     */
    Date orderDate;
    ProgressDialog pDialog;

    int tOngkir; //total ongkir

    /**
     * Kept as text: it is sent as-is in the request body and parsed to an int only when a menu
     * item is chosen.
     */
    String DayPerView = "";
    /**
     * Sent both in the request body and as the last path segment of the request URL.
     */
    String isPaid = "";

    ListView lvList;

    DatePickerDialog datePickerDialog;

    /**
     * Created on the first getOrder call and reused for every later request.
     */
    RequestQueue queue;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for use as the Context for the dialog, view lookups, intents and the request
        // queue.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; a missing key gives null here,
        // and that null later reaches Integer.parseInt in onOptionsItemSelected.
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
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        Calendar newCalendar = Calendar.getInstance();
        // The picker opens preset to the day the fragment was created, not to the current
        // orderDate.
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so monthOfYear is passed on
                // unchanged. Only year, month and day are set, so the current time of day is kept.
                newDate.set(year, monthOfYear, dayOfMonth);
                orderDate = newDate.getTime();
                getOrder(orderDate);
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before the first getOrder call, which shows it.
        pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);

        lvList = (ListView)mActivity.findViewById(R.id.listView1);

        ExpListItems = new ArrayList<OrderHeader>();
        ExpandList = (ExpandableListView) mActivity.findViewById(R.id.exp_list);
        // Passing this as the delegate routes the adapter's confirm button to
        // btnConfirmOrder_onClick.
        ExpAdapter = new ExpandableOrderList(mActivity, ExpListItems, this);
        ExpandList.setAdapter(ExpAdapter);

        orderDate =  new Date();
        String StrDate = new SimpleDateFormat("dd-MMMM-yyyy").format(orderDate);

        // First load, for the current date and time.
        getOrder(orderDate);
    }

    /**
     * Clears the list, shows the progress dialog and fetches the orders by posting the JSON with
     * OrderDate and DayPerView. The list is rebuilt and the adapter refreshed only in onResponse.
     */
    private void getOrder(Date orderDate) {
        // Emptying the list before the request is sent removes the previous window's groups while
        // the new one loads.
        ExpListItems.clear();
        ExpAdapter.notifyDataSetChanged();
        pDialog.show();

        JSONObject json = new JSONObject();

        //STRING ORDERDATE yang diterima sebagai parameter
        String OrderDate = "";

        try {

            // The hour and minute are sent as well, and they stay those of when orderDate was
            // made, because the menu shifts and the picker leave the time of day alone.
            OrderDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(orderDate);

            json.put("OrderDate", OrderDate);
            json.put("DeviceID", Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID)) ;
            json.put("StoreID", getString(R.string.Store));
            json.put("isPaid", isPaid);
            json.put("DayPerView", DayPerView);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String deviceID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String storeID = getString(R.string.Store);
        // The request URL is the base URL plus "selectOrder/", then the device ID, store ID and
        // isPaid as path segments; the same values are also sent in the body.
        String URLRECAPORDER = getString(R.string.URL) + "selectOrder/" + deviceID + "/" + storeID + "/" + isPaid;

        JsonObjectRequest recapOrder = new JsonObjectRequest(Request.Method.POST, URLRECAPORDER, json,
                new Response.Listener<JSONObject>()
                {
                    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before any parsing, so the dialog closes even if an element
                        // fails to parse.
                        pDialog.dismiss();
                        System.out.println(response.toString());

                        // An answer without AllOrder leaves this empty, so no group is shown.
                        JSONArray arrAllOrder = new JSONArray();

                        try {
                            //Jadi arr Order Result = arr Order Header dan arr Order Detail
                            arrAllOrder = response.getJSONArray("AllOrder");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Each element becomes at most one group; an element that throws
                        // JSONException is dropped by the catch below.
                        for (int i = 0; i < arrAllOrder.length(); i++) {
                            try {
                                JSONObject OrderObject = arrAllOrder.getJSONObject(i);
                                //Order List
                                ArrayList<Order> arrOrderDetail = new ArrayList<>();

                                int totalOrder = 0;
                                int totalQuantity = 0;
                                // A real OrderDetail array has non-empty text, so an empty string
                                // marks an order with no lines. That case gets a single
                                // placeholder child with detail ID 0, while real lines get -1.
                                if (!OrderObject.getString("OrderDetail").equals("")) {

                                    //Order Detail
                                    JSONArray arrOD = OrderObject.getJSONArray("OrderDetail");

                                    //Looping Order Detail
                                    for (int y = 0; y < arrOD.length(); y++) {
                                        JSONObject OD = arrOD.getJSONObject(y);
                                        Order order  = new Order();
                                        order.setOrderDetailID(-1);
                                        order.setsNama(OD.getString("ProductName"));
                                        order.setsStatus("");
                                        order.setsPrice(OD.getString("ProductPrice"));
                                        order.setsWarna(OD.getString("OrderColor"));
                                        order.setsSum(OD.getString("OrderQuantity"));

                                        // Line total: price 15000 and quantity 2 give tempTotal
                                        // 30000 and add 2 to totalQuantity. Non-numeric text makes
                                        // parseInt throw NumberFormatException, which the
                                        // JSONException catches here do not handle.
                                        int tprice = Integer.parseInt(OD.getString("ProductPrice"));
                                        int qquantity = Integer.parseInt(OD.getString("OrderQuantity"));
                                        int tempTotal = tprice * qquantity;

                                        totalQuantity = totalQuantity + qquantity;

                                        totalOrder += tempTotal;
                                        order.setsTotal(String.valueOf(tempTotal));
                                        arrOrderDetail.add(order);
                                    }
                                }
                                else {
                                    Order order  = new Order();
                                    order.setsNama("Tidak Ada Data");
                                    order.setOrderDetailID(0);
                                    arrOrderDetail.add(order);
                                }

                                OrderHeader oh = new OrderHeader();

                                if (!OrderObject.getString("OrderHeader").equals("")) {

                                    JSONObject OH = OrderObject.getJSONObject("OrderHeader");

                                    int ongkir = Integer.parseInt(OH.getString("Ongkir"));

                                    // The shipping cost is added once per order after the line
                                    // totals. For example, lines totalling 30000 plus an ongkir of
                                    // 10000 give a group total of 40000.
                                    totalOrder += ongkir;

                                    oh.setOngkir(ongkir);

                                    // The parse pattern has to match the server's OrderDate text
                                    // exactly; sdf2 only makes the display string.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
                                    Date parsedDate = null;
                                    try {
                                        parsedDate = sdf.parse(OH.getString("OrderDate"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        // An element whose date does not parse is skipped.
                                        continue;
                                    }

                                    oh.setOrderDate(parsedDate);
                                    oh.setOrderDateStr(sdf2.format(parsedDate));

                                    oh.setOrderDetail(arrOrderDetail);
                                    oh.setTotal(totalOrder);
                                    oh.setResi(OH.getString("Resi"));
                                    oh.setTotalQuantity(totalQuantity);

                                    // Status and transfer data depend on the payment and confirmation flags
                                    int isPaid = Integer.parseInt(OH.getString("isPaid"));
                                    int isConfirm = Integer.parseInt(OH.getString("isConfirm"));

                                    oh.setIsPaid(isPaid);
                                    oh.setIsConfirm(isConfirm);

                                    // The status text depends only on isPaid being 0 or not. The
                                    // transfer fields are read from the response only when
                                    // isConfirm is 1 and are blanked when it is 0. Any other
                                    // isConfirm value leaves the transfer fields unset, and with
                                    // isPaid 0 it leaves the status unset too.
                                    if (isPaid == 0) {
                                        if (isConfirm == 0) {
                                            oh.setStatus("Belum Bayar, Belum Konfirmasi Pembayaran");
                                            oh.setTransferBank("");
                                            oh.setTransferName("");
                                            oh.setTransferAmount(0);
                                        } else if (isConfirm == 1) {
                                            oh.setStatus("Belum Bayar, Sudah Konfirmasi Pembayaran");
                                            oh.setTransferBank(OH.getString("TransferBank"));
                                            oh.setTransferName(OH.getString("TransferName"));
                                            oh.setTransferAmount(Integer.parseInt(OH.getString("TransferAmount")));
                                        }
                                    } else {
                                        oh.setStatus("Sudah Bayar");

                                        if (isConfirm == 0) {
                                            oh.setTransferBank("");
                                            oh.setTransferName("");
                                            oh.setTransferAmount(0);
                                        } else if (isConfirm == 1) {
                                            oh.setTransferBank(OH.getString("TransferBank"));
                                            oh.setTransferName(OH.getString("TransferName"));
                                            oh.setTransferAmount(Integer.parseInt(OH.getString("TransferAmount")));
                                        }
                                    }

                                    oh.setShippingMethod(OH.getString("ShippingMethod"));
                                    oh.setAdminComment(OH.getString("AdminComment"));

                                    // OrderID is cast from the raw value, so the server must send
                                    // it as a JSON string.
                                    oh.setOrderID(Integer.parseInt((String)OH.get("OrderID")));
                                }
                                else {
                                    // Without a header, the group gets OrderID 0, takes its date
                                    // from the element's own OrderDate, and sets no total, status
                                    // or transfer data.
                                    oh.setOrderID(0);

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy");
                                    Date parsedDate = null;
                                    try {
                                        parsedDate = sdf.parse(OrderObject.getString("OrderDate"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        // An element whose date does not parse is skipped.
                                        continue;
                                    }

                                    oh.setOrderDateStr(sdf2.format(parsedDate));
                                    oh.setResi("Tidak Ada Rekap Order");
                                    oh.setOrderDetail(arrOrderDetail);
                                }

                                // Reached only when the element parsed fully; the continue
                                // statements and the catch skip this add.
                                ExpListItems.add(oh);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A single refresh after the loop shows every group that was built.
                        ExpAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("ERROR"+error.toString());
                        Toast.makeText(mActivity,error.toString(),Toast.LENGTH_SHORT).show();
                        // The dialog is also dismissed on failure, after the error text is
                        // toasted.
                        pDialog.dismiss();
                    }
                });

        // Each attempt waits up to 30 seconds, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        recapOrder.setRetryPolicy(policy);

        // add the request object to the queue to be executed; the queue is made once and reused
        if (queue == null) queue = Volley.newRequestQueue(mActivity);
        queue.add(recapOrder);

        String StrDate = new SimpleDateFormat("dd-MMMM-yyyy").format(orderDate);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Calendar calendar = Calendar.getInstance();

        // Parsed before the switch, so even the date-picker item needs DayPerView to be numeric.
        int DayPerViewINT = Integer.parseInt(this.DayPerView);
        switch (item.getItemId()) {
            case R.id.itemRecapBefore:
                calendar.setTime(orderDate);
                // With DayPerView 7 the anchor moves back 7 days, keeping its time of day; the
                // forward item below adds the same amount.
                calendar.add(Calendar.DAY_OF_MONTH, DayPerViewINT * -1);  // number of days to go back
                orderDate = calendar.getTime();
                getOrder(orderDate);
                String d1 = new SimpleDateFormat("dd-MMMM-yyyy").format(this.orderDate);

                break;
            case R.id.itemRecapAfter:
                calendar.setTime(orderDate);
                calendar.add(Calendar.DAY_OF_MONTH, DayPerViewINT);  // number of days to add
                orderDate = calendar.getTime();
                getOrder(orderDate);
                String d2 = new SimpleDateFormat("dd-MMMM-yyyy").format(this.orderDate);
                break;
            case R.id.itemRecapDate:
                // Picking a date triggers onDateSet, which replaces orderDate and fetches.
                datePickerDialog.show();
                break;
            default:
                break;

        }
        // Returns the superclass's answer rather than true, even for the handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultCode is the result of activity
        if (resultCode == Activity.RESULT_OK) {
            ExpListItems.clear();
            ExpAdapter.notifyDataSetChanged();
            // Resets to the current moment, so the user goes back to today's window and not the
            // one they were viewing.
            orderDate = new Date();
            getOrder(orderDate);
        }

    }

    @Override
    public void btnConfirmOrder_onClick(String orderID, String ShippingMethod) {
        try {
            if (ShippingMethod.equals("")) {
                Intent shipping = new Intent(mActivity, ShippingMethodActivity.class);
                shipping.putExtra("OrderID",orderID);

                startActivityForResult(shipping, 1);
            }
            else {
                Intent konfirmasi = new Intent(mActivity, ConfirmationActivity.class);
                konfirmasi.putExtra("OrderID",orderID);
                startActivityForResult(konfirmasi, 1);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
