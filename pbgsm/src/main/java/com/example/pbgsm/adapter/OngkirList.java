package com.example.pbgsm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pbgsm.R;

/**
 * Supplies four fixed rows from the child_menu layout, with the title chosen by position in
 * getView. getItem and getItemId return null and 0. Only the last row, "Contact", hides its
 * separator.
 */
public class OngkirList extends BaseAdapter {
	
	Context ctx;
	
	public OngkirList(Context c) {
		// Caches the context, since this adapter can't
		// inflate View items on its own
		ctx = c;
	}

	public int getCount() {
		// Four rows means positions 0 to 3, matching the cases in getView.
		return 4;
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
			
		// Each case sets the separator's visibility because rows are recycled.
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
				title="Biodata";
				line.setVisibility(View.VISIBLE);
				break;
			case 3:
				title="Contact";
				// INVISIBLE keeps the separator's space, so the last row has the same height as
				// the others.
				line.setVisibility(View.INVISIBLE);
				break;
			
		}
		
		vNama.setText(title);
		return convertView;
	}

}
