/*
 * Flat list adapter that shows each Order from the constructor's list as one child_recaporder row.
 * A row holds the name, a thumbnail loaded through one shared Volley image loader, and the
 * labelled price, colour, quantity, subtotal and status values. The row count follows the list
 * size at each getCount call. getItem returns null and every ID is 0, so callers read orders from
 * their own list.
 */
package com.example.denna.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.denna.R;
import com.example.denna.modeldata.Order;
import com.example.denna.modeldata.imageProduct;

import java.util.ArrayList;

public class OrderList extends BaseAdapter {
	
	Context ctx;
	int i = 0;
	ArrayList<Order> list;
	ImageLoader imageLoader;
	NetworkImageView vThumbnail;
	
	public OrderList(Context ctx, ArrayList<Order> list){
		this.ctx=ctx;
		this.list=list;
		
		imageLoader = new imageProduct().getImageLoader(ctx);
		
	}
	
	@Override
	public int getCount() {
		return list.size();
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
		// Inflates only when no recycled row is given; every field is set on each call, so a
		// reused row shows nothing from its previous order.
		if(view==null){
			view=View.inflate(ctx, R.layout.child_recaporder, null);
		}
        
        TextView vNama = (TextView) view.findViewById(R.id.txtName);
        // Each value is read by position from the live list, so pos must be below the current list
        // size.
        vNama.setText(list.get(pos).getsNama());
        
        vThumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
        
        TextView vDesc = (TextView) view.findViewById(R.id.txtDesc);
        vDesc.setText(list.get(pos).getsDesc());
        
        TextView vPrice = (TextView) view.findViewById(R.id.txtPrice);
        vPrice.setText("Harga/unit : "+list.get(pos).getsPrice());
        
        TextView vWarna = (TextView) view.findViewById(R.id.txtWarna);
        vWarna.setText("Warna: "+list.get(pos).getsWarna());
        
        TextView vSum = (TextView) view.findViewById(R.id.txtSum);
        vSum.setText("Order: "+list.get(pos).getsSum());
        
        TextView vTotal = (TextView) view.findViewById(R.id.txtTotal);
        vTotal.setText("SubTotal: Rp. "+list.get(pos).getsTotal());
        
        TextView vStatus = (TextView) view.findViewById(R.id.txtStatus);
        vStatus.setText(list.get(pos).getsStatus());
        
		return view;
	}
	
}
