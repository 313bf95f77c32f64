/*
 * Adapts a list of OrderHeader groups, each holding its Order detail rows, to an expandable list:
 * order headers with their items underneath. Groups and children are read straight from the
 * caller's list by index, and positions double as IDs. A header or item whose ID is 0 renders as a
 * reduced row: date and raw resi text for a header, only the name for an item, with every other
 * view hidden. For real orders, isPaid, the shipping method and isConfirm decide whether a confirm
 * button or transfer details appear. The button reports the order ID and shipping method to the
 * OrderListDelegate. Rows are recycled, so each branch sets every view's visibility explicitly.
 */
package com.example.pbgsm.adapter;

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
import com.example.pbgsm.R;
import com.example.pbgsm.modeldata.Order;
import com.example.pbgsm.modeldata.OrderHeader;
import com.example.pbgsm.modeldata.imageProduct;

import java.util.ArrayList;

public class ExpandableOrderList extends BaseExpandableListAdapter {
	
	/**
	 * Receives header button clicks. It must be non-null before a real order's button can be
	 * pressed.
	 */
	private OrderListDelegate delegate;
	
	private Context context;
	/**
	 * Held by reference, so later changes by the caller show up once the list redraws.
	 */
	private ArrayList<OrderHeader> groups;
	ImageLoader imageLoader;
	
	/**
	 * Overwritten on every getChildView call, so it only refers to the most recently bound child
	 * row.
	 */
	NetworkImageView vThumbnail; 
	
	public ExpandableOrderList(
			Context context,
			ArrayList<OrderHeader> groups,
			OrderListDelegate delegate) {
		this.context = context;
		this.groups = groups;
		this.delegate = delegate;
		imageLoader = new imageProduct().getImageLoader(context);
	}

	/**
	 * Indexes into the group's detail list; an out-of-range position throws from ArrayList.
	 */
	public Object getChild(int groupPosition, int childPosititon) {
		ArrayList<Order> chList = groups.get(groupPosition).getOrderDetail();
		return chList.get(childPosititon);
	}

