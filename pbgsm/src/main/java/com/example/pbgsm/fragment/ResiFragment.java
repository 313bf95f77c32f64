/*
 * Fetches and lists shipment receipt entries for this store and device. onActivityCreated builds
 * the list and adapter, shows a progress dialog and posts StoreID and DeviceID as JSON to
 * selectResi. The reply array fills the list with each element's OrderDate and Resi. An empty
 * reply shows txtTidakAdaResi instead. mActivity is held between onAttach and onDetach.
 */
package com.example.pbgsm.fragment;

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
import com.example.pbgsm.R;
import com.example.pbgsm.adapter.ResiList;
import com.example.pbgsm.modeldata.Resi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResiFragment extends Fragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Shared with the ResiList adapter; onResponse appends to it, then notifies the adapter.
     */
    ArrayList<Resi> list;
    Activity mActivity;
    ListView lvList;
    ProgressDialog pDialog;
    ResiList mResi;
    TextView txtTidakAdaResi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_resi, container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Cleared again in onDetach, which is why the error listener checks for null before
        // showing a toast.
        mActivity=getActivity();
    }

    @Override
    public void onDetach(){
        super.onDetach();
        mActivity=null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list=new ArrayList<Resi>();
        pDialog = new ProgressDialog(mActivity, R.style.progress_bar_style);
        // The dialog is dismissed on both success and error, or when the view goes.
        pDialog.show();
        txtTidakAdaResi = (TextView)mActivity.findViewById(R.id.txtTidakAdaResi);
        lvList=(ListView) mActivity.findViewById(R.id.listViewResi);
        mResi=new ResiList(mActivity, list);
        lvList.setAdapter(mResi);
        lvList.setOnItemClickListener(this);
        // Read here: getBody runs on Volley's thread, maybe after onDetach.
        final String storeID = getString(R.string.STORE_ID);
        final String deviceID = Settings.Secure.getString(mActivity.getContentResolver(),Settings.Secure.ANDROID_ID);
        // A JsonArrayRequest built without a body. The overrides of getMethod and getBody below
        // turn it into a POST carrying a JSON object.
        JsonArrayRequest request=new JsonArrayRequest( getString(R.string.HOST_CONFIG)+"selectResi" ,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                pDialog.dismiss();
                System.out.println(response.toString());

                // The try is per element, so a malformed entry is skipped and the rest are kept.
                for (int i=0; i<response.length(); i++){

                    try {
                        JSONObject obj=response.getJSONObject(i);
                        Resi resi=new Resi();
                        resi.setOrderDate(obj.getString("OrderDate"));

                        resi.setResiID(obj.getString("Resi"));

                        list.add(resi);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Emptiness is judged from the reply length, not the list. A non-empty reply whose
                // entries all fail to parse hides the message and leaves the list empty.
                if(response.length()<1){
                    txtTidakAdaResi.setVisibility(View.VISIBLE);


                }else{
                    txtTidakAdaResi.setVisibility(View.GONE);
                }


                mResi.notifyDataSetChanged();
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mActivity != null) Toast.makeText(mActivity,"Error. Coba kembali", Toast.LENGTH_SHORT).show();

                pDialog.dismiss();
            }
        })
        {
            @Override
            public int getMethod() {
                // Forces POST regardless of how the request was constructed.
                return Method.POST;
            }

            @Override
            public byte[] getBody() {
                try {

                    // Built from the values captured on the main thread, so it does not touch the
                    // fragment or the activity.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("StoreID", storeID);
                        json.put("DeviceID", deviceID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If UTF-8 were unsupported, getBody would return null and the request would
                    // go out with no body.
                    return json.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }

            }
        }; System.out.println(list.size()+"size");
        // Each attempt may wait 30 s. Retry count and backoff use Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Each call of onActivityCreated creates a new request queue for this one request.
        Volley.newRequestQueue(mActivity).add(request);


        lvList.setOnScrollListener(this);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pDialog is created in onActivityCreated, so this relies on that having run before the
        // view is destroyed.
        pDialog.dismiss();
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
