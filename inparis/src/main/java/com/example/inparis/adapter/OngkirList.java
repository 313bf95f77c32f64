/*
 * Lists four fixed rows in the child_menu layout, titled by position, with the divider line shown
 * under each row except the fourth.
 */
package com.example.inparis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.inparis.R;

public class OngkirList extends BaseAdapter {
	Context ctx;

	public OngkirList(Context context) {
		ctx = context;
	}

	@Override
	public int getCount() {
		// Positions 0 to 3 each match a case in getView; the count and the switch have to change
		// together.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// No row object or ID is provided: getItem returns null and getItemId returns 0 for every
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
        String title = "";

        if (convertView == null) {
           convertView = View.inflate(ctx, R.layout.child_menu, null);
        }

        // находим по ИД объекты элементов
        TextView vNama = (TextView) convertView.findViewById(R.id.textView1);
        View line = convertView.findViewById(R.id.view1);

        // Both title and divider visibility are reset per position because convertView may come
        // from another row.
        switch (pos) {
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
