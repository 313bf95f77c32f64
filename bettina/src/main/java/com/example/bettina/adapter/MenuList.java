/*
 * Supplies the seven fixed rows of the main menu, each built from the child_menu layout with a
 * title chosen by position and a divider line. No data backs the rows: getItem returns null and
 * getItemId returns 0 for every position, so callers can work only from the position.
 */
package com.example.bettina.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bettina.R;

public class MenuList extends BaseAdapter {
	Context ctx = null;
	
	public MenuList(Context c){
		ctx = c;
	}
	
	public int getCount() {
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
		
		// A recycled row is reused as it is; the switch below resets both the title and the
		// divider visibility, so nothing from another position remains.
		if (convertView == null){
		    convertView = View.inflate(ctx, R.layout.child_menu, null);
		}
		
		TextView vNama = (TextView)convertView.findViewById(R.id.textView1);
		View line = convertView.findViewById(R.id.view1);
		
		// Position 0 is "Product Ready" and position 6 is "Contact". Only the last row makes its
		// divider INVISIBLE, which hides the line but keeps its space in the layout.
		switch (position) {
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
