/*
 * Binds a caller-supplied list of Order objects to child_recaporder rows: each getView call fills
 * the text fields and the thumbnail from the Order at that position, with fixed labels in front of
 * some values. One ImageLoader, obtained in the constructor, serves every row's thumbnail.
 */
package com.example.missponco.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.missponco.R;
import com.example.missponco.modeldata.Order;
import com.example.missponco.modeldata.imageProduct;

import java.util.ArrayList;

public class OrderList extends BaseAdapter{

	Context ctx;
	int i=0;
	ArrayList<Order> list;
	ImageLoader imageLoader; 
	NetworkImageView vThumbnail;
	
	public OrderList(Context ctx, ArrayList<Order> p)
	{
		this.ctx = ctx;
		// The list is kept by reference, not copied, so getCount reflects later changes to it; the
		// caller must notify the adapter after changing it.
		this.list = p;
		
		imageLoader = new imageProduct().getImageLoader(ctx);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		// A recycled row is reused when given; every field is overwritten below, so nothing from
		// the previous order stays in the row.
		if (v == null) {
			v = View.inflate(ctx, R.layout.child_recaporder, null);
		}

		TextView vNama = (TextView) v.findViewById(R.id.txtName);
		vNama.setText(list.get(pos).getsNama());
		
		vThumbnail = (NetworkImageView) v.findViewById(R.id.thumbnail);
		// vThumbnail is a shared field and only refers to the most recently bound row; the image
		// is fetched through the shared imageLoader.
		vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
		
		TextView vDesc = (TextView) v.findViewById(R.id.txtDesc);
		vDesc.setText(list.get(pos).getsDesc());
		
		TextView vPrice = (TextView) v.findViewById(R.id.txtPrice);
		vPrice.setText("Harga/unit : " +list.get(pos).getsPrice());
		
		TextView vWarna = (TextView) v.findViewById(R.id.txtWarna);
		vWarna.setText("Warna: "+list.get(pos).getsWarna());
		
		TextView vSum = (TextView) v.findViewById(R.id.txtSum);
		vSum.setText("Order: "+list.get(pos).getsSum());
		
		TextView vTotal = (TextView) v.findViewById(R.id.txtTotal);
		// Values are concatenated as the getters return them, e.g. a total of 150000 shows as
		// 'SubTotal: Rp. 150000', with no number formatting.
		vTotal.setText("SubTotal: Rp. "+list.get(pos).getsTotal());
		
		TextView vStatus = (TextView) v.findViewById(R.id.txtStatus);
		vStatus.setText(list.get(pos).getsStatus());

		return v;
	}
}
