/*
 * Four-row menu adapter: each position gets a hard-coded title in the child_menu layout, with no
 * backing data, a null item and an ID of 0 for every row.
 */
package com.example.denna.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.denna.R;

public class OngkirList extends BaseAdapter {
	
	Context ctx;
	
	public OngkirList(Context ctx){
		this.ctx=ctx;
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
	public View getView(int pos, View view, ViewGroup parent) {
		String title = "";
		if(view==null){
			view=View.inflate(ctx, R.layout.child_menu, null);
		}
        
        TextView vNama = (TextView) view.findViewById(R.id.textView1);
        
        View line = view.findViewById(R.id.view1);
        
        // Positions 0 to 3 set the titles in order, and only the last row, Contact, hides its
        // divider. A position outside that range gets an empty title.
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
        	title = "Biodata";
        	line.setVisibility(View.VISIBLE);
        	break;
        case 3: 
        	title = "Contact";
        	line.setVisibility(View.INVISIBLE);
        	break;
        }
        
        vNama.setText(title);
        
		return view;
	}
}