	/**
	 * The ID is just the child's position within its group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
	View convertView, ViewGroup parent) {

		final Order orderDetail = (Order) getChild(groupPosition, childPosition);
		// A view is inflated only when the list has no recycled one to reuse.
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.child_recaporder, null);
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
		// A detail ID of 0 marks a name-only row. Every other field is cleared and hidden,
		// including the thumbnail and its frame.
		if(orderDetail.getOrderDetailID() == 0){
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
		}else{
			vDesc.setText(orderDetail.getsDesc());
			vPrice.setText("Harga/unit : " + orderDetail.getsPrice());
			vWarna.setText("Warna: " + orderDetail.getsWarna());
			vSum.setText("Order: " + orderDetail.getsSum());
			vTotal.setText("SubTotal: Rp. " + orderDetail.getsTotal());
			vStatus.setText(orderDetail.getsStatus());
			vNama.setText(orderDetail.getsNama());
			// The image is fetched through the loader shared by all rows.
			vThumbnail.setImageUrl(orderDetail.getThumbnailUrl(), imageLoader);
			
			// Everything is made visible again because a recycled view may come from a name-only
			// row.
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

	public int getChildrenCount(int groupPosition) {
		ArrayList<Order> chList = groups.get(groupPosition).getOrderDetail();
		return chList.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Binds a header row. The reduced or full layout is chosen by OrderID, and the button state by
	 * the payment and confirmation flags.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final OrderHeader orderHeader = (OrderHeader) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		// A focusable button inside a list row would take focus from the row; turning it off keeps
		// header taps expanding and collapsing the group.
		btnConfirmOrder.setFocusable(false);
		
		// An OrderID of 0 marks a summary header. Only the date and the resi text, shown without
		// the "Resi:" prefix, stay visible, and the button and transfer block are hidden.
		if(orderHeader.getOrderID() == 0){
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
		}else{
			tOrderDate.setText("Tanggal: " + orderHeader.getOrderDateStr());
			tOrderQuantity.setText("Jumlah Barang: " + Integer.toString(orderHeader.getTotalQuantity()));
			// An ongkir of 0 is shown as not yet entered, not as the number 0.
			if(orderHeader.getOngkir() == 0){
				tOrderOngkir.setText("Ongkir: " + "Belum diinput");
			}else{
				tOrderOngkir.setText("Ongkir: " + Integer.toString(orderHeader.getOngkir()));
			}
			if(orderHeader.getResi().equals("")){
				tOrderResi.setText("Resi: " + "Belum diinput");
			}else{
				tOrderResi.setText("Resi: " + orderHeader.getResi());
			}
			
			tOrderTotal.setText("Total: " + Integer.toString(orderHeader.getTotal()));
			tOrderStatus.setText("Status: " + orderHeader.getStatus());
			tOrderShippingMethod.setText("Kirim Pakai : " + orderHeader.getShippingMethod());
			// Both null and an empty comment are shown as "-".
			if(orderHeader.getAdminComment() ==null){
				tOrderAdminComment.setText("Ket : - ");
			}else if(orderHeader.getAdminComment().equals("")){
				tOrderAdminComment.setText("Ket : - ");
			}
			else{
				tOrderAdminComment.setText("Ket : " + orderHeader.getAdminComment());
			}
			
			// With isPaid 0 the resi is hidden and the button appears. It reads "Atur Pengiriman"
			// while no shipping method is set, "Konfirmasi" once a method is set but isConfirm is
			// 0, and "Konfirmasi Ulang" with the transfer details once confirmed. For example,
			// isPaid 0, method "JNE" and isConfirm 1 gives "Konfirmasi Ulang" plus bank, name and
			// amount.
			if(orderHeader.getIsPaid() == 0){
				tOrderResi.setVisibility(View.GONE);
				if(orderHeader.getShippingMethod().equals("")){
					btnConfirmOrder.setText("Atur Pengiriman");
					btnConfirmOrder.setVisibility(View.VISIBLE);
					linearLayoutHConfirmation.setVisibility(View.GONE);
				}else{
					if(orderHeader.getIsConfirm() == 0){
						btnConfirmOrder.setText("Konfirmasi");
						btnConfirmOrder.setVisibility(View.VISIBLE);
						linearLayoutHConfirmation.setVisibility(View.GONE);
					}else{
						btnConfirmOrder.setText("Konfirmasi Ulang");
						btnConfirmOrder.setVisibility(View.VISIBLE);
						linearLayoutHConfirmation.setVisibility(View.VISIBLE);
						textViewHTransferBank.setText("Bank: " + orderHeader.getTransferBank());
						textViewHTransferName.setText("A/N: " + orderHeader.getTransferName());
						textViewHTransferAmount.setText("Jumlah Trf: " + Integer.toString(orderHeader.getTransferAmount()));
					}
				}
			}else{
				// For any nonzero isPaid the button is hidden, and transfer details appear only
				// when isConfirm is exactly 1.
				tOrderResi.setVisibility(View.VISIBLE);
				btnConfirmOrder.setVisibility(View.GONE);
				if(orderHeader.getIsConfirm() == 1){
					linearLayoutHConfirmation.setVisibility(View.VISIBLE);
					textViewHTransferBank.setText("Bank: " + orderHeader.getTransferBank());
					textViewHTransferName.setText("A/N: " + orderHeader.getTransferName());
					textViewHTransferAmount.setText("Jumlah Trf: " + Integer.toString(orderHeader.getTransferAmount()));
				}else{
					linearLayoutHConfirmation.setVisibility(View.GONE);
				}
				
			}
			tOrderQuantity.setVisibility(View.VISIBLE);
			tOrderOngkir.setVisibility(View.VISIBLE);
			tOrderTotal.setVisibility(View.VISIBLE);
			tOrderStatus.setVisibility(View.VISIBLE);
			tOrderShippingMethod.setVisibility(View.VISIBLE);
			tOrderAdminComment.setVisibility(View.VISIBLE);
			
			// The order ID is captured as a string when the row is bound. Because the listener is
			// replaced on every full bind, a recycled button reports the current row's order.
			final String orderID = Integer.toString(orderHeader.getOrderID());
			
			btnConfirmOrder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty shipping method goes with the "Atur Pengiriman" label, so the
					// delegate can tell from this argument which action was requested.
					delegate.btnConfirmOrder_onClick(orderID, orderHeader.getShippingMethod());
				}
			});
		}
		
		
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Returning true lets child rows receive click events.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Implemented by the screen hosting the list to handle a header's button.
	 */
	public interface OrderListDelegate {
		void btnConfirmOrder_onClick(String orderID, String shippingMethod);
	}
	
	public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);    
    }
}
