/*
 * Supplies a fixed four-row menu to an Android list: each row inflates child_menu and takes its
 * label and view1 visibility from its position alone, with no backing data.
 */
package com.example.Dress2Impress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.Dress2Impress.R;

public class OngkirList extends BaseAdapter {
	Context ctx;
	
	public OngkirList(Context ctx) {
		this.ctx = ctx;
	}
	
	@Override
	public int getCount() {
		// The count is fixed to match the four positions handled by the switch in getView.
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
	public View getView(int position, View v, ViewGroup parent) 
	{
		// A recycled row is reused as it is; only the label and the view1 visibility are reset
		// below.
		if (v == null) 
		{
            v = View.inflate(ctx, R.layout.child_menu, null);
		}
		
		TextView vNama = (TextView)v.findViewById(R.id.textView1);
		View view = v.findViewById(R.id.view1);
		
		String sNama = "";
		// Each case sets view1's visibility explicitly because a recycled row may still hold the
		// state set for another position; only the last row, Contact, hides it, and INVISIBLE
		// keeps its space in the layout.
		switch (position) {
			case 0 : {
				sNama = "Product Ready";
				view.setVisibility(View.VISIBLE);
				break;
			}
			case 1 : {
				sNama = "Product PO";
				view.setVisibility(View.VISIBLE);
				break;
			}		
			case 2 : {
				sNama = "Biodata";
				view.setVisibility(View.VISIBLE);
				break;
			}	
			case 3 : {
				sNama = "Contact";
				view.setVisibility(View.INVISIBLE);
				break;
			}			
		}
		
		vNama.setText(sNama);
		
		return v;
	}
}
