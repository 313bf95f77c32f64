/*
 * Supplies a fixed seven-row menu of titles to a list view. Each row is inflated from one layout
 * holding a text and a divider line. getView maps positions 0 to 6 to titles. No backing data
 * exists, so getItem returns null and every item ID is 0.
 */
package com.example.Dress2Impress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.Dress2Impress.R;

public class MenuList extends BaseAdapter {
	Context ctx;

	public MenuList(Context context) {
		this.ctx = context;
	}

	public int getCount() {
		// The count must match the cases in getView; a position past 6 would get an empty title.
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
        
        // Each case sets the divider's visibility explicitly because rows are recycled. Only the
        // last row, position 6, hides its divider, so a reused view from that row gets its line
        // back at any other position.
        switch (position){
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
