/*
 * Adapts a list of OrderHeader groups, each holding its Order details, to an expandable list.
 * Headers are drawn with child_header_recap_order and details with child_recaporder. An id of 0 on
 * a header or detail marks a reduced row: only its date and resi, or only its name, are shown, and
 * the other fields are blanked and hidden. Because views are recycled, both branches of each view
 * method set the text and visibility of every field they touch, so a reduced row never keeps a
 * full row's values and vice versa. Thumbnails load through a Volley ImageLoader obtained from
 * imageProduct.
 */
package com.example.lm.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.lm.R;
import com.example.lm.modeldata.Order;
import com.example.lm.modeldata.OrderHeader;
import com.example.lm.modeldata.imageProduct;

import java.util.ArrayList;

public class ExpandableOrderList extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<OrderHeader> groups;
	
	ImageLoader imageLoader;
	/**
	 * Holds whichever thumbnail view getChildView bound last; each call reassigns it before use.
	 */
	NetworkImageView vThumbnail;
	
	public ExpandableOrderList(Context context, ArrayList<OrderHeader> groups) {
		this.context = context;
		this.groups = groups;
		// Created once per adapter, so every child row shares the same loader.
		imageLoader = new imageProduct().getImageLoader(context);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		ArrayList<Order> chList = groups.get(groupPosition).getOrderDetail();
		return chList.get(childPosititon);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds reports them as stable.
		return childPosition;
	}
	
	@Override	
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Order orderDetail = (Order) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_recaporder, null);
		}
		
		vThumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
		TextView vNama = (TextView) convertView.findViewById(R.id.txtName);
		TextView vDesc = (TextView) convertView.findViewById(R.id.txtDesc);
		TextView vPrice = (TextView) convertView.findViewById(R.id.txtPrice);
		TextView vWarna = (TextView) convertView.findViewById(R.id.txtWarna);
		TextView vSum = (TextView) convertView.findViewById(R.id.txtSum);
		TextView vTotal = (TextView) convertView.findViewById(R.id.txtTotal);
		TextView vStatus = (TextView) convertView.findViewById(R.id.txtStatus);
		FrameLayout FrameLayout1 = (FrameLayout) convertView.findViewById(R.id.FrameLayout1);
		
		// A detail id of 0 is drawn as a name-only line: every other text is cleared and hidden,
		// including the thumbnail and FrameLayout1.
		if(orderDetail.getOrderDetailID() == 0) {
			vDesc.setText("");
			vPrice.setText("");
			vWarna.setText("");
			vSum.setText("");
			vTotal.setText("");
			vStatus.setText("");
			
			vDesc.setVisibility(View.GONE);
			vPrice.setVisibility(View.GONE);
			vWarna.setVisibility(View.GONE);
			vSum.setVisibility(View.GONE);
			vTotal.setVisibility(View.GONE);
			vStatus.setVisibility(View.GONE);
			vThumbnail.setVisibility(View.GONE);
			FrameLayout1.setVisibility(View.GONE);
			
			vNama.setText(orderDetail.getsNama());
		} else {
			// A full detail row shows the getters' values behind labels; for example, a total of
			// 150000 shows as "SubTotal: Rp. 150000".
			vDesc.setText(orderDetail.getsDesc());
			vPrice.setText("Harga/unit : " + orderDetail.getsPrice());
			vWarna.setText("Warna: " + orderDetail.getsWarna());
			vSum.setText("Order: " + orderDetail.getsSum());
			vTotal.setText("SubTotal: Rp. " + orderDetail.getsTotal());
			vStatus.setText(orderDetail.getsStatus());
			
			vNama.setText(orderDetail.getsNama());
			// The image is fetched through the adapter's shared loader.
			vThumbnail.setImageUrl(orderDetail.getThumbnailUrl(), imageLoader);
			
			vDesc.setVisibility(View.VISIBLE);
			vPrice.setVisibility(View.VISIBLE);
			vWarna.setVisibility(View.VISIBLE);
			vSum.setVisibility(View.VISIBLE);
			vTotal.setVisibility(View.VISIBLE);
			vStatus.setVisibility(View.VISIBLE);
			vThumbnail.setVisibility(View.VISIBLE);
			FrameLayout1.setVisibility(View.VISIBLE);
		}
		
		
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<Order> chList = groups.get(groupPosition).getOrderDetail();
		return chList.size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		OrderHeader orderHeader = (OrderHeader) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_header_recap_order, null);
		}
		
		TextView tOrderDate = (TextView) convertView.findViewById(R.id.textViewHOrderDate);
		TextView tOrderOngkir = (TextView) convertView.findViewById(R.id.textViewHOrderOngkir);
		TextView tOrderTotal = (TextView) convertView.findViewById(R.id.textViewHOrderTotal);
		TextView tOrderResi = (TextView) convertView.findViewById(R.id.textViewHOrderResi);
		TextView tOrderQuantity = (TextView) convertView.findViewById(R.id.textViewHOrderQuantity);
		TextView tOrderStatus = (TextView) convertView.findViewById(R.id.textViewHOrderStatus);
		
		// For header id 0, only the date and the raw resi text are shown, without the "Resi: "
		// prefix; quantity, ongkir, total and status are blanked and hidden.
		if(orderHeader.getOrderID() == 0){
			tOrderDate.setText("Tanggal: " + orderHeader.getOrderDateStr());
			tOrderQuantity.setText("");
			tOrderOngkir.setText("");
			tOrderResi.setText(orderHeader.getResi());
			// Set visible explicitly because a recycled view from an unpaid full header may have
			// hidden it.
			tOrderResi.setVisibility(View.VISIBLE);
			tOrderTotal.setText("");
			tOrderStatus.setText("");
			
			tOrderQuantity.setVisibility(View.GONE);
			tOrderOngkir.setVisibility(View.GONE);
			tOrderTotal.setVisibility(View.GONE);
			tOrderStatus.setVisibility(View.GONE);
		} else {
			tOrderDate.setText("Tanggal: " + orderHeader.getOrderDateStr());
			tOrderQuantity.setText("Jumlah Barang: " + Integer.toString(orderHeader.getTotalQuantity()));
			// An ongkir of 0 means not yet entered: 0 shows "Ongkir: Belum diinput", while 12000
			// shows "Ongkir: 12000".
			if(orderHeader.getOngkir() == 0){
				tOrderOngkir.setText("Ongkir: Belum diinput");
			} else {
				tOrderOngkir.setText("Ongkir: " + Integer.toString(orderHeader.getOngkir()));
			}
			// An empty resi string gets the same not-entered wording; getResi must return non-null
			// for equals to be called here.
			if(orderHeader.getResi().equals("")) {
				tOrderResi.setText("Resi: Belum diinput");
			} else {
				tOrderResi.setText("Resi: " + orderHeader.getResi());
			}
			tOrderTotal.setText("Total: " + Integer.toString(orderHeader.getTotal()));
			tOrderStatus.setText("Status: " + orderHeader.getStatus());
			
			// Unpaid orders (isPaid 0) hide the resi line entirely, whatever text was set above.
			if(orderHeader.getIsPaid() == 0){
				tOrderResi.setVisibility(View.GONE);
			} else {
				tOrderResi.setVisibility(View.VISIBLE);
			}
			
			tOrderQuantity.setVisibility(View.VISIBLE);
			tOrderOngkir.setVisibility(View.VISIBLE);
			tOrderTotal.setVisibility(View.VISIBLE);
			tOrderStatus.setVisibility(View.VISIBLE);
		}
		
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}
}
