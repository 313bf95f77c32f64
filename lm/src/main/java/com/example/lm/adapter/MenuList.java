/*
 * Supplies seven fixed menu rows, each a child_menu view whose title is chosen by position 0 to 6,
 * from Product Ready to Contact. Items carry no data: getItem returns null and every id is 0, so
 * callers must work from the position.
 */
package com.example.lm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lm.R;

public class MenuList extends BaseAdapter{
	Context ctx;
	public MenuList(Context ctx) {
		this.ctx =ctx;
	}
	
	@Override
	public int getCount() {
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
	public View getView(int pos, View convertArg, ViewGroup parent) {
		View convertView = convertArg;
		if(convertArg == null) {
			convertView = View.inflate(ctx, R.layout.child_menu, null);
		}
		TextView vNama = (TextView) convertView.findViewById(R.id.textView1);
		View line = convertView.findViewById(R.id.view1);
		// Every row except position 6 shows its divider line; position 6 makes it invisible while
		// keeping its space. Setting the line in each case also resets recycled views.
		String title="";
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
			line.setVisibility(View.INVISIBLE);
			break;
		}
		vNama.setText(title);
		return convertView;
	}

}
