/*
 * Fixed seven-row menu adapter: each position gets a hard-coded title in the child_menu layout. No
 * data backs the rows, so getItem returns null and every item ID is 0.
 */
package com.example.denna.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.denna.R;

public class MenuList extends BaseAdapter {
	
	Context ctx;
	
	public MenuList(Context ctx){
		this.ctx=ctx;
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
	public View getView(int pos, View view, ViewGroup parent) {
		String title = "";
		// Recycled rows are reused as they are, because both the title and the divider visibility
		// are set again below.
		if(view==null){
			view=View.inflate(ctx, R.layout.child_menu, null);
		}
        
        TextView vNama = (TextView) view.findViewById(R.id.textView1);
        
        View line = view.findViewById(R.id.view1);
        
        // Positions 0 to 6 map to the titles in order. The divider line shows under every row
        // except the last, where INVISIBLE hides it but keeps its space.
        switch(pos){
        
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
        
		return view;
	}
	
}
