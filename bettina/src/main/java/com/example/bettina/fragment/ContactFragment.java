/*
 * Inflates the fragment_contact layout and, once the activity exists, looks up eight of its views
 * into fields: four edit boxes and four text views. No text is set and no listener is attached
 * here. The rest of the declared view fields and the preferences field are never assigned in this
 * class.
 */
package com.example.bettina.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bettina.R;

public class ContactFragment extends Fragment {
	
	EditText vNama, vTelepon, vAlamat, vEmail;
	TextView vToko, vPhone1, vPhone2, vPhone3, vPhone4, vPilih;
	TextView vPin1, vPin2, vPin3, vPin4, vPin5;
	Activity mActivity;
	SharedPreferences sharedPreferences;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity is already non-null after super.onAttach, so this holds the same activity
		// that was passed in.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_contact, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState ) {
		super.onActivityCreated (savedInstanceState);
		
		// The lookups wait until onActivityCreated because getView returns the layout only after
		// onCreateView.
		vNama = (EditText) getView().findViewById(R.id.editText1);
		vTelepon = (EditText) getView().findViewById(R.id.editText2);
		vAlamat = (EditText) getView().findViewById(R.id.editText3);
		vEmail = (EditText) getView().findViewById(R.id.editText4);
		vToko = (TextView) getView().findViewById(R.id.textView1);
		vPhone1 = (TextView) getView().findViewById(R.id.textView3);
		vPhone4 = (TextView) getView().findViewById(R.id.textView8);
		vPin5 = (TextView) getView().findViewById(R.id.textpin5);
	}

	@Override
	public void onStart() {
		super.onStart();
		 
	}
	
}
