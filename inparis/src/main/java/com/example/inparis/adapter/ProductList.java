/*
 * Binds product rows for a list view, inflating the child_product layout and filling its name,
 * thumbnail, description, price, stock and colour fields from the selected list. getCount and
 * getView both branch on isPO, so that flag and the list that was filled have to agree for the
 * adapter's whole life. Thumbnails go through a single ImageLoader taken from imageProduct, which
 * every row's NetworkImageView shares. Both branches turn the stock and colour string arrays into
 * comma-separated text; only the Product branch pairs each colour with its stock.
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
import com.example.inparis.modeldata.Product;
import com.example.inparis.modeldata.ProductPO;
import com.example.inparis.modeldata.imageProduct;

import java.util.ArrayList;

/**
 * Rows come from one of two lists, chosen by which constructor ran; isPO records which one, and
 * the other list stays null.
 */
public class ProductList extends BaseAdapter {

	Context ctx;
	ArrayList<Product> list;
	ArrayList<ProductPO> list2;
	
	/**
	 * Fetched once in whichever constructor ran and passed to every row's setImageUrl, so rows
	 * load their images through the same loader.
	 */
	ImageLoader imageLoader;
	/**
	 * Holds the thumbnail of the row most recently bound; each getView call overwrites it.
	 */
	NetworkImageView vThumbnail;
	
	// true when the adapter shows list2 instead of list
	boolean isPO = false;
	
	public ProductList(Context ctx, ArrayList<Product> list) {
		this.ctx = ctx;
		this.list = list;
		imageProduct im = new imageProduct();
		imageLoader = im.getImageLoader(ctx);
	}

	/**
	 * Callers pass true here; with false, getCount and getView would read list, which this
	 * constructor leaves null.
	 */
	public ProductList(Context ctx, ArrayList<ProductPO> list2 ,boolean isPO) {
		this.isPO = isPO;
		this.ctx = ctx;
		this.list2 = list2;
		imageProduct im = new imageProduct();
		imageLoader = im.getImageLoader(ctx);
	}
	
	@Override
	public int getCount() {
		// isPO must match the constructor used, since the list it does not select is null here.
		if(isPO == false)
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
	public View getView(final int pos, View view, final ViewGroup parent) {
		if (view == null) {
			// A recycled view is reused as it is, so each field below, including the year label's
			// visibility, is set again on every call to clear the previous row's content.
			view =  View.inflate(ctx, R.layout.child_product, null);
		}

		if(isPO == false) {
				
				TextView vYear = (TextView) view.findViewById(R.id.releaseYear);
				// Positions 0 to 3, the first four rows, show the year label. INVISIBLE hides it
				// on later rows but keeps its space in the layout.
				if(pos <= 3)
					vYear.setVisibility(View.VISIBLE);
				else
					vYear.setVisibility(View.INVISIBLE);
				
				TextView vNama = (TextView) view.findViewById(R.id.txtName);
				vNama.setText(list.get(pos).getsNama());
			 		
				vThumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
				vThumbnail.setImageUrl(list.get(pos).getThumbnailUrl(), imageLoader);
				
				TextView vDesc = (TextView) view.findViewById(R.id.txtDesc);
				vDesc.setText(list.get(pos).getsDesc());		
				
				TextView vPrice = (TextView) view.findViewById(R.id.txtPrice);
				vPrice.setText("Price : " + list.get(pos).getsPrice());
				
				TextView vStock = (TextView) view.findViewById(R.id.txtStock);			
				
				String tempStock[] = list.get(pos).getsStock();
				
				String tempAllStock = "";
				
				// Joins the entries with ", " and skips the separator after the last one:
				// {"S","M","L"} gives "S, M, L". An empty array leaves the text as "Stock: ".
				for (int i = 0; i < tempStock.length; i++) 
				{
					if(i==(tempStock.length-1))
					{
						tempAllStock = tempAllStock + tempStock[i];
					}
					else
					{
						tempAllStock = tempAllStock + tempStock[i] +", ";
					}				
				}
				vStock.setText("Stock: "+tempAllStock);
				
				TextView vColor = (TextView) view.findViewById(R.id.txtColor);
				
				String tempColor[] = list.get(pos).getsColor();
				
				String tempAllColor = "";
				
				// Reads tempStock at each colour's index, so the stock array needs at least as
				// many entries as there are colours. For example, colours {"Red","Blue"} with
				// stock {"3","5"} give "Red(3), Blue(5)".
				for (int i = 0; i < tempColor.length; i++) 
				{
					if(i==tempColor.length-1)
					{
						tempAllColor = tempAllColor + tempColor[i] +"("+tempStock[i]+")";
					}
					else
					{
						tempAllColor = tempAllColor + tempColor[i] +"("+tempStock[i]+")"+ ", ";
					}				
				}
				vColor.setText("Color(Stock): "+ tempAllColor);				
		}
		else {
			
			TextView vYear = (TextView) view.findViewById(R.id.releaseYear);
			if(pos <= 3)
				vYear.setVisibility(View.VISIBLE);
			else
				vYear.setVisibility(View.INVISIBLE);
			
			
			TextView vNama = (TextView) view.findViewById(R.id.txtName);
			vNama.setText(list2.get(pos).getsNama());
	 		
			vThumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
			vThumbnail.setImageUrl(list2.get(pos).getThumbnailUrl(), imageLoader);
			
			TextView vDesc = (TextView) view.findViewById(R.id.txtDesc);
			vDesc.setText(list2.get(pos).getsDesc());		
			
			TextView vPrice = (TextView) view.findViewById(R.id.txtPrice);
			vPrice.setText("Price : " + list2.get(pos).getsPrice());
			
			
			TextView vStock = (TextView) view.findViewById(R.id.txtStock);			
			
			String tempStock[] = list2.get(pos).getsStock();
			
			String tempAllStock = "";
			
			for (int i = 0; i < tempStock.length; i++) 
			{
				if(i==(tempStock.length-1))
				{
					tempAllStock = tempAllStock + tempStock[i];
				}
				else
				{
					tempAllStock = tempAllStock + tempStock[i] +", ";
				}				
			}
			vStock.setText("Stock: "+tempAllStock);
			
			TextView vColor = (TextView) view.findViewById(R.id.txtColor);
			
			String tempColor[] = list2.get(pos).getsColor();
			
			String tempAllColor = "";
			
			// In the PO branch colours are joined on their own, with no stock counts beside them.
			for (int i = 0; i < tempColor.length; i++) 
			{
				if(i==tempColor.length-1)
				{
					tempAllColor = tempAllColor + tempColor[i];
				}
				else
				{
					tempAllColor = tempAllColor + tempColor[i] + ", ";
				}				
			}
			vColor.setText("Color: "+tempAllColor);
				
		}
		return view;
	}
	
}
