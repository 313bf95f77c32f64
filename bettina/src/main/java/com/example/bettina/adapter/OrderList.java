/*
 * Adapts an ArrayList of Order objects to a list view, one row per order. Each row is inflated
 * from child_recaporder, or a recycled row is reused, and then filled with the order's name,
 * description, unit price, colour, quantity, subtotal and status as labelled text. The thumbnail
 * is fetched by URL through a Volley ImageLoader obtained once in the constructor and shared by
 * all rows. getItem and getItemId return fixed values, so the position is the only key to an
 * order.
 */
package com.example.bettina.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.bettina.R;
import com.example.bettina.modeldata.Order;
import com.example.bettina.modeldata.imageProduct;

import java.util.ArrayList;

public class OrderList extends BaseAdapter {
	NetworkImageView vThumbnail;
	Context ctx;
	ImageLoader imageLoader;
	ArrayList<Order> list;
	int i=0;
	public OrderList(Context context, ArrayList<Order> list) {
		this.ctx = context;
		this.list = list;
		imageLoader = new imageProduct().getImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// The row count follows the list passed in, so changes to that same list show after the
		// view is refreshed.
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
		// A recycled row still holds the previous order's text, but every field below is
		// overwritten, so no stale value survives.
		if (view == null) {
			view = View.inflate(ctx, R.layout.child_recaporder, null);
		}
		
		TextView vNama = (TextView) view.findViewById(R.id.txtName);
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
