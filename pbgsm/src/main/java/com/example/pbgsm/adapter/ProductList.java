/*
 * Adapter that fills child_product rows for a list view from either a Product list or a ProductPO
 * list. Both kinds of row share one layout and one Volley ImageLoader built in the constructor.
 * getView reuses recycled rows and rewrites every field, including the visibility of the
 * releaseYear label. The two branches differ only in the colour line: Product rows pair each
 * colour with its stock count, while ProductPO rows list the colours alone.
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
import com.example.pbgsm.modeldata.Product;
import com.example.pbgsm.modeldata.ProductPO;
import com.example.pbgsm.modeldata.imageProduct;

import java.util.ArrayList;

/**
 * Serves one of two lists, chosen by isPO. When isPO is false it reads list (Product); when true
 * it reads list2 (ProductPO). Each constructor sets only one of the two lists.
 */
public class ProductList extends BaseAdapter {
	Context ctx;
	ArrayList<Product> list;
	ArrayList<ProductPO> list2;
	ImageLoader imageLoader;
	/**
	 * Holds the thumbnail view of the row most recently bound; getView reassigns it on every call,
	 * so it does not belong to any one row.
	 */
	NetworkImageView vThumbnail;
	boolean isPO=false;

	public ProductList(Context ctx, ArrayList<Product> data){
		this.ctx=ctx;
		list=data;
		imageLoader = new imageProduct().getImageLoader(ctx);
	}
	
	/**
	 * The flag is stored in isPO. getCount and getView read list2 only when isPO is true.
	 */
	public ProductList(Context ctx, ArrayList<ProductPO> data, boolean isPO){
		this.isPO=isPO;
		this.ctx=ctx;
		list2=data;
		imageLoader = new imageProduct().getImageLoader(ctx);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int pos, View v, ViewGroup parent) {
		if(v==null){
			v=View.inflate(ctx, R.layout.child_product, null);
		}
		
		if(isPO==false){
			TextView release = (TextView) v.findViewById(R.id.releaseYear);
			// Positions 0 to 3 show the releaseYear label and later positions hide it. Both
			// branches set visibility because a recycled row keeps whatever state its last
			// position left.
			if(pos<=3){
			release.setVisibility(View.VISIBLE);}
			else{
			release.setVisibility(View.INVISIBLE);	}
			
			TextView vNama=(TextView) v.findViewById(R.id.txtName);
			vNama.setText(list.get(pos).getsNama());
			vThumbnail=(NetworkImageView) v.findViewById(R.id.thumbnail);
			vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
			
			TextView vDesc=(TextView) v.findViewById(R.id.txtDesc);
			vDesc.setText(list.get(pos).getsDesc());

			TextView vPrice=(TextView) v.findViewById(R.id.txtPrice);
			vPrice.setText("Price : "+list.get(pos).getsPrice());
			
			TextView vStock=(TextView) v.findViewById(R.id.txtStock);
			
			// Joins the stock entries with a comma and a space, so entries 5 and 3 become "5, 3".
			// An empty array leaves the text as Stock: with nothing after it.
			String[] tempStock = list.get(pos).getsStock();
			String tempAllStock="";
			
			for(int i=0; i < tempStock.length;i++){
				if(i==tempStock.length-1){
					tempAllStock = tempAllStock + tempStock[i];
				}else{
					tempAllStock = tempAllStock + tempStock[i] + ", ";
				}
			}
			
			vStock.setText("Stock: " + tempAllStock);
			
			
			TextView vColor=(TextView) v.findViewById(R.id.txtColor);
			// Each colour is joined with the stock entry at the same index, so colours Red and
			// Blue with stock 5 and 3 give Red(5), Blue(3). This needs the stock array to have at
			// least as many entries as the colour array.
			String[] tempColor = list.get(pos).getsColor();
			String tempAllColor="";
			for(int i=0; i < tempColor.length;i++){
				if(i==tempColor.length-1){
					tempAllColor = tempAllColor + tempColor[i]+ "("+tempStock[i]+")";
				}else{
					tempAllColor = tempAllColor + tempColor[i]+ "("+tempStock[i]+")" + ", ";
				}
			}
			vColor.setText("Color(Stock): " + tempAllColor);

		}
		else{
			
			TextView release = (TextView) v.findViewById(R.id.releaseYear);
			if(pos<=3){
			release.setVisibility(View.VISIBLE);}
			else{
			release.setVisibility(View.INVISIBLE);	}
			
			
			
			TextView vNama=(TextView) v.findViewById(R.id.txtName);
			vNama.setText(list2.get(pos).getsNama());
			vThumbnail=(NetworkImageView) v.findViewById(R.id.thumbnail);
			vThumbnail.setImageUrl(list2.get(pos).getThumbnailUrl(), imageLoader);

			TextView vDesc=(TextView) v.findViewById(R.id.txtDesc);
			vDesc.setText(list2.get(pos).getsDesc());

			TextView vPrice=(TextView) v.findViewById(R.id.txtPrice);
			vPrice.setText("Price : "+list2.get(pos).getsPrice());
			
			TextView vStock=(TextView) v.findViewById(R.id.txtStock);
			
			String[] tempStock = list2.get(pos).getsStock();
			String tempAllStock="";
			
			for(int i=0; i < tempStock.length;i++){
				if(i==tempStock.length-1){
					tempAllStock = tempAllStock + tempStock[i];
				}else{
					tempAllStock = tempAllStock + tempStock[i] + ", ";
				}
			}
			
			vStock.setText("Stock: " + tempAllStock);
			
			
			TextView vColor=(TextView) v.findViewById(R.id.txtColor);
			// Pre-order rows list the colours alone, joined the same way as the stock line.
			String[] tempColor = list2.get(pos).getsColor();
			String tempAllColor="";
			for(int i=0; i < tempColor.length;i++){
				if(i==tempColor.length-1){
					tempAllColor = tempAllColor + tempColor[i];
				}else{
					tempAllColor = tempAllColor + tempColor[i] + ", ";
				}
			}
			vColor.setText("Color: " + tempAllColor);
		}
		return v;
	}

}
