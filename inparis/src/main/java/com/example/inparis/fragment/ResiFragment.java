/*
 * Fetches this store's and this device's Resi entries once, when the activity is created, and
 * shows them in a list, with a text view shown instead when the server returns none.
 * onActivityCreated builds the list, the ResiList adapter, a progress dialog and a POST request to
 * selectResi. onResponse fills the shared list and notifies the adapter. mActivity is cleared in
 * onDetach, and the error callback checks it before showing a toast.
 */
package com.example.inparis.fragment;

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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.inparis.R;
import com.example.inparis.adapter.ResiList;
import com.example.inparis.modeldata.Resi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResiFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
    /**
     * Set in onAttach and cleared in onDetach; a callback arriving later sees null here.
     */
    Activity mActivity;
    ArrayList<Resi> list;
    ResiList mResi;
    ListView lvList;
    ProgressDialog pDialog;
    TextView txtTidakAdaResi;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resi, container, false);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = this.getActivity();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // pDialog is created in onActivityCreated, so this assumes the view got that far;
        // dismissing here stops the dialog from outliving the screen if the request is still
        // pending.
        pDialog.dismiss();
    }

    @Override
    public void onDetach(){
        super.onDetach();
        mActivity = null;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh list and adapter are built each time the activity is created, so earlier rows
        // are not carried over.
        list = new ArrayList<Resi>();
        pDialog = new ProgressDialog(mActivity,R.style.progress_bar_style);
        // The progress dialog is shown before the request and dismissed in both the success and
        // the error callback, or in onDestroyView when the screen is left first.
        pDialog.show();

        txtTidakAdaResi = (TextView) mActivity.findViewById(R.id.txtTidakAdaResi);
        lvList = (ListView) mActivity.findViewById(R.id.listViewResi);
        mResi = new ResiList(mActivity, list);
        lvList.setAdapter(mResi);
        lvList.setOnItemClickListener(this);
        // This JsonArrayRequest constructor takes no body. getMethod and getBody below turn it
        // into a POST with a JSON body, built from values read here, as getBody runs on Volley's
        // thread, maybe after onDetach.
        final String storeID = getString(R.string.STORE_ID);
        final String deviceID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        JsonArrayRequest request = new JsonArrayRequest(getString(R.string.HOST_CONFIG) + "selectResi",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        pDialog.dismiss();
                        System.out.println(response.toString());
                        // An element missing OrderDate or Resi is logged and skipped; the others
                        // are still added.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject obj;
                            try {
                                obj = response.getJSONObject(i);
                                Resi resi = new Resi();
                                resi.setOrderDate(obj.getString("OrderDate"));
                                resi.setResiID(obj.getString("Resi"));
                                list.add(resi);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The choice depends on the size of the raw response, not on how many rows
                        // were added. An array whose elements all failed to parse still hides the
                        // empty-state text.
                        if (response.length() < 1) {
                            txtTidakAdaResi.setVisibility(View.VISIBLE);
                        } else {
                            txtTidakAdaResi.setVisibility(View.GONE);
                        }
                        mResi.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (mActivity != null) {
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
            }
        }) {

            @Override
            public int getMethod() {
                return Method.POST;
            }

            @Override
            public byte[] getBody() {
                try {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("StoreID", storeID);
                        json.put("DeviceID", deviceID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The body is a UTF-8 JSON object with StoreID and DeviceID, for example
                    // {"StoreID":"...","DeviceID":"..."}.
                    return json.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }
                return null;
            }
        };
        System.out.println(list.size() + "size");
        // A 30-second timeout with one retry and a backoff multiplier of 1, the same policy as the
        // order request.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // A new request queue is created on each call rather than being kept in a field.
        Volley.newRequestQueue(mActivity).add(request);

        lvList.setOnScrollListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
