/*
 * Feeds an ExpandableListView with orders. Each group is an OrderHeader, and its children are the
 * Order items returned by that header's getOrderDetail(). Groups and children with an id of 0 are
 * drawn as reduced rows that show only a date and resi, or only a name. Real order headers show
 * totals and status, plus a confirm button whose label and visibility depend on isPaid, the
 * shipping method and isConfirm. A click on that button is only forwarded to the OrderListDelegate
 * given in the constructor, along with the order id and shipping method.
 */
package com.example.bettina.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.bettina.R;
import com.example.bettina.modeldata.Order;
import com.example.bettina.modeldata.OrderHeader;
import com.example.bettina.modeldata.imageProduct;

import java.util.ArrayList;

public class ExpandableOrderList extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<OrderHeader> groups;
	ImageLoader imageLoader;
	NetworkImageView vThumbnail;
	/**
	 * Receives confirm-button clicks; the adapter forwards the order id and shipping method and
	 * does nothing else with the click.
	 */
	private OrderListDelegate delegate;
	public ExpandableOrderList(Context context,
			ArrayList<OrderHeader> groups, OrderListDelegate delegate) {
		this.context = context;
		this.groups = groups;
		this.delegate = delegate;
		this.imageLoader = new imageProduct().getImageLoader(context);
	}

	/**
	 * Both indices must be in range; otherwise ArrayList.get throws IndexOutOfBoundsException.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<Order> chList = this.groups.get(groupPosition).getOrderDetail();
		return chList.get(childPosition);
	}

	/**
	 * Child ids are the positions themselves, so the same id appears in every group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Order orderDetail = (Order) getChild(groupPosition, childPosition);
		// convertView may be a recycled row that showed another item. For that reason each branch
		// below sets both the text and the visibility of every field.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.child_recaporder,
					null);
		}
		vThumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
		TextView vNama = (TextView) convertView.findViewById(R.id.txtName);
		TextView vDesc = (TextView) convertView.findViewById(R.id.txtDesc);
		TextView vPrice = (TextView) convertView.findViewById(R.id.txtPrice);
		TextView vWarna = (TextView) convertView.findViewById(R.id.txtWarna);
		TextView vSum = (TextView) convertView.findViewById(R.id.txtSum);
		TextView vTotal = (TextView) convertView.findViewById(R.id.txtTotal);
		TextView vStatus = (TextView) convertView.findViewById(R.id.txtStatus);
		FrameLayout FrameLayout1 = (FrameLayout) convertView
				.findViewById(R.id.FrameLayout1);

		// An OrderDetailID of 0 marks a name-only row: every detail field is cleared and hidden,
		// and only the name stays.
		if (orderDetail.getOrderDetailID() == 0) {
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
			vDesc.setText(orderDetail.getsDesc());
			vPrice.setText("Harga/unit : " + orderDetail.getsPrice());
			vWarna.setText("Warna: " + orderDetail.getsWarna());
			vSum.setText("Order: " + orderDetail.getsSum());
			vTotal.setText("SubTotal: Rp. " + orderDetail.getsTotal());
			vStatus.setText(orderDetail.getsStatus());
			vNama.setText(orderDetail.getsNama());

			vDesc.setVisibility(View.VISIBLE);
			vPrice.setVisibility(View.VISIBLE);
			vWarna.setVisibility(View.VISIBLE);
			vSum.setVisibility(View.VISIBLE);
			vTotal.setVisibility(View.VISIBLE);
			vStatus.setVisibility(View.VISIBLE);
			// The thumbnail and frame are hidden in both branches, so child rows never show an
			// image.
			vThumbnail.setVisibility(View.GONE);
			FrameLayout1.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		ArrayList<Order> chList = this.groups.get(groupPosition).getOrderDetail();
		return chList.size();
	}

	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	public int getGroupCount() {
		return this.groups.size();
	}

	/**
	 * Group ids are the group positions.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final OrderHeader orderHeader = (OrderHeader) getGroup(groupPosition);
		
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.child_header_recap_order, null);
		}
		
		TextView tOrderDate = (TextView) convertView.findViewById(R.id.textViewHOrderDate);
		TextView tOrderOngkir = (TextView) convertView.findViewById(R.id.textViewHOrderOngkir);
		TextView tOrderTotal = (TextView) convertView.findViewById(R.id.textViewHOrderTotal);
		TextView tOrderResi = (TextView) convertView.findViewById(R.id.textViewHOrderResi);
		TextView tOrderQuantity = (TextView) convertView.findViewById(R.id.textViewHOrderQuantity);
		TextView tOrderStatus = (TextView) convertView.findViewById(R.id.textViewHOrderStatus);
		TextView tOrderShippingMethod = (TextView) convertView.findViewById(R.id.textViewHOrderShippingMethod);
		TextView tOrderAdminComment = (TextView) convertView.findViewById(R.id.textViewHOrderAdminComment);
		Button btnConfirmOrder = (Button) convertView.findViewById(R.id.buttonConfirmOrder);
		LinearLayout linearLayoutHConfirmation = (LinearLayout) convertView.findViewById(R.id.linearLayoutHConfirmation);
		TextView textViewHTransferName = (TextView) convertView.findViewById(R.id.textViewHTransferName);
		TextView textViewHTransferBank = (TextView) convertView.findViewById(R.id.textViewHTransferBank);
		TextView textViewHTransferAmount = (TextView) convertView.findViewById(R.id.textViewHTransferAmount);
		
		// A focusable button inside a list row takes focus from the row, so tapping the row would
		// not expand the group. Making the button unfocusable lets both the button click and the
		// row expansion work.
		btnConfirmOrder.setFocusable(false);
		
		// An OrderID of 0 marks a header that shows only the date and the raw resi text, without
		// the "Resi: " label. Every other field, the confirm button and the transfer block are
		// hidden.
		if (orderHeader.getOrderID()== 0) {
			tOrderDate.setText("Tanggal: " + orderHeader.getOrderDateStr());
			tOrderQuantity.setText("");
			tOrderOngkir.setText("");
			tOrderResi.setText(orderHeader.getResi());
			tOrderResi.setVisibility(View.VISIBLE);
			tOrderTotal.setText("");
			tOrderStatus.setText("");
			tOrderShippingMethod.setText("");
			tOrderAdminComment.setText("");
			
			tOrderQuantity.setVisibility(View.GONE);
			tOrderOngkir.setVisibility(View.GONE);
			tOrderTotal.setVisibility(View.GONE);
			tOrderStatus.setVisibility(View.GONE);
			tOrderShippingMethod.setVisibility(View.GONE);
			tOrderAdminComment.setVisibility(View.GONE);
			btnConfirmOrder.setVisibility(View.GONE);
			linearLayoutHConfirmation.setVisibility(View.GONE);
		}
		else {
			tOrderDate.setText("Tanggal: " + orderHeader.getOrderDateStr());
			tOrderQuantity.setText("Jumlah Barang: " + Integer.toString(orderHeader.getTotalQuantity()));
			// An ongkir of 0 and an empty resi are both shown as "Belum diinput" instead of a
			// value.
			if (orderHeader.getOngkir() == 0)
				tOrderOngkir.setText("Ongkir: " + "Belum diinput");
			else
				tOrderOngkir.setText("Ongkir: " + Integer.toString(orderHeader.getOngkir()));
			if (orderHeader.getResi().equals(""))
				tOrderResi.setText("Resi: " + "Belum diinput");
			else
				tOrderResi.setText("Resi: " + orderHeader.getResi());
			tOrderTotal.setText("Total: " + Integer.toString(orderHeader.getTotal()));
			tOrderStatus.setText("Status: " + orderHeader.getStatus());
			tOrderShippingMethod.setText("Kirim Pakai : " + orderHeader.getShippingMethod());
			
			// A null admin comment and an empty one both render as "Ket : - ".
			if (orderHeader.getAdminComment() == null)
				tOrderAdminComment.setText("Ket : - ");
			else if (orderHeader.getAdminComment().equals(""))
				tOrderAdminComment.setText("Ket : - ");
			else 
				tOrderAdminComment.setText("Ket : " + orderHeader.getAdminComment());
			
			// Unpaid orders hide the resi and always show the button, with a label that follows
			// the state. An empty shipping method gives "Atur Pengiriman". A set method with
			// isConfirm 0 gives "Konfirmasi". Any other isConfirm gives "Konfirmasi Ulang" and
			// shows the transfer bank, name and amount. Example: isPaid 0, a method set, isConfirm
			// 1 leads to "Konfirmasi Ulang" with the transfer block visible.
			if (orderHeader.getIsPaid() == 0){
				tOrderResi.setVisibility(View.GONE);
				if (orderHeader.getShippingMethod().equals("")) {
					btnConfirmOrder.setText("Atur Pengiriman");
					btnConfirmOrder.setVisibility(View.VISIBLE);
					linearLayoutHConfirmation.setVisibility(View.GONE);
				}
				else {
					if (orderHeader.getIsConfirm() == 0){
						btnConfirmOrder.setText("Konfirmasi");
						btnConfirmOrder.setVisibility(View.VISIBLE);
						linearLayoutHConfirmation.setVisibility(View.GONE);
					}
					else{
						btnConfirmOrder.setText("Konfirmasi Ulang");
						btnConfirmOrder.setVisibility(View.VISIBLE);
						linearLayoutHConfirmation.setVisibility(View.VISIBLE);
						textViewHTransferBank.setText("Bank: " + orderHeader.getTransferBank());
						textViewHTransferName.setText("A/N: " + orderHeader.getTransferName());
						textViewHTransferAmount.setText("Jumlah Trf: " + Integer.toString(orderHeader.getTransferAmount()));
					}
				}
			}
			else {
				// Paid orders show the resi and hide the button. The transfer block appears only
				// when isConfirm is exactly 1.
				tOrderResi.setVisibility(View.VISIBLE);
				btnConfirmOrder.setVisibility(View.GONE);
				if (orderHeader.getIsConfirm() == 1){
					linearLayoutHConfirmation.setVisibility(View.VISIBLE);
					textViewHTransferBank.setText("Bank: " + orderHeader.getTransferBank());
					textViewHTransferName.setText("A/N: " + orderHeader.getTransferName());
					textViewHTransferAmount.setText("Jumlah Trf: " + Integer.toString(orderHeader.getTransferAmount()));
				}
				else
					linearLayoutHConfirmation.setVisibility(View.GONE);
			}
			
			// These six fields are hidden by the OrderID 0 branch, so a recycled view needs them
			// made visible again here.
			tOrderQuantity.setVisibility(View.VISIBLE);
			tOrderOngkir.setVisibility(View.VISIBLE);
			tOrderTotal.setVisibility(View.VISIBLE);
			tOrderStatus.setVisibility(View.VISIBLE);
			tOrderShippingMethod.setVisibility(View.VISIBLE);
			tOrderAdminComment.setVisibility(View.VISIBLE);
			
			// The listener captures this row's id and header and is replaced every time a real
			// order is bound, so a recycled button does not fire for an earlier row. The shipping
			// method is read when the click happens, not when the view is bound.
			final String orderID = Integer.toString(orderHeader.getOrderID());
			btnConfirmOrder.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					
					delegate.btnConfirmOrder_onClick(orderID, orderHeader.getShippingMethod());
					
				}
			});
		}
		
		
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only passes the observer through to the base class.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}
	
	/**
	 * Implemented by the list's owner to handle the confirm button. orderID is the header's
	 * integer id turned into a string.
	 */
	public static interface OrderListDelegate{
		public void btnConfirmOrder_onClick(String orderID, String shippingMethod);
	}
}
