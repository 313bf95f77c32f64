/*
 * Supplies four fixed rows in the child_menu layout, titled Product Ready, Product PO, Biodata and
 * Contact by position. getItem returns null and every id is 0, so only the position identifies a
 * row.
 */
package com.example.lm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lm.R;

public class OngkirList extends BaseAdapter{
	Context ctx;
	public OngkirList(Context ctx) {
		this.ctx =ctx;
	}
	
	@Override
	public int getCount() {
		return 4;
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
	public View getView(int pos, View convertArg, ViewGroup parent) {
		View convertView = convertArg;
		if(convertArg == null) {
			convertView = View.inflate(ctx, R.layout.child_menu, null);
		}
		TextView vNama = (TextView) convertView.findViewById(R.id.textView1);
		View line = convertView.findViewById(R.id.view1);
		String title="";
		
		// Position 3, the last row, makes its divider invisible. The others set it visible, so a
		// recycled view from the last row gets its divider back.
		switch(pos)
		{
			case 0:
				title = "Product Ready";
				line.setVisibility(View.VISIBLE);
				break;
			case 1:
				title = "Product PO";
				line.setVisibility(View.VISIBLE);
				break;
			case 2:
				title = "Biodata";
				line.setVisibility(View.VISIBLE);
				break;
			case 3:
				title = "Contact";
				line.setVisibility(View.INVISIBLE);
				break;
		}
		vNama.setText(title);
		return convertView;
	}

}
