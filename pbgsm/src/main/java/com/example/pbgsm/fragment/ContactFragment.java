/*
 * Screen that inflates fragment_contact and, once the activity exists, looks up some of its text
 * and edit fields into members. No values are loaded or written here, so the layout's own content
 * is what the user sees.
 */
package com.example.pbgsm.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.pbgsm.R;

public class ContactFragment extends Fragment {
	Activity mActivity;
	SharedPreferences sharedPreferences;
	
	TextView vToko;
	EditText vNama;
	EditText vEmail;
	EditText vAlamat;
	EditText vTelepon;
	TextView vPin1;
	TextView vPin2;
	TextView vPin3;
	TextView vPin4;
	TextView vPin5;
	TextView vPhone1;
	TextView vPhone2;
	TextView vPhone3;
	TextView vPhone4;
	TextView vPilih;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_contact, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up here rather than in onCreateView because getView returns the
		// inflated layout only after onCreateView has returned.
		vNama=(EditText) getView().findViewById(R.id.editText1);
		vTelepon=(EditText) getView().findViewById(R.id.editText2);
		vAlamat=(EditText) getView().findViewById(R.id.editText3);
		vEmail=(EditText) getView().findViewById(R.id.editText4);
		vToko=(TextView) getView().findViewById(R.id.textView1);
		vPhone1=(TextView) getView().findViewById(R.id.textView3);
		vPhone4=(TextView) getView().findViewById(R.id.textView8);
		vPin5=(TextView) getView().findViewById(R.id.textpin5);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
