/*
 * Displays the fragment_contact layout and, once the host activity is created, looks up several of
 * its views into fields; it performs no loading or input handling.
 */
package com.example.missponco.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.missponco.R;

public class ContactFragment  extends Fragment 
{
	Activity mActivity;
	
	EditText vNama, vTelepon, vAlamat, vEmail;
	TextView vPhone1,vPhone2,vPhone3,vPhone4;
	TextView vPin1,vPin2,vPin3,vPin4,vPin5;
	TextView vToko, vPilih;
	
	SharedPreferences sharedPreferences;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity is taken from getActivity(), which is already set once super.onAttach returns.
		mActivity = getActivity();
	}
	 
	/**
	 * Set Content dari Layout XML
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_contact, container, false);
	}
	
	/**
	 * Untuk Mengatur variable yang akan digunakan menjadi global
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// getView() returns the layout from onCreateView here, since onActivityCreated runs after
		// it.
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
