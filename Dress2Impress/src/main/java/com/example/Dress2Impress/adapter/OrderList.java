/*
 * Adapts a list of Order records into child_recaporder rows for an Android list. The constructor
 * keeps the list and gets a Volley ImageLoader from imageProduct. For each position, getView fills
 * in the name, thumbnail, description, unit price, color, quantity, subtotal and status, adding a
 * fixed text label in front of the numeric fields.
 */
package com.example.Dress2Impress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.Dress2Impress.R;
import com.example.Dress2Impress.modeldata.Order;
import com.example.Dress2Impress.modeldata.imageProduct;

import java.util.ArrayList;

public class OrderList extends BaseAdapter
{
	Context ctx;
	/**
	 * Held by reference as passed in; getCount reads its size on each call.
	 */
	ArrayList<Order> list;
	// Imageloader to load image
    ImageLoader imageLoader;
    // Thumbnail image
    NetworkImageView vThumbnail;
    int i = 0;
	
	public OrderList(Context ctx, ArrayList<Order> lstOrder) 
	{
		this.ctx = ctx;
		this.list = lstOrder;
		// get the ImageLoader
		imageProduct objImage = new imageProduct();
		imageLoader = objImage.getImageLoader(ctx);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return placeholders; getView reads rows straight from list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) 
	{
		// Views are recycled, so every field below is rewritten on each call; otherwise a previous
		// order's values would show through.
		if (v == null) {
			v = View.inflate(ctx, R.layout.child_recaporder, null);
		}
		
		TextView vNama = (TextView)v.findViewById(R.id.txtName);
		vNama.setText(list.get(pos).getsNama());
		
		vThumbnail = (NetworkImageView) v.findViewById(R.id.thumbnail);
		// setImageUrl loads the thumbnail through the loader from the constructor. vThumbnail is a
		// field overwritten on every call, so it always points at the row bound last.
		vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
        
        TextView vDesc = (TextView)v.findViewById(R.id.txtDesc);
        vDesc.setText(list.get(pos).getsDesc());
        
        TextView vPrice = (TextView)v.findViewById(R.id.txtPrice);
        vPrice.setText("Harga/unit : " +list.get(pos).getsPrice());
        
        TextView vWarna = (TextView)v.findViewById(R.id.txtWarna);
        vWarna.setText("Warna: " + list.get(pos).getsWarna());
        
        TextView vSum = (TextView)v.findViewById(R.id.txtSum);
        vSum.setText("Order: " + list.get(pos).getsSum());
        
        TextView vTotal = (TextView)v.findViewById(R.id.txtTotal);
        // The subtotal is shown exactly as getsTotal returns it, after an "Rp." prefix, with no
        // number formatting here.
        vTotal.setText("SubTotal: Rp. " + list.get(pos).getsTotal());
        
        TextView vStatus = (TextView)v.findViewById(R.id.txtStatus);
        vStatus.setText(list.get(pos).getsStatus());
		
		return v;
	}
}
