/*
 * Adapter for an expandable list of orders. Each group is an OrderHeader, and its children are the
 * Order entries in that header's getOrderDetail() list. getGroupView and getChildView inflate a
 * row layout or reuse a recycled one, then fill it. Because rows are recycled, each branch sets
 * the visibility of every view it shows or hides, so state from a previously bound order does not
 * carry over. A header or item with ID 0 is drawn as a placeholder with most fields hidden. The
 * header button's label follows the paid, shipping-method and confirmation state, and a click is
 * passed to the delegate.
 */
package com.example.missponco.adapter;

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
import com.example.missponco.R;
import com.example.missponco.modeldata.Order;
import com.example.missponco.modeldata.OrderHeader;
import com.example.missponco.modeldata.imageProduct;

import java.util.ArrayList;

public class ExpandableOrderList extends BaseExpandableListAdapter{
	ImageLoader imageLoader;
	NetworkImageView vThumbnail;
	private Context context;
	/**
	 * The caller's list is kept by reference, and counts and lookups read it on every call. After
	 * changing it, the owner has to notify the adapter so the list redraws.
	 */
	private ArrayList<OrderHeader> groups;
	private OrderListDelegate delegate;
	
	/**
	 *  Implemented by the owner of this adapter to receive clicks
	 *  on the confirm button of an order header.
	 */ 
	public interface OrderListDelegate {
		/**
		 * Receives the order ID as a decimal string and the header's shipping method as read at
		 * click time. The method is an empty string when the button reads "Atur Pengiriman".
		 */
		void btnConfirmOrder_onClick(String orderID, String shippingMethod);
	}
	
