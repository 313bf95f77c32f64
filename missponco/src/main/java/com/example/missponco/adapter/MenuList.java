/*
 * A fixed seven-row adapter for the main menu. getView picks each row's title by position and
 * shows the divider line under every row except the last. getItem and getItemId carry no data
 * (null and 0), so listeners have to work from the position.
 */
package com.example.missponco.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.missponco.R;

public class MenuList extends BaseAdapter {
	Context ctx;
	public MenuList(Context context) {
		ctx = context;
	}
	@Override
	public int getCount() {
		//7 menu
		return 7;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// Recycled rows are reused; every case sets both the title and the divider, so nothing
			// carries over.
			vi = View.inflate(ctx, R.layout.child_menu, null);
		}
		TextView vNama = (TextView) vi.findViewById(R.id.textView1);
		View line = vi.findViewById(R.id.view1);
		String title = "";
		switch(position){
			case 0:
				title = "Product Ready";
				line.setVisibility(View.VISIBLE);
				break;
			case 1:
				title= "Product PO";
				line.setVisibility(View.VISIBLE);
				break;
			case 2:
				title = "Rekap Order";
				line.setVisibility(View.VISIBLE);
				break;
			case 3:
				title = "Histori Order";
				line.setVisibility(View.VISIBLE);
				break;
			case 4:
				title = "Resi";
				line.setVisibility(View.VISIBLE);
				break;
			case 5:
				title = "Biodata";
				line.setVisibility(View.VISIBLE);
				break;
			case 6:
				title = "Contact";
				// INVISIBLE rather than GONE keeps the divider's space, so the last row has the
				// same height as the others.
				line.setVisibility(View.INVISIBLE);
				break;
		}
		vNama.setText(title);
		return vi;
	}
}
