/*
 * Inflates R.layout.fragment_contact and, once the activity exists, looks up a few of its text
 * views by id. Nothing in this class sets or reads their contents.
 */
package com.example.denna.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.denna.R;

public class ContactFragment extends Fragment{
	Activity mActivity;
	
	EditText vNama,vTelepon,vAlamat,vEmail;
	TextView vToko,vPhone1,vPhone2,vPhone3,vPhone4,vPilih,vPin1,vPin2,vPin3,vPin4,vPin5;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity reference is taken from getActivity once attachment has happened.
		mActivity = getActivity();
	}
	
	SharedPreferences sharedPreferences;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The lookups wait until onActivityCreated, because getView returns the view inflated in
		// onCreateView only after that method has run.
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
