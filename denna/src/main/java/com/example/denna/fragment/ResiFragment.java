/*
 * Fetches this store's and device's Resi records with one POST to selectResi when the activity is
 * created, and lists each record's date and Resi value in a ListView. A text view is shown in
 * place of the list when the reply array is empty. The progress dialog opens before the request
 * and closes in either callback or when the view is destroyed. The POST body is built in getBody
 * from IDs read on the main thread before the request is queued.
 */
package com.example.denna.fragment;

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
import com.example.denna.R;
import com.example.denna.adapter.ResiList;
import com.example.denna.modeldata.Resi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResiFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {


    /**
     * Set in onAttach and cleared in onDetach, so a callback arriving after detach sees null; the
     * error listener checks for that.
     */
    Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        mActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that is still pending must not leave the dialog over a screen that is gone.
        pDialog.dismiss();
    }

    /**
     * The adapter mResi holds this same list, so rows added in onResponse show after
     * notifyDataSetChanged.
     */
    ArrayList<Resi> list;
    ProgressDialog pDialog;
    ResiList mResi;
    ListView lvList;
    TextView txtTidakAdaResi;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = new ArrayList<Resi>();
        pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
        // The dialog is shown before the request and dismissed in both the success and the error
        // callback, or in onDestroyView when the screen goes first.
        pDialog.show();
        txtTidakAdaResi = (TextView) mActivity.findViewById(R.id.txtTidakAdaResi);
        lvList = (ListView) mActivity.findViewById(R.id.listViewResi);
        mResi = new ResiList(mActivity, list);
        lvList.setAdapter(mResi);
        lvList.setOnItemClickListener(this);
        // Read here on the main thread: getBody runs on Volley's thread, maybe after onDetach.
        final String storeID = getString(R.string.STORE_ID);
        final String deviceID = Settings.Secure.getString(mActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        JsonArrayRequest request = new JsonArrayRequest
                (getString(R.string.HOST_CONFIG) + "selectResi", new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        pDialog.dismiss();
                        System.out.println(response.toString());
                        // A JSONException in one element skips only that element; the rest are
                        // still added.
                        for (int i = 0; i < response.length(); i++) {


                            try {
                                JSONObject obj = response.getJSONObject(i);

                                Resi resi = new Resi();
                                resi.setOrderDate(obj.getString("OrderDate"));
                                resi.setResiID(obj.getString("Resi"));

                                list.add(resi);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        // Visibility depends on the raw reply length, not on how many elements
                        // were added to the list.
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
                        if (mActivity != null)
                            Toast.makeText(mActivity, error.toString(), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                }) {
            // Sends the store and device IDs as the JSON POST body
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
                    // The JSON text is sent as UTF-8 bytes; if putting a key fails, the body goes
                    // out without that key.
                    return json.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }

            @Override
            public int getMethod() {
                // Overriding getMethod makes Volley send a POST, so the body from getBody is
                // transmitted.
                return Method.POST;
            }
        };
        System.out.println(list.size() + "size");

        // A 30000 ms timeout, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000; // 30 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);
        // A new request queue is created each time onActivityCreated runs.
        Volley.newRequestQueue(mActivity).add
                (request);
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
