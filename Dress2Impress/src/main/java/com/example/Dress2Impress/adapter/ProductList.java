/*
 * Adapts product data into child_product rows for an Android list, in one of two modes fixed at
 * construction. Each constructor stores its list and gets a Volley ImageLoader; getCount and
 * getView branch on isPO to read the matching list. getView fills in the name, thumbnail,
 * description and price, and joins the stock array into a comma-separated string. It also joins
 * the colors, pairing each color with its stock entry only in the Product mode. An exception while
 * binding is printed, and the row is returned as it stands.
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
import com.example.Dress2Impress.modeldata.Product;
import com.example.Dress2Impress.modeldata.ProductPO;
import com.example.Dress2Impress.modeldata.imageProduct;

import java.util.ArrayList;

/**
 * Binds either Product rows or ProductPO rows. The isPO flag picks the list, and only the list
 * passed to the constructor is set.
 */
public class ProductList extends BaseAdapter
{
	Context ctx;
	ArrayList<Product> list;
	ArrayList<ProductPO> list2;
	// Imageloader to load image
    ImageLoader imageLoader;
    // Thumbnail image
    NetworkImageView vThumbnail;
    /**
     * Defaults to false, so the first constructor selects list; the second constructor takes the
     * flag from its caller.
     */
    boolean isPO = false;
	
	public ProductList(Context ctx, ArrayList<Product> lstProduct) 
	{
		this.ctx = ctx;
		this.list = lstProduct;
		// get the ImageLoader
		imageProduct objImage = new imageProduct();
		imageLoader = objImage.getImageLoader(ctx);
	}
	
	/**
	 * Only list2 is set here, so the caller passes true for getCount and getView to read it.
	 */
	public ProductList(Context ctx, ArrayList<ProductPO> lstProductPO, boolean isPO) 
	{
		this.isPO = isPO;
		this.ctx = ctx;
		this.list2 = lstProductPO;
		// get the ImageLoader
		imageProduct objImage = new imageProduct();
		imageLoader = objImage.getImageLoader(ctx);
	}
	
	@Override
	public int getCount() 
	{
		if(!isPO) {
			return list.size();
		}
		else {
			return list2.size();
		}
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
	public View getView(int pos, View v, ViewGroup parent) 
	{
		try
		{
			if (v == null) {
				v = View.inflate(ctx, R.layout.child_product, null);
			}
			
			if(isPO==false) {
				TextView release = (TextView)v.findViewById(R.id.releaseYear);
				// Positions 0 to 3, the first four rows, show releaseYear. Both outcomes set
				// visibility because a recycled view may hold either state.
				if(pos<=3) {
					release.setVisibility(View.VISIBLE);
				}
				else {
					release.setVisibility(View.INVISIBLE);
				}
				
				TextView vNama = (TextView)v.findViewById(R.id.txtName);
				vNama.setText(list.get(pos).getsNama());
				
				vThumbnail = (NetworkImageView) v.findViewById(R.id.thumbnail);
				vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
		        
		        TextView vDesc = (TextView)v.findViewById(R.id.txtDesc);
		        vDesc.setText(list.get(pos).getsDesc());
		        
		        TextView vPrice = (TextView)v.findViewById(R.id.txtPrice);
		        vPrice.setText("Price : " +list.get(pos).getsPrice());
		        
		        TextView vStock = (TextView)v.findViewById(R.id.txtStock);
		        String[] tempStock = list.get(pos).getsStock();
		        String tempAllStock = "";
		        // Joins the entries with ", " and leaves no trailing separator: stock
		        // {"S","M","L"} gives "Stock: S, M, L", and an empty array gives "Stock: ".
		        for(int i=0; i<tempStock.length; i++) {
		        	if(i==tempStock.length-1) {
		        		tempAllStock = tempAllStock+tempStock[i];
		        	}
		        	else {
		        		tempAllStock = tempAllStock+tempStock[i]+", ";
		        	}
		        }
		        vStock.setText("Stock: "+tempAllStock);
		        
		        TextView vColor = (TextView)v.findViewById(R.id.txtColor);
		        String[] tempColor = list.get(pos).getsColor();
		        String tempAllColor = "";
		        // Each color is paired with the stock entry at the same index, so the code expects
		        // tempStock to be at least as long as tempColor. Colors {"Red","Blue"} with stock
		        // {"2","5"} give "Color(Stock): Red(2), Blue(5)".
		        for(int i=0; i<tempColor.length; i++) {
		        	if(i==tempColor.length-1) {
		        		tempAllColor = tempAllColor+tempColor[i]+"("+tempStock[i]+")";
		        	}
		        	else {
		        		tempAllColor = tempAllColor+tempColor[i]+"("+tempStock[i]+"), ";
		        	}
		        }
		        vColor.setText("Color(Stock): "+tempAllColor);
			}
			else {
				TextView release = (TextView)v.findViewById(R.id.releaseYear);
				if(pos<=3) {
					release.setVisibility(View.VISIBLE);
				}
				else {
					release.setVisibility(View.INVISIBLE);
				}
				
				TextView vNama = (TextView)v.findViewById(R.id.txtName);
				vNama.setText(list2.get(pos).getsNama());
				
				vThumbnail = (NetworkImageView) v.findViewById(R.id.thumbnail);
				vThumbnail.setImageUrl(list2.get(pos).getThumbnailUrl(), imageLoader);
		        
		        TextView vDesc = (TextView)v.findViewById(R.id.txtDesc);
		        vDesc.setText(list2.get(pos).getsDesc());
		        
		        TextView vPrice = (TextView)v.findViewById(R.id.txtPrice);
		        vPrice.setText("Price : " +list2.get(pos).getsPrice());
		        
		        TextView vStock = (TextView)v.findViewById(R.id.txtStock);
		        String[] tempStock = list2.get(pos).getsStock();
		        String tempAllStock = "";
		        for(int i=0; i<tempStock.length; i++) {
		        	if(i==tempStock.length-1) {
		        		tempAllStock = tempAllStock+tempStock[i];
		        	}
		        	else {
		        		tempAllStock = tempAllStock+tempStock[i]+", ";
		        	}
		        }
		        vStock.setText("Stock: "+tempAllStock);
		        
		        TextView vColor = (TextView)v.findViewById(R.id.txtColor);
		        String[] tempColor = list2.get(pos).getsColor();
		        String tempAllColor = "";
		        for(int i=0; i<tempColor.length; i++) {
		        	if(i==tempColor.length-1) {
		        		tempAllColor = tempAllColor+tempColor[i];
		        	}
		        	else {
		        		tempAllColor = tempAllColor+tempColor[i]+", ";
		        	}
		        }
		        vColor.setText("Color: "+tempAllColor);
			}
			
		}
		catch(Exception e)
		{
			// An exception stops binding partway: fields set before it keep their new values, and
			// the rest keep whatever the recycled view already held.
			e.printStackTrace();
		}
		
		return v;
	}
}
