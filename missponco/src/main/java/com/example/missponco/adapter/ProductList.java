/*
 * Binds either a list of Product or a list of ProductPO to child_product rows; the constructor
 * used decides which, and the isPO flag then routes getCount and getView to that list alone. Both
 * branches fill the same views and join the stock and color string arrays into comma-separated
 * text, but only the Product branch pairs each color with its stock entry. A single ImageLoader
 * from the constructor serves all thumbnails.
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
import com.example.missponco.modeldata.Product;
import com.example.missponco.modeldata.ProductPO;
import com.example.missponco.modeldata.imageProduct;

import java.util.ArrayList;

public class ProductList extends BaseAdapter{

	Context ctx;
	ArrayList<Product> list;
	ArrayList<ProductPO> list2;

	ImageLoader imageLoader; 
	NetworkImageView vThumbnail;
	/**
	 * Stays false unless the three-argument constructor sets it; when false list2 is null, and
	 * when true list is null, so the flag must match the list that was supplied.
	 */
	boolean isPO = false;
	
	public ProductList(Context ctx, ArrayList<Product> p) {
		this.ctx = ctx;
		this.list = p;
		
		imageLoader = new imageProduct().getImageLoader(ctx);
	}
	
	public ProductList(Context ctx, ArrayList<ProductPO> p, boolean isPO) {
		this.isPO = isPO;
		this.ctx = ctx;
		this.list2 = p;
		
		imageLoader = new imageProduct().getImageLoader(ctx);
	}
	
	@Override
	public int getCount() {
		// Reads the size of whichever list isPO selects, so an empty list yields zero rows.
		return (!isPO)?list.size():list2.size();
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
		if (v == null) {
			v = View.inflate(ctx, R.layout.child_product, null);
		}

        if(!isPO){
        	TextView vYear = (TextView) v.findViewById(R.id.releaseYear);
    		// Positions 0 to 3 show releaseYear and the rest hide it; both branches set it either
    		// way because recycled rows keep their old visibility.
    		if(pos<=3)
    			vYear.setVisibility(View.VISIBLE);
    		else
    			vYear.setVisibility(View.INVISIBLE);
       		
       		TextView vNama = (TextView) v.findViewById(R.id.txtName);
       		vNama.setText(list.get(pos).getsNama());
       		
    		vThumbnail = (NetworkImageView) v.findViewById(R.id.thumbnail);
    		vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
    		
    		TextView vDesc = (TextView) v.findViewById(R.id.txtDesc);
    		vDesc.setText(list.get(pos).getsDesc());
    		
    		TextView vPrice = (TextView) v.findViewById(R.id.txtPrice);
    		vPrice.setText("Price : " +list.get(pos).getsPrice());
    		
    		TextView vStock = (TextView) v.findViewById(R.id.txtStock);
    		String[] tempStock = list.get(pos).getsStock();
    		String tempAllStock="";
    		// Joins stock entries with ', ' and no trailing separator: ["3","5"] gives 'Stock: 3,
    		// 5', and an empty array gives 'Stock: '.
    		for(int i=0;i<tempStock.length;i++){
    			if(i==tempStock.length-1)
    				tempAllStock=tempAllStock+tempStock[i];
    			else
    				tempAllStock=tempAllStock+tempStock[i]+", ";
    		}
    		vStock.setText("Stock: "+tempAllStock);
    		
    		TextView vColor = (TextView) v.findViewById(R.id.txtColor);
    		String[] tempColor = list.get(pos).getsColor();
    		String tempAllColor="";
    		// Pairs each color with the stock entry at the same index, so colors ["Red","Blue"]
    		// with stock ["3","0"] give 'Red(3), Blue(0)'; the stock array needs at least as many
    		// entries as the color array.
    		for(int i=0;i<tempColor.length;i++){
    			if(i==tempColor.length-1)
    				tempAllColor=tempAllColor+tempColor[i]+"("+tempStock[i]+")";
    			else
    				tempAllColor=tempAllColor+tempColor[i]+"("+tempStock[i]+"), ";
    		}
    		vColor.setText("Color(Stock): "+tempAllColor);
        }else
        {
        	TextView vYear = (TextView) v.findViewById(R.id.releaseYear);
    		if(pos<=3)
    			vYear.setVisibility(View.VISIBLE);
    		else
    			vYear.setVisibility(View.INVISIBLE);
    		
        	TextView vNama = (TextView) v.findViewById(R.id.txtName);
    		vNama.setText(list2.get(pos).getsNama());
    		
    		vThumbnail = (NetworkImageView) v.findViewById(R.id.thumbnail);
    		vThumbnail.setImageUrl(list2.get(pos).getThumbnailUrl(), imageLoader);
    		
    		TextView vDesc = (TextView) v.findViewById(R.id.txtDesc);
    		vDesc.setText(list2.get(pos).getsDesc());
    		
    		TextView vPrice = (TextView) v.findViewById(R.id.txtPrice);
    		vPrice.setText("Price : " +list2.get(pos).getsPrice());
    		
    		TextView vStock = (TextView) v.findViewById(R.id.txtStock);
    		String[] tempStock = list2.get(pos).getsStock();
    		String tempAllStock="";
    		for(int i=0;i<tempStock.length;i++){
    			if(i==tempStock.length-1)
    				tempAllStock=tempAllStock+tempStock[i];
    			else
    				tempAllStock=tempAllStock+tempStock[i]+", ";
    		}
    		vStock.setText("Stock: "+tempAllStock);
    		
    		TextView vColor = (TextView) v.findViewById(R.id.txtColor);
    		String[] tempColor = list2.get(pos).getsColor();
    		String tempAllColor="";
    		// PO rows list the colors alone, joined the same way as stock, with no stock counts.
    		for(int i=0;i<tempColor.length;i++){
    			if(i==tempColor.length-1)
    				tempAllColor=tempAllColor+tempColor[i];
    			else
    				tempAllColor=tempAllColor+tempColor[i]+", ";
    		}
    		vColor.setText("Color: "+tempAllColor);
        }

		return v;
	}
}
