/*
 * Adapts either product records or pre-order records to a list view, sharing one row layout,
 * child_product. getView picks a branch on isPO and fills name, description, price, thumbnail, a
 * comma-joined stock line and a colour line. In the product branch each colour is paired with the
 * stock at the same index. The PO branch lists colours alone. The first four positions show the
 * releaseYear label. Any exception while filling a row is printed and the row is returned as far
 * as it got.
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
import com.example.bettina.modeldata.Product;
import com.example.bettina.modeldata.ProductPO;
import com.example.bettina.modeldata.imageProduct;

import java.util.ArrayList;

/**
 * Adapter for either a Product list or a ProductPO list. The constructor used sets isPO, which
 * decides which list is read. The other list stays null.
 */
public class ProductList extends BaseAdapter {
	boolean isPO = false;
	NetworkImageView vThumbnail;
	Context ctx;
	ImageLoader imageLoader;
	ArrayList<Product> list;
	ArrayList<ProductPO> list2;
	public ProductList(Context context, ArrayList<Product> list) {
		this.ctx = context;
		this.list = list;
		imageLoader = new imageProduct().getImageLoader(context);
	}
	public ProductList(Context context, ArrayList<ProductPO> list2, boolean isPO) {
		this.isPO = isPO;
		this.ctx = context;
		this.list2 = list2;
		imageLoader = new imageProduct().getImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// isPO must match the constructor that was used, since only that list is non-null.
		if(!isPO)
			return list.size();
		else
			return list2.size();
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
		try { 	
			if (view == null) {
				view = View.inflate(ctx, R.layout.child_product, null);
			}
			
			if(!isPO){
				TextView release = (TextView) view.findViewById(R.id.releaseYear);
				// Positions 0 to 3 show the label. INVISIBLE keeps its space, and both cases are
				// set because rows are recycled; a reused row from position 2 shown at position 7
				// would otherwise keep the label.
				if(pos<=3){
					release.setVisibility(View.VISIBLE);
					
				} else {
					release.setVisibility(View.INVISIBLE);
				}
				
				TextView vNama = (TextView) view.findViewById(R.id.txtName);
				vNama.setText(list.get(pos).getsNama());
				
					vThumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
					vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
					
				
				TextView vDesc = (TextView) view.findViewById(R.id.txtDesc);
				vDesc.setText(list.get(pos).getsDesc());
				
				TextView vPrice = (TextView) view.findViewById(R.id.txtPrice);
				vPrice.setText("Price : "+list.get(pos).getsPrice());
				
				TextView vStock = (TextView) view.findViewById(R.id.txtStock);
				String[] tempStock = list.get(pos).getsStock();
				int i=0;
				String tempAllStock = "";
				// Joins stock entries with ", " and no trailing separator. For example {"3","5"}
				// gives "3, 5", and an empty array gives just "Stock: ".
				for (i=0; i<tempStock.length; i++) {
					if(i == tempStock.length - 1){
						tempAllStock += tempStock[i];
					} else{
						tempAllStock += tempStock[i] + ", ";
					}
				}
				vStock.setText("Stock: "+tempAllStock);
				
				
				TextView vColor = (TextView) view.findViewById(R.id.txtColor);
				String[] tempColor = list.get(pos).getsColor();
				i=0;
				String tempAllColor = "";
				// Both arrays are read by the same index, so the colour array must be no longer
				// than the stock array; otherwise the index exception goes to the catch below. For
				// example colours {"Red","Blue"} with stock {"3","5"} gives "Red(3), Blue(5)".
				for (i=0; i<tempColor.length; i++) {
					if(i == tempColor.length - 1)
						tempAllColor += tempColor[i]+"("+tempStock[i]+")";
					else
						tempAllColor += tempColor[i]+"("+tempStock[i]+"), ";
				}
				vColor.setText("Color(Stock): "+tempAllColor);
			
			} else {
				TextView release = (TextView) view.findViewById(R.id.releaseYear);
				if(pos<=3){
					release.setVisibility(View.VISIBLE);
					
				} else {
					release.setVisibility(View.INVISIBLE);
				}
				
				TextView vNama = (TextView) view.findViewById(R.id.txtName);
				vNama.setText(list2.get(pos).getsNama());
				
					vThumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
					vThumbnail.setImageUrl(list2.get(pos).getThumbnailUrl(), imageLoader);
					
				
				TextView vDesc = (TextView) view.findViewById(R.id.txtDesc);
				vDesc.setText(list2.get(pos).getsDesc());
				
				TextView vPrice = (TextView) view.findViewById(R.id.txtPrice);
				vPrice.setText("Price : "+list2.get(pos).getsPrice());
				
				TextView vStock = (TextView) view.findViewById(R.id.txtStock);
				String[] tempStock = list2.get(pos).getsStock();
				int i=0;
				String tempAllStock = "";
				for (i=0; i<tempStock.length; i++) {
					if(i == tempStock.length - 1){
						tempAllStock += tempStock[i];
					} else{
						tempAllStock += tempStock[i] + ", ";
					}
				}
				vStock.setText("Stock: "+tempAllStock);
										
				TextView vColor = (TextView) view.findViewById(R.id.txtColor);
				String[] tempColor = list2.get(pos).getsColor();
				i=0;
				String tempAllColor = "";
				// Same joining as the stock line, but with no stock in brackets. {"Red","Blue"}
				// gives "Color: Red, Blue".
				for (i=0; i<tempColor.length; i++) {
					if(i == tempColor.length - 1){
						tempAllColor += tempColor[i];
					} else{
						tempAllColor += tempColor[i] + ", ";
					}
				}
				vColor.setText("Color: "+tempAllColor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

}
