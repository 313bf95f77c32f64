/*
 * Supplies four fixed rows built from the same child_menu layout as the main menu, with titles
 * taken from some of the menu's entries. No data backs the rows: getItem returns null and
 * getItemId returns 0 for every position, so callers can work only from the position.
 */
package com.example.bettina.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bettina.R;

public class OngkirList extends BaseAdapter {
	Context ctx = null;

    public OngkirList(Context c){
        ctx = c;
    }

    public int getCount() {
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

        // A recycled row is reused as it is; the switch below sets both the title and the divider
        // visibility, so nothing from another position remains.
        if (convertView == null){
            convertView = View.inflate(ctx, R.layout.child_menu, null);
        }

        TextView vNama = (TextView)convertView.findViewById(R.id.textView1);
        View line = convertView.findViewById(R.id.view1);

        // Positions 0 to 3 map to "Product Ready", "Product PO", "Biodata" and "Contact". Only the
        // last row hides its divider, and INVISIBLE keeps the line's space in the layout.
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
