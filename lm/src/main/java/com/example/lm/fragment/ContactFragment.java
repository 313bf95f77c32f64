/*
 * Inflates the contact layout and, once the activity exists, binds some of its fields to the
 * EditText and TextView members; nothing further is done with them in this class.
 */
package com.example.lm.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lm.R;

public class ContactFragment extends Fragment {
	Activity mActivity;
	EditText vNama, vTelepon, vAlamat, vEmail;
	SharedPreferences sharedPreferences;
	/**
	 * Of these TextViews, only vToko, vPhone1, vPhone3, vPhone4 and vPin5 are looked up in
	 * onActivityCreated.
	 */
	TextView vToko, vPhone1, vPhone2, vPhone3, vPhone4, vPilih, vPin1, vPin2, vPin3, vPin4, vPin5;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		return view;
	}
	
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // The lookups run here rather than in onCreateView because getView() returns the
	        // inflated layout only after onCreateView has returned.
	        vNama = (EditText) getView().findViewById(R.id.editText1);
	        vTelepon = (EditText) getView().findViewById(R.id.editText2);
	        vAlamat = (EditText) getView().findViewById(R.id.editText3);
	        vEmail = (EditText) getView().findViewById(R.id.editText4);
	        vToko = (TextView) getView().findViewById(R.id.textView1);
	        vPhone1 = (TextView) getView().findViewById(R.id.textView3);
	        vPhone3 = (TextView) getView().findViewById(R.id.textView7);
	        vPhone4 = (TextView) getView().findViewById(R.id.textView8);
	        vPin5 = (TextView) getView().findViewById(R.id.textpin5);
	 }
	
	@Override
    public void onStart() {
        super.onStart();
        
    }

}
