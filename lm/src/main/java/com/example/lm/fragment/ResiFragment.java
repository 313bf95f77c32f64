/*
 * Loads records with an order date and an ID for this store and device and shows them in a list.
 * onAttach keeps the host activity, and onActivityCreated shows a progress dialog, binds a
 * ResiList adapter to the shared list and queues a POST to the selectResi endpoint. The response
 * listener appends one Resi per JSON element, switches the empty-message view and refreshes the
 * adapter. The error listener toasts only while attached, and both listeners dismiss the dialog,
 * as does onDestroyView.
 */
package com.example.lm.fragment;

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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.lm.R;
import com.example.lm.adapter.ResiList;
import com.example.lm.modeldata.Resi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onActivityCreated registers this fragment as the list's click and scroll listener; those
 * handlers have empty bodies.
 */
public class ResiFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    ProgressDialog pDialog;
    ListView lvList;
    TextView txtTidakAdaResi;

    /**
     * The adapter is built around this same list object, so rows appended in onResponse appear
     * once notifyDataSetChanged runs.
     */
    ArrayList<Resi> list;
    ResiList mResi;
    Activity mActivity;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public ResiFragment(){

    }

    /**
     * The last argument is false because the framework adds the returned view to container itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_resi,container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity holds the host from attach until onDetach clears it. The request's callbacks
        // may run after that, so they check it or use values read when the request was built.
        this.mActivity= getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity=null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the progress dialog from staying on screen after the fragment's
        // views are gone.
        pDialog.dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh list on each view creation means rows from an earlier view are not carried over.
        list = new ArrayList<>();

        pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
        pDialog.show();

        // These lookups go through the activity, so they rely on the fragment layout being part of
        // the activity's view hierarchy by now.
        txtTidakAdaResi = (TextView)mActivity.findViewById(R.id.txtTidakAdaResi);
        lvList = (ListView)mActivity.findViewById(R.id.listViewResi);
        mResi = new ResiList(mActivity,list);
        lvList.setAdapter(mResi);
        lvList.setOnItemClickListener(this);

            // getBody runs on Volley's thread, possibly after onDetach, so it sends these.
            final String storeId = getString(R.string.STORE_ID);
            final String deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // No separator is inserted before "selectResi", so HOST_CONFIG has to end with its
            // own. getMethod and getBody below turn this request into a POST with a JSON body.
            JsonArrayRequest jsonReq = new JsonArrayRequest(getString(R.string.HOST_CONFIG)+"selectResi", new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    pDialog.dismiss();

                    JSONObject obj;
                    Resi rs;
                    System.out.println(response.toString());
                    // A JSONException skips only that element. For example, with three elements
                    // where the middle one lacks "Resi", it is never added and the list gets two
                    // rows.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            obj = response.getJSONObject(i);
                            rs = new Resi();

                            rs.setOrderDate(obj.getString("OrderDate"));
                            rs.setResiID(obj.getString("Resi"));

                            list.add(rs);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // This test uses the raw response length, not list size, so a non-empty array
                    // whose elements all fail to parse still hides the message.
                    if (response.length() < 1) {
                        txtTidakAdaResi.setVisibility(View.VISIBLE);
                    } else {
                        txtTidakAdaResi.setVisibility(View.GONE);
                    }
                    // A single notification after the loop makes the adapter redraw once for all
                    // appended rows.
                    mResi.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.toString());
                    // mActivity is null after onDetach, and a toast needs a context.
                    if (mActivity != null) {
                        Toast.makeText(mActivity,error.toString(),Toast.LENGTH_SHORT).show();
                    }
                    pDialog.dismiss();

                }
            }) {
                @Override
                public byte[] getBody() {
                    try {
                        JSONObject obj = new JSONObject();
                        try{
                            obj.put("StoreID",storeId);
                            obj.put("DeviceID", deviceId);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                        return obj.toString().getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        uee.printStackTrace();
                        return null;
                    }
                }

                @Override
                public int getMethod() {
                    return Method.POST;
                }
            };

        // This prints 0, because the request has only been built; rows arrive later in onResponse.
        System.out.println(list.size()+ "size");
            int socketTimeout = 30000;//30 seconds
            // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier per retry, so
            // the first try waits 30 s and the single retry waits 60 s.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jsonReq.setRetryPolicy(policy);
            // Each call creates its own request queue rather than sharing one.
            Volley.newRequestQueue(mActivity).add(jsonReq);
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

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
