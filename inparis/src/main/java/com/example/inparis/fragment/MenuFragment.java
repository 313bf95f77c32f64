/*
 * Builds the menu list and forwards each tap to the host activity, which onAttach captures as the
 * listener before any tap can arrive.
 */
package com.example.inparis.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.inparis.R;
import com.example.inparis.adapter.MenuList;

/**
 * Lists the MenuList entries. Rows count from 0 and the host's cases from 1, so row r is reported
 * as r + 1.
 */
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	OnMenuButtonListener mCallback;

	public interface OnMenuButtonListener {
		void onMenuSelected(int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnMenuButtonListener; otherwise this cast throws
		// ClassCastException on attach.
		mCallback = (OnMenuButtonListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must itself be a ListView, since the inflated view is cast and
		// returned directly.
		ListView lvMenu = (ListView) inflater.inflate(R.layout.fragment_menu, container, false);
		lvMenu.setAdapter(new MenuList(getActivity()));
		lvMenu.setOnItemClickListener(this);
		return lvMenu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the third row, position 2, sends 3.
		mCallback.onMenuSelected(position + 1);
	}
}
