/*
 * Supplies the nine fixed rows of the menu list. Each row uses the child_menu layout, with a title
 * chosen by position and a divider line under every row but the last.
 */
package com.example.inparis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.inparis.R;

public class MenuList extends BaseAdapter {

    Context ctx;

    public MenuList(Context context) {
        ctx = context;
    }

    @Override
    public int getCount() {
        // Fixed count, so getView is only asked for positions 0 to 8, and every one hits a case
        // below.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item or ID, so only the position identifies a row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        String title = "";

        if (view == null) {
           view = View.inflate(ctx, R.layout.child_menu, null);
        }

        // находим по ИД объекты элементов
        TextView vNama = (TextView) view.findViewById(R.id.textView1);
        View line = view.findViewById(R.id.view1);

        // Title and divider are set on every call because a recycled row keeps the values of the
        // position it showed before; position 8 hides the divider as the last row.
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
                title = "Ongkir JNE";
                line.setVisibility(View.VISIBLE);
                break;
            case 6:
                title = "Ongkir Wahana";
                line.setVisibility(View.VISIBLE);
                break;
            case 7:
                title = "Biodata";
                line.setVisibility(View.VISIBLE);
                break;
            case 8:
                title = "Contact";
                line.setVisibility(View.INVISIBLE);
                break;
        }
        
        vNama.setText(title);

        return view;
    }
    
    

}
