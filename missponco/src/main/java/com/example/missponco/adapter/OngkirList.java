/*
 * Supplies a fixed four-row list with no backing data: each row inflates child_menu and gets a
 * label chosen purely by its position.
 */
package com.example.missponco.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.missponco.R;

public class OngkirList extends BaseAdapter{

	Context ctx;

	public OngkirList(Context ctx) {
		this.ctx = ctx;
	}
	
	
	@Override
	public int getCount() {
		// Row count is hard-coded and must match the cases in getView; any position past 3 falls
		// to default and shows an empty label.
		return 4;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		if (v == null) {
			v = View.inflate(ctx, R.layout.child_menu, null);
		}

		 
		TextView vNama = (TextView) v.findViewById(R.id.textView1);
		View vView	= v.findViewById(R.id.view1);
		String sNama = "";
		
		switch (pos) {
		case 0:
			sNama = "Product Ready";
			// Every case sets view1's visibility explicitly, because a recycled row that last
			// showed position 3 would otherwise stay invisible.
			vView.setVisibility(View.VISIBLE);
			break;
		case 1:
			sNama = "Product PO";
			vView.setVisibility(View.VISIBLE);
			break;
		case 2:
			sNama = "Biodata";
			vView.setVisibility(View.VISIBLE);
			break;
		case 3:
			sNama = "Contact";
			vView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		vNama.setText(sNama);

		
		return v;
	}
}
