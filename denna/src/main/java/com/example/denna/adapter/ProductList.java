/*
 * Shows product rows in a list, each built from R.layout.child_product and filled from either
 * Product or ProductPO items. getCount and getView read only the list that matches the constructor
 * used. Each row shows name, thumbnail, description, price, joined stock values and colours.
 * Thumbnails are fetched through a shared ImageLoader.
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
import com.example.denna.modeldata.Product;
import com.example.denna.modeldata.ProductPO;
import com.example.denna.modeldata.imageProduct;

import java.util.ArrayList;

/**
 * Adapter for product rows in R.layout.child_product, backed by either Product or ProductPO items;
 * isPO decides which list every call reads.
 */
public class ProductList extends BaseAdapter{

	Context ctx;
	ImageLoader imageLoader;
	ArrayList<Product> list;
	ArrayList<ProductPO> list2;
	boolean isPO=false;
	/**
	 * Product mode: isPO stays false and list2 stays null.
	 */
	public ProductList(Context ctx,ArrayList<Product> list){
		this.ctx=ctx;
		this.list=list;
		// Every thumbnail that getView binds is fetched through this loader.
		imageLoader = new imageProduct().getImageLoader(ctx);
	}
	
	/**
	 * ProductPO mode: isPO is true and list stays null, so only list2 is read.
	 */
	public ProductList(Context ctx,ArrayList<ProductPO> list,boolean isPO){
		this.isPO=isPO;
		this.ctx=ctx;
		this.list2=list;
		imageLoader = new imageProduct().getImageLoader(ctx);
	}
	
	@Override
	public int getCount() {
		// The list that the other constructor would have set is null, so reading the wrong one
		// here would throw.
		return (!isPO)?list.size():list2.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * This field is overwritten on every getView call, so it only ever holds the thumbnail of the
	 * row bound last.
	 */
	NetworkImageView vThumbnail;
	
	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		// A recycled row keeps whatever the previous position set on it, so both branches below
		// set every view again, including hiding the release label.
		if(convertView==null){
			convertView=View.inflate(ctx, R.layout.child_product, null);
		}
		
		if(!isPO){
			
			TextView release=(TextView) convertView.findViewById(R.id.releaseYear);
			
			// Positions 0 to 3 show the label, so only the first four rows get it. INVISIBLE keeps
			// the label's space, which leaves every row the same height.
			if(pos<= 3)
				release.setVisibility(View.VISIBLE);
			else
				release.setVisibility(View.INVISIBLE);
			
			TextView vNama=(TextView) convertView.findViewById(R.id.txtName);
			vNama.setText(list.get(pos).getsNama());
			
			vThumbnail=(NetworkImageView) convertView.findViewById(R.id.thumbnail);
			vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
			
			
			TextView vDesc=(TextView) convertView.findViewById(R.id.txtDesc);
			vDesc.setText(list.get(pos).getsDesc());
			
			TextView vPrice=(TextView) convertView.findViewById(R.id.txtPrice);
			vPrice.setText("Price : "+list.get(pos).getsPrice());
			
			TextView vStock=(TextView) convertView.findViewById(R.id.txtStock);
	
			String[] tempStock=list.get(pos).getsStock();
			String tempAllStock="";
			int i;
			// Joins the values with ", " and adds no comma after the last one. For example
			// {"S","M","L"} gives "S, M, L", and an empty array leaves just "Stock: ".
			for( i=0;i<tempStock.length;i++){
				if(i==tempStock.length-1)
					tempAllStock=tempAllStock+tempStock[i];
				else
					tempAllStock=tempAllStock+tempStock[i]+", ";
			}
			vStock.setText("Stock: "+tempAllStock);
						
			TextView vColor=(TextView) convertView.findViewById(R.id.txtColor);
			String[] tempColor=list.get(pos).getsColor();
			String tempAllColor="";
	
			// Pairs each colour with the stock value at the same index, so the stock array must be
			// at least as long as the colour array. For example, colours {"Red","Blue"} with stock
			// {"3","5"} give "Red(3), Blue(5)".
			for( i=0;i<tempColor.length;i++){
				if(i==tempColor.length-1)
					tempAllColor=tempAllColor+tempColor[i]+"("+tempStock[i]+")";
				else
					tempAllColor=tempAllColor+tempColor[i]+"("+tempStock[i]+"), ";
			}
			vColor.setText("Color(Stock): "+tempAllColor);
		}else{
			
			TextView release=(TextView) convertView.findViewById(R.id.releaseYear);
			
			if(pos<= 3)
				release.setVisibility(View.VISIBLE);
			else
				release.setVisibility(View.INVISIBLE);
			
			TextView vNama=(TextView) convertView.findViewById(R.id.txtName);
			vNama.setText(list2.get(pos).getsNama());
			
			vThumbnail=(NetworkImageView) convertView.findViewById(R.id.thumbnail);
			vThumbnail.setImageUrl(list2.get(pos).getThumbnailUrl(), imageLoader);
			
			
			TextView vDesc=(TextView) convertView.findViewById(R.id.txtDesc);
			vDesc.setText(list2.get(pos).getsDesc());
			
			TextView vPrice=(TextView) convertView.findViewById(R.id.txtPrice);
			vPrice.setText("Price : "+list2.get(pos).getsPrice());
			
			TextView vStock=(TextView) convertView.findViewById(R.id.txtStock);
	
			String[] tempStock=list2.get(pos).getsStock();
			String tempAllStock="";
			int i;
			for( i=0;i<tempStock.length;i++){
				if(i==tempStock.length-1)
					tempAllStock=tempAllStock+tempStock[i];
				else
					tempAllStock=tempAllStock+tempStock[i]+", ";
			}
			vStock.setText("Stock: "+tempAllStock);
						
			TextView vColor=(TextView) convertView.findViewById(R.id.txtColor);
			String[] tempColor=list2.get(pos).getsColor();
			String tempAllColor="";
	
			// In PO mode colours are joined alone, with no stock counts.
			for( i=0;i<tempColor.length;i++){
				if(i==tempColor.length-1)
					tempAllColor=tempAllColor+tempColor[i];
				else
					tempAllColor=tempAllColor+tempColor[i]+", ";
			}
			vColor.setText("Color: "+tempAllColor);
		}
		
		return convertView;
	}

}
