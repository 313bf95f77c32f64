/*
 * Adapter that turns a list of Order objects into rows of the child_recaporder layout for a list
 * view. The constructor keeps the caller's list and builds one Volley ImageLoader from
 * imageProduct, which every row uses to fetch its thumbnail. getCount follows the list's current
 * size, and getView fills the row for a position from that order's getters.
 */
package com.example.pbgsm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.pbgsm.R;
import com.example.pbgsm.modeldata.Order;
import com.example.pbgsm.modeldata.imageProduct;

import java.util.ArrayList;

public class OrderList extends BaseAdapter {
	Context ctx;
	ArrayList<Order> list;
	ImageLoader imageLoader;
	NetworkImageView vThumbnail;
	
	int i=0;

	public OrderList(Context ctx, ArrayList<Order> data){
		this.ctx=ctx;
		list=data;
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
	public View getView(final int pos, View v, ViewGroup parent) {
		if(v==null){
			v=View.inflate(ctx, R.layout.child_recaporder, null);
		}
		TextView vNama=(TextView) v.findViewById(R.id.txtName);
		vNama.setText(list.get(pos).getsNama());
		vThumbnail=(NetworkImageView) v.findViewById(R.id.thumbnail);
		vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
		
		TextView vDesc=(TextView) v.findViewById(R.id.txtDesc);
		vDesc.setText(list.get(pos).getsDesc());

		TextView vPrice=(TextView) v.findViewById(R.id.txtPrice);
		vPrice.setText("Harga/unit : "+list.get(pos).getsPrice());
		
		TextView vWarna = (TextView) v.findViewById(R.id.txtWarna);
		vWarna.setText("Warna: "+ list.get(pos).getsWarna());
		
		TextView vSum = (TextView) v.findViewById(R.id.txtSum);
		vSum.setText("Order: "+ list.get(pos).getsSum());
		
		TextView vTotal = (TextView) v.findViewById(R.id.txtTotal);
		vTotal.setText("SubTotal: " + "Rp. " + list.get(pos).getsTotal());
		
		TextView vStatus = (TextView) v.findViewById(R.id.txtStatus);
		vStatus.setText(list.get(pos).getsStatus());
		
		return v;
	}

}
