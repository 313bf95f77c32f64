/*
 * Inflates the fragment_contact layout and, once the activity is created, looks up its edit fields
 * and several text views into members; this class reads none of them afterwards.
 */
package com.example.inparis.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.inparis.R;

public class ContactFragment extends Fragment {
	EditText vNama,vTelepon,vAlamat,vEmail;
	TextView vToko,vPilih,vPin1,vPin2,vPin3,vPin4,vPin5,vPhone1,vPhone2,vPhone3,vPhone4;	
	Activity mActivity;
	SharedPreferences sharedPreferences;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Stores the host activity at attach time, before any view lookups run.
		mActivity = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		
		// getView() is valid here because onCreateView has already returned the inflated layout.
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
	public void onStart()
	{
		super.onStart();
	}
}