	public ExpandableOrderList(Context context, ArrayList<OrderHeader> groups, OrderListDelegate delegate) {
		this.context = context;
		this.groups = groups;
		this.delegate = delegate;
		// One image loader is created per adapter, not per row.
		imageLoader = new imageProduct().getImageLoader(context);
	}
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// getChild and getChildrenCount both index the header's detail list, so a header with an
		// empty list has no children.
		ArrayList<Order> chList = groups.get(groupPosition).getOrderDetail();
		return chList.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are their positions within the group, matching getGroupId and the hasStableIds
		// answer.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		Order orderDetail = (Order) getChild(groupPosition, childPosition);
		// A null convertView means there is no recycled row to reuse, so a fresh child layout is
		// inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_recaporder, null);
		}
		vThumbnail = (NetworkImageView) convertView
				.findViewById(R.id.thumbnail);
		
		TextView vNama = (TextView) convertView.findViewById(R.id.txtName);
		TextView vDesc = (TextView) convertView.findViewById(R.id.txtDesc);
		TextView vPrice = (TextView) convertView.findViewById(R.id.txtPrice);
		TextView vWarna = (TextView) convertView.findViewById(R.id.txtWarna);
		TextView vSum = (TextView) convertView.findViewById(R.id.txtSum);
		TextView vTotal = (TextView) convertView.findViewById(R.id.txtTotal);
		TextView vStatus = (TextView) convertView.findViewById(R.id.txtStatus);
		FrameLayout FrameLayout1 = (FrameLayout) convertView.findViewById(R.id.FrameLayout1);
		// OrderDetailID 0 marks a row with no item detail: every text except the name is cleared
		// and hidden.
		if (orderDetail.getOrderDetailID() == 0){
			// Row without order detail: only the name is shown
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
		}
		else{
			// Labels are prefixed here. For example, getsTotal "50000" is shown as "SubTotal: Rp.
			// 50000".
			vDesc.setText(orderDetail.getsDesc());
			vPrice.setText("Harga/unit : " +orderDetail.getsPrice());
			vWarna.setText("Warna: " + orderDetail.getsWarna());
			vSum.setText("Order: " +orderDetail.getsSum());
			vTotal.setText("SubTotal: Rp. " +orderDetail.getsTotal());
			vStatus.setText(orderDetail.getsStatus());
			vNama.setText(orderDetail.getsNama());

			vDesc.setVisibility(View.VISIBLE);
			vPrice.setVisibility(View.VISIBLE);
			vWarna.setVisibility(View.VISIBLE);
			vSum.setVisibility(View.VISIBLE);
			vTotal.setVisibility(View.VISIBLE);
			vStatus.setVisibility(View.VISIBLE);
			// The thumbnail and FrameLayout1 are hidden in both branches, so a recycled row never
			// shows an image.
			vThumbnail.setVisibility(View.GONE);
			FrameLayout1.setVisibility(View.GONE);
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final OrderHeader orderHeader = (OrderHeader) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        
        // A focusable Button inside a list row takes focus away from the row, which stops taps on
        // the header from expanding the group. Turning focus off keeps both the button and the row
        // clickable.
        btnConfirmOrder.setFocusable(false);			
        // OrderID 0 is a placeholder header that shows only the date and the raw resi text,
        // without the "Resi: " prefix. The button is hidden and gets no listener in this branch.
        if (orderHeader.getOrderID() == 0){
        	// Header without order: only date and resi text are shown
        	tOrderDate.setText("Tanggal: " +orderHeader.getOrderDateStr());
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
        else{
        	tOrderDate.setText("Tanggal: " +orderHeader.getOrderDateStr());
        	tOrderQuantity.setText("Jumlah Barang: " + Integer.toString(orderHeader.getTotalQuantity()));
        	// An Ongkir of 0 is treated as not yet entered. A value of 15000 shows "Ongkir:
        	// 15000".
        	if (orderHeader.getOngkir() == 0){
        		tOrderOngkir.setText("Ongkir: Belum diinput");
        	}
        	else
        	{
        		tOrderOngkir.setText("Ongkir: " +Integer.toString(orderHeader.getOngkir()));
        	}
        	// getResi is compared with equals, so it has to be non-null for any header with a
        	// non-zero ID.
        	if (orderHeader.getResi().equals("")){
        		tOrderResi.setText("Resi: Belum diinput");
        	}
        	else
        	{
        		tOrderResi.setText("Resi: " + orderHeader.getResi());
        	}
        	tOrderTotal.setText("Total: " +Integer.toString(orderHeader.getTotal()));
        	tOrderStatus.setText("Status: " +orderHeader.getStatus());
        	tOrderShippingMethod.setText("Kirim Pakai : " +orderHeader.getShippingMethod());
        	// A null and an empty admin comment both show "Ket : - ".
        	if (orderHeader.getAdminComment() == null){
        		tOrderAdminComment.setText("Ket : - ");
        	}
        	else if (orderHeader.getAdminComment().equals("")){
        		tOrderAdminComment.setText("Ket : - ");
        	}
        	else{
        		tOrderAdminComment.setText("Ket : " + orderHeader.getAdminComment());
        	}
        	// Unpaid with no shipping method shows "Atur Pengiriman". Unpaid with a method and
        	// isConfirm 0 shows "Konfirmasi". Unpaid with any other isConfirm shows "Konfirmasi
        	// Ulang" plus the transfer details. Any isPaid other than 0 hides the button and shows
        	// the resi, with transfer details only when isConfirm is 1.
        	if(orderHeader.getIsPaid() == 0){
        		//isPaid == 0
        		tOrderResi.setVisibility(View.GONE);
        		// getShippingMethod has to be non-null for unpaid headers, since equals is called
        		// on it.
        		if(orderHeader.getShippingMethod().equals("")){
        			// Tombol Atur Pengiriman
                	btnConfirmOrder.setText("Atur Pengiriman");
                	btnConfirmOrder.setVisibility(View.VISIBLE);
                	linearLayoutHConfirmation.setVisibility(View.GONE);
        		}
        		else	{
        			if (orderHeader.getIsConfirm() == 0){
            			// Tombol Konfirmasi
                    	btnConfirmOrder.setText("Konfirmasi");
                    	btnConfirmOrder.setVisibility(View.VISIBLE);
                    	linearLayoutHConfirmation.setVisibility(View.GONE);
                	}
                    else	{
                    	// Tombol Konfirmasi ulang
                    	btnConfirmOrder.setText("Konfirmasi Ulang");
                    	btnConfirmOrder.setVisibility(View.VISIBLE);
                    	linearLayoutHConfirmation.setVisibility(View.VISIBLE);
                    	textViewHTransferBank.setText("Bank: " +orderHeader.getTransferBank());
                    	textViewHTransferName.setText("A/N: " +orderHeader.getTransferName());
                    	textViewHTransferAmount.setText("Jumlah Trf: " +Integer.toString(orderHeader.getTransferAmount()));
                    }
        		}
    		}
    		else{
    			//isPaid == 1
    			tOrderResi.setVisibility(View.VISIBLE);
    			btnConfirmOrder.setVisibility(View.GONE);
    			if(orderHeader.getIsConfirm() == 1){
    				linearLayoutHConfirmation.setVisibility(View.VISIBLE);
                	textViewHTransferBank.setText("Bank: " +orderHeader.getTransferBank());
                	textViewHTransferName.setText("A/N: " +orderHeader.getTransferName());
                	textViewHTransferAmount.setText("Jumlah Trf: " +Integer.toString(orderHeader.getTransferAmount()));
    			}
    			else{
    				linearLayoutHConfirmation.setVisibility(View.GONE);
    			}
    		}
        	tOrderQuantity.setVisibility(View.VISIBLE);

        	tOrderOngkir.setVisibility(View.VISIBLE);
        	tOrderTotal.setVisibility(View.VISIBLE);
        	tOrderStatus.setVisibility(View.VISIBLE);
        	tOrderShippingMethod.setVisibility(View.VISIBLE);
        	tOrderAdminComment.setVisibility(View.VISIBLE);
        	
        	// The listener is replaced on every bind, so a recycled row reports this header's ID
        	// rather than the one it showed before.
        	final String orderID = Integer.toString(orderHeader.getOrderID());
        	btnConfirmOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shipping method is read when the button is clicked, not when the row is
					// bound.
					delegate.btnConfirmOrder_onClick(orderID, orderHeader.getShippingMethod());				
				}
			});
        }
        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are positions, so they are stable only while the list order does not change.
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	 
	@Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Only forwards to the base class, so observers behave exactly as in
        // BaseExpandableListAdapter.
        super.registerDataSetObserver(observer);
    }
}
