/*
 * Renders products into child_product rows from one of two lists. The two-argument constructor
 * sets a Product list; the three-argument one sets a ProductPO list and the isPO flag. getCount
 * and getView read only the list that flag selects. Ready products show their stock values plus
 * colours paired with stock, while PO products list colours alone. The first four rows show the
 * releaseYear label, and thumbnails load through a Volley ImageLoader built per adapter.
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
import com.example.lm.modeldata.Product;
import com.example.lm.modeldata.ProductPO;
import com.example.lm.modeldata.imageProduct;

import java.util.ArrayList;

public class ProductList extends BaseAdapter{
	Context ctx;
	ArrayList<Product> list;
	ArrayList<ProductPO> list2;
	
	ImageLoader imageLoader;
	NetworkImageView vThumbnail;
    /**
     * Decides which list getCount and getView read; the list not set by the chosen constructor
     * stays null.
     */
    boolean isPO = false;
	public ProductList(Context ctx, ArrayList<Product> arrayList) {
		this.ctx =ctx;
		this.list = arrayList;
		imageLoader = new imageProduct().getImageLoader(ctx);
	}
	
	/**
	 * The flag is stored as passed; only true makes the methods read list2.
	 */
	public ProductList(Context ctx, ArrayList<ProductPO> arrayList, boolean b) {
		isPO = b;
		this.ctx =ctx;
		this.list2 = arrayList;
		imageLoader = new imageProduct().getImageLoader(ctx);
	}

	@Override
	public int getCount() {
		return isPO ? list2.size() :list.size();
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
			convertView = View.inflate(ctx, R.layout.child_product, null);
		}
        if(!isPO){
        	TextView release = (TextView) convertView.findViewById(R.id.releaseYear);
            // Positions 0 to 3 show the release label, and later rows hide it while keeping its
            // space. Setting it both ways resets recycled rows.
            if(pos <= 3){
            	release.setVisibility(View.VISIBLE);
            } else {
            	release.setVisibility(View.INVISIBLE);
            }

			TextView vNama = (TextView) convertView.findViewById(R.id.txtName);
			vNama.setText(list.get(pos).getsNama());

			vThumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
			vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);

			TextView vDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			vDesc.setText(list.get(pos).getsDesc());

			TextView vPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			vPrice.setText("Price : " + list.get(pos).getsPrice());

			TextView vStock = (TextView) convertView.findViewById(R.id.txtStock);
			String[] tempStock = list.get(pos).getsStock();
			String tempAllStock = "";
			// Joins the stock strings with ", " and no trailing separator; for example, ["3","5"]
			// gives "3, 5", and an empty array gives an empty string.
			for(int i=0; i<tempStock.length ; i++){
				if(i == tempStock.length - 1){
					tempAllStock += tempStock[i];
				} else {
					tempAllStock += tempStock[i] + ", ";
				}
			}
			vStock.setText("Stock: " + tempAllStock);

			TextView vColor = (TextView) convertView.findViewById(R.id.txtColor);
			String[] tempColor = list.get(pos).getsColor();
			String tempAllColor = "";
			// Pairs each colour with the stock at the same index, so the stock array must be at
			// least as long as the colour array. For example, colours ["Red","Blue"] with stock
			// ["3","5"] give "Red(3), Blue(5)".
			for(int i=0; i<tempColor.length ; i++){
				if(i == tempColor.length - 1){
					tempAllColor += tempColor[i] + "(" + tempStock[i] + ")";
				} else {
					tempAllColor += tempColor[i] + "(" + tempStock[i] + "), ";
				}
			}
			vColor.setText("Color(Stock): " + tempAllColor);
        } else {
        	TextView release = (TextView) convertView.findViewById(R.id.releaseYear);
            if(pos <= 3){
            	release.setVisibility(View.VISIBLE);
            } else {
            	release.setVisibility(View.INVISIBLE);
            }

			TextView vNama = (TextView) convertView.findViewById(R.id.txtName);
			vNama.setText(list2.get(pos).getsNama());

			vThumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
			vThumbnail.setImageUrl(list2.get(pos).getThumbnailUrl(), imageLoader);

			TextView vDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			vDesc.setText(list2.get(pos).getsDesc());

			TextView vPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			vPrice.setText("Price : " + list2.get(pos).getsPrice());

			TextView vStock = (TextView) convertView.findViewById(R.id.txtStock);
			// PO rows build the stock text the same way as ready products.
			String[] tempStock = list2.get(pos).getsStock();
			String tempAllStock = "";
			for(int i=0; i<tempStock.length ; i++){
				if(i == tempStock.length - 1){
					tempAllStock += tempStock[i];
				} else {
					tempAllStock += tempStock[i] + ", ";
				}
			}
			vStock.setText("Stock: " + tempAllStock);

			TextView vColor = (TextView) convertView.findViewById(R.id.txtColor);
			String[] tempColor = list2.get(pos).getsColor();
			String tempAllColor = "";
			// PO colours are joined on their own, without stock counts, and shown under the plain
			// "Color: " label.
			for(int i=0; i<tempColor.length ; i++){
				if(i == tempColor.length - 1){
					tempAllColor += tempColor[i];
				} else {
					tempAllColor += tempColor[i] + ", ";
				}
			}
			vColor.setText("Color: " + tempAllColor);
        }

		return convertView;
	}

}
