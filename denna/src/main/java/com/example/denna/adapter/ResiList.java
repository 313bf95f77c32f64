/*
 * Backs a list view with one row per Resi. getView reuses a recycled row when it is given one and
 * inflates child_resi otherwise, then sets both text fields on every call so no earlier row's text
 * remains.
 */
package com.example.denna.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.denna.R;
import com.example.denna.modeldata.Resi;

import java.util.ArrayList;

/**
 * One row per Resi: its order date and receipt number. The list is held by reference.
 */
public class ResiList extends BaseAdapter {
	Context ctx;
	ArrayList<Resi> list;

	public ResiList(Context ctx, ArrayList<Resi> data){
		this.ctx=ctx;
		list=data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so an entry's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		if(v==null){
			v=View.inflate(ctx, R.layout.child_resi, null);
		}
		TextView vDate=(TextView) v.findViewById(R.id.textViewResiDate);
		vDate.setText("Tanggal: " + list.get(pos).getOrderDate());
		TextView vResi=(TextView) v.findViewById(R.id.textViewResi);
		vResi.setText("Resi: " + list.get(pos).getResiID());
		return v;
	}
}
