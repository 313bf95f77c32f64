/*
 * Shows a flat list of Order items, one child_recaporder row each. Each row is filled with the
 * name, thumbnail, description and the labelled price, warna, sum, subtotal and status texts from
 * the Order at that position.
 */
package com.example.inparis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.inparis.R;
import com.example.inparis.modeldata.Order;
import com.example.inparis.modeldata.imageProduct;

import java.util.ArrayList;

public class OrderList extends BaseAdapter
{
	Context ctx;
	ArrayList<Order> list;
	/**
	 * Reassigned in each getView, so it refers only to the thumbnail bound last.
	 */
	NetworkImageView vThumbnail;
	ImageLoader imageLoader;
	int i = 0;
	
	public OrderList(Context context, ArrayList<Order> dataObjects) {
		ctx = context;
		list = dataObjects;
		
		imageProduct imageLoaderClass = new imageProduct();
		// One image loader from imageProduct serves every row's NetworkImageView.
		imageLoader = imageLoaderClass.getImageLoader(context);
	}
	
	public int getCount() 
    {
        // Row count is the size of the list passed to the constructor, which is held by reference,
        // not copied.
        return list.size();
    }
    
    /**
     * getItem and getItemId return null and 0 for every row, so the position is the only handle on
     * a row.
     */
    public Object getItem(int i) 
    {
        return null;
    }

    public long getItemId(int pos) 
    {
        return 0;
    }
    
    public View getView(int pos, View view, ViewGroup arg2) 
    {
        // пытаемся использовать Объект ранее созданный
        if (view == null) {
            // создаем объекты элементов лэйаута
            view = View.inflate(ctx, R.layout.child_recaporder, null);
        }

        // находим по ИД объекты элементов
        TextView vNama = (TextView) view.findViewById(R.id.txtName);
        
        // заносим из списка (объект типа Order) в элементы лэйаута
        vNama.setText(list.get(pos).getsNama());
        // Every text and the image URL are set on each call, so a recycled row never keeps the
        // values of its former position. Unlike ExpandableOrderList, no visibility is changed
        // here.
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
