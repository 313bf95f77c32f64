/*
 * Loads this device's resi entries for the store once, when the activity is created, and lists
 * each one with its order date; a text view appears when the server returns none. One POST
 * request, its body built in getBody, fills the adapter's shared list in the response callback. A
 * progress dialog covers the load and is dismissed on response, on error, or when the view is
 * destroyed. mActivity is cleared on detach and checked before the error toast.
 */
package com.example.bettina.fragment;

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
import com.example.bettina.R;
import com.example.bettina.adapter.ResiList;
import com.example.bettina.modeldata.Resi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResiFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    Activity mActivity;
    ListView lvList;
    TextView txtTidakAdaResi;
    /**
     * Shared with the ResiList adapter, which shows whatever the response callback adds here.
     */
    ArrayList<Resi> list;
    ResiList mResi;
    ProgressDialog pDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_resi, container, false);
        return v;
    }
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = getActivity();
    }
    @Override
    public void onDetach(){
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // A request still pending must not leave its dialog over the next screen.
        pDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list, the dialog and the adapter are set up before the request is queued, because
        // its callbacks use all three.
        list = new ArrayList<Resi>();
        pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
        pDialog.show();
        txtTidakAdaResi = (TextView)mActivity.findViewById(R.id.txtTidakAdaResi);
        lvList = (ListView) mActivity.findViewById(R.id.listViewResi);
        mResi = new ResiList(mActivity,list);
        lvList.setAdapter(mResi);
        lvList.setOnItemClickListener(this);
        // Final so that getBody, run on Volley's thread, needs no mActivity, which onDetach clears.
        final String sID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String storeID = getString(R.string.STORE_ID);
        // The device and store IDs go in the path and also in the body built by getBody.
        String url = getString(R.string.HOST_CONFIG)+"selectResi/"+sID+"/"+storeID;
        // Built with only a URL, which Volley treats as a GET with no body, so getMethod and
        // getBody are overridden below to send a POST with JSON.
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                pDialog.dismiss();
                System.out.println(response.toString());
                // Entries are read one by one; one with a missing field is skipped without
                // stopping the others.
                for(int i = 0;i<response.length();i++){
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
                // Decided by the length of the raw response, not by how many entries were added.
                if(response.length()<1){
                    txtTidakAdaResi.setVisibility(View.VISIBLE);
                }
                else{
                    txtTidakAdaResi.setVisibility(View.GONE);
                }
                mResi.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After onDetach there is no screen left to tell.
                if (mActivity != null)
                    Toast.makeText(mActivity,"Error. Coba kembali",Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }){
            @Override
            public byte[] getBody(){

                try {

                    JSONObject json  = new JSONObject();
                    try {
                        json.put("StoreID", storeID);
                        json.put("DeviceID", sID);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return json.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };

        System.out.println(list.size()+"size");
        int socketTimeout = 30000;
        // Same policy as the order screen: 30 seconds, then one retry that Volley gives 60
        // seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        // A fresh request queue is made for this single load.
        Volley.newRequestQueue(mActivity).add(request);

        lvList.setOnScrollListener(this);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
