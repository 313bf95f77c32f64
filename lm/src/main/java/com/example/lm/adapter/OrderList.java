/*
 * Renders a flat list of Order objects into child_recaporder rows, filling name, thumbnail,
 * description, price, colour, quantity, subtotal and status straight from the matching Order.
 * Unlike ExpandableOrderList, it changes no visibility, so every field shows whatever the getters
 * return. Thumbnails load through one Volley ImageLoader built in the constructor.
 */
package com.example.lm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.lm.R;
import com.example.lm.modeldata.Order;
import com.example.lm.modeldata.imageProduct;

import java.util.ArrayList;

public class OrderList extends BaseAdapter{
	int i = 0;
	Context ctx;
	ArrayList<Order> list;
	
	ImageLoader imageLoader;
	NetworkImageView vThumbnail;
	
	public OrderList(Context ctx, ArrayList<Order> arrayList) {
		this.ctx =ctx;
		list = arrayList;
		imageLoader = new imageProduct().getImageLoader(ctx);
	}
	
	@Override
	public int getCount() {
		// The count follows the list reference passed in, so later changes to that list appear
		// after notifyDataSetChanged.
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
	public View getView(int pos, View convertArg, ViewGroup parent) {
		View convertView = convertArg;
		if(convertArg == null) {
			convertView = View.inflate(ctx, R.layout.child_recaporder, null);
		}
		
		TextView vNama = (TextView) convertView.findViewById(R.id.txtName);
		// Each field is looked up by pos and overwritten on every call, which keeps recycled rows
		// from showing a previous order's values.
		vNama.setText(list.get(pos).getsNama());
		
		vThumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
        vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
		
		TextView vDesc = (TextView) convertView.findViewById(R.id.txtDesc);
		vDesc.setText(list.get(pos).getsDesc());
		
		TextView vPrice = (TextView) convertView.findViewById(R.id.txtPrice);
		vPrice.setText("Harga/unit : " + list.get(pos).getsPrice());
		
		TextView vWarna = (TextView) convertView.findViewById(R.id.txtWarna);
		vWarna.setText("Warna: " + list.get(pos).getsWarna());
		
		TextView vSum = (TextView) convertView.findViewById(R.id.txtSum);
		vSum.setText("Order: " + list.get(pos).getsSum());
		
		TextView vTotal = (TextView) convertView.findViewById(R.id.txtTotal);
		vTotal.setText("SubTotal: Rp. " + list.get(pos).getsTotal());
		
		TextView vStatus = (TextView) convertView.findViewById(R.id.txtStatus);
		vStatus.setText(list.get(pos).getsStatus());
		return convertView;
	}

}
