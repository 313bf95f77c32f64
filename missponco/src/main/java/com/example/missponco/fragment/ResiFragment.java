/*
 * Lists the receipt records (Resi) that the server returns for this device and store.
 * onActivityCreated sets up the ResiList adapter over a shared list and shows a progress dialog.
 * It then sends a POST whose body and URL both carry the store ID and the Android ID. The response
 * fills the list and toggles an empty-state text. onAttach stores the activity, and onDetach
 * clears it; the error listener checks for that null. onDestroyView dismisses the dialog in case
 * the request is still running.
 */
package com.example.missponco.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.missponco.R;
import com.example.missponco.adapter.ResiList;
import com.example.missponco.modeldata.Resi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResiFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    ResiList mResi;

    Activity mActivity;

    ProgressDialog pDialog;

    /**
     * The adapter wraps this same list, so adding items and calling notifyDataSetChanged refreshes
     * the view.
     */
    ArrayList<Resi> list;

    ListView lvList;

    /**
     * Visible only when the response array is empty.
     */
    TextView txtTidakAdaResi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_resi, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the reference is what the error listener's null check relies on.
        mActivity = null;// clean up
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running when the view goes must not leave its dialog on screen.
        pDialog.dismiss();
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        list = new ArrayList<Resi>();
        pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
        // Shown before the request is sent. Either the success or the error listener dismisses it,
        // or onDestroyView when the view goes first.
        pDialog.show();

        // Views are looked up through the activity, which finds this fragment's views because they
        // are attached by the time onActivityCreated runs.
        txtTidakAdaResi = (TextView)mActivity.findViewById(R.id.txtTidakAdaResi);

        lvList = (ListView)mActivity.findViewById(R.id.listViewResi);
        mResi = new ResiList(mActivity,list);
        lvList.setAdapter(mResi);
        lvList.setOnItemClickListener(this);
//EXECUTE PROCESS
        final String sID = Settings.Secure.getString(mActivity.getContentResolver(),Settings.Secure.ANDROID_ID); //Seluruh Resi Berdasarkan sID
        // Declared final, as is sID, because the anonymous request reads both inside getBody.
        final String storeID = getString(R.string.Store);
        String URLRESI = getString(R.string.URL) + "selectResi/" + sID + "/" + storeID;

        // This constructor alone would make a GET with no body; the getMethod and getBody
        // overrides below turn it into a POST with a JSON body.
        JsonArrayRequest request = new JsonArrayRequest(URLRESI,
            new Response.Listener<JSONArray>() {
                @Override

                public void onResponse(JSONArray response) {

                    pDialog.dismiss();
                    System.out.println(response.toString());
                    // Each element becomes one Resi; an element missing OrderDate or Resi is
                    // dropped by the catch.
                    for(int i=0;i< response.length();i++){
                        JSONObject obj = null;
                        try {
                            obj = response.getJSONObject(i);


                            Resi mDataResi = new Resi();
                            mDataResi.setOrderDate(obj.getString("OrderDate"));
                            mDataResi.setResiID(obj.getString("Resi"));

                            list.add(mDataResi);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Decided by the raw response length, so if every element fails to parse, the
                    // list stays empty and the empty text stays hidden.
                    if (response.length() < 1) {
                        txtTidakAdaResi.setVisibility(View.VISIBLE);
                    } else {
                        txtTidakAdaResi.setVisibility(View.GONE);
                    }

                    mResi.notifyDataSetChanged();
                }

            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // After onDetach there is no activity to show the toast on.
                    if (mActivity != null) Toast.makeText(mActivity,"Error. Coba kembali",Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                }
            }) {

            @Override
            public byte[] getBody() {
                try {

                    JSONObject json = new JSONObject();
                    try {
                        // Runs on Volley's thread, so it uses the values read when the request was built.
                        json.put("StoreID", storeID);
                        json.put("DeviceID", sID) ;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Encoded as UTF-8; if that throws, null is returned and the request has no
                    // body.
                    return json.toString().getBytes("utf-8");

                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }

                return null;
            }
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }
        };

        // The request is asynchronous, so the list is still empty when this prints.
        System.out.println(list.size()+"size");

        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        // A new request queue is made each time onActivityCreated runs.
        Volley.newRequestQueue(mActivity).add(request);

        // The scroll and item-click callbacks registered here have empty bodies.
        lvList.setOnScrollListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
