package com.example.pbgsm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pbgsm.R;

/**
 * Supplies seven fixed menu rows from the child_menu layout. The count is hardcoded and getView
 * picks each title by position, while getItem and getItemId return null and 0. Every row shows its
 * separator view except the last, "Contact".
 */
public class MenuList extends BaseAdapter {
	
	Context ctx;
	
	public MenuList(Context c) {
		// Caches the context, since this adapter can't
		// inflate View items on its own
		ctx = c;
	}

	public int getCount() {
		// Must match the cases in getView: seven rows means positions 0 to 6, and each has a
		// title.
		return 7;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String title = "";
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.child_menu, null);
		}
		
		TextView vNama = (TextView) convertView.findViewById(R.id.textView1);
		View line = convertView.findViewById(R.id.view1);
			
		// Visibility is set in every case because a recycled row may carry the previous row's
		// setting.
		switch(position){
			case 0:
				title="Product Ready";
				line.setVisibility(View.VISIBLE);
				break;
			case 1:
				title="Product PO";
				line.setVisibility(View.VISIBLE);
				break;
			case 2:
				title="Rekap Order";
				line.setVisibility(View.VISIBLE);
				break;
			case 3:
				title="Histori Order";
				line.setVisibility(View.VISIBLE);
				break;
			case 4:
				title="Resi";
				line.setVisibility(View.VISIBLE);
				break;
			case 5:
				title="Biodata";
				line.setVisibility(View.VISIBLE);
				break;
			case 6:
				title="Contact";
				// INVISIBLE hides the last separator while keeping its space, so row heights stay
				// equal.
				line.setVisibility(View.INVISIBLE);
				break;
			
		}
		
		vNama.setText(title);
		return convertView;
	}

}
