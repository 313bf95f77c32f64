/*
 * Adapts a list of order headers, each holding its detail lines, to an expandable list: headers
 * are the groups and their details are the children. getGroupView turns each header's payment,
 * confirmation and shipping state into text plus one action button. A click on that button passes
 * the order ID and shipping method to the delegate supplied in the constructor. Rows are recycled,
 * so in both view methods each branch sets the visibility of every field it handles. A header with
 * order ID 0 is drawn as a bare row showing only date and receipt text. A detail with ID 0 is
 * drawn showing only its name.
 */
package com.example.Dress2Impress.adapter;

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
import com.example.Dress2Impress.R;
import com.example.Dress2Impress.modeldata.Order;
import com.example.Dress2Impress.modeldata.OrderHeader;
import com.example.Dress2Impress.modeldata.imageProduct;

import java.util.ArrayList;

public class ExpandableOrderList extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * The constructor stores the caller's list reference, so later changes the owner makes to it
	 * appear on the next redraw.
	 */
	private ArrayList<OrderHeader> groups;
	private OrderListDelegate delegate;

	NetworkImageView vThumbnail;
	ImageLoader imageLoader;

	/**
	 * Implemented by the owner of the list to act on a header's button. The order ID arrives as a
	 * decimal string; for example, 42 becomes "42".
	 */
	public interface OrderListDelegate {
		public void btnConfirmOrder_onClick(String orderID, String shippingMethod);
	}

	public ExpandableOrderList(Context context,
			ArrayList<OrderHeader> groups, OrderListDelegate delegate) {
		this.context = context;
		this.groups = groups;
		this.delegate = delegate;
		this.imageLoader = new imageProduct().getImageLoader(context);
	}

	/**
	 * Both indices must be in range for the group's detail list, otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public Object getChild(int groupPosition, int childPosititon) {
		ArrayList<Order> chList = groups.get(groupPosition)
				.getOrderDetail();
		return chList.get(childPosititon);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Order orderDetail = (Order) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.child_recaporder, null);
		}

		// The thumbnail is hidden in both branches below, so only the text fields carry content in
		// a child row.
		vThumbnail = (NetworkImageView) convertView
				.findViewById(R.id.thumbnail);
		TextView vNama = (TextView) convertView.findViewById(R.id.txtName);
		TextView vDesc = (TextView) convertView.findViewById(R.id.txtDesc);
		TextView vPrice = (TextView) convertView.findViewById(R.id.txtPrice);
		TextView vWarna = (TextView) convertView.findViewById(R.id.txtWarna);
		TextView vSum = (TextView) convertView.findViewById(R.id.txtSum);
		TextView vTotal = (TextView) convertView.findViewById(R.id.txtTotal);
		TextView vStatus = (TextView) convertView.findViewById(R.id.txtStatus);
		FrameLayout FrameLayout1 = (FrameLayout) convertView
				.findViewById(R.id.FrameLayout1);

		// A detail ID of 0 marks a name-only row, so every other field is blanked and hidden.
		// Because rows are reused, the else branch must make those fields visible again.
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
			vThumbnail.setVisibility(View.GONE);
			FrameLayout1.setVisibility(View.GONE);
		}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		ArrayList<Order> chList = groups.get(groupPosition)
				.getOrderDetail();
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

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final OrderHeader orderHeader = (OrderHeader) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.child_header_recap_order, null);
		}

		TextView tOrderDate = (TextView) convertView
				.findViewById(R.id.textViewHOrderDate);
		TextView tOrderOngkir = (TextView) convertView
				.findViewById(R.id.textViewHOrderOngkir);
		TextView tOrderTotal = (TextView) convertView
				.findViewById(R.id.textViewHOrderTotal);
		TextView tOrderResi = (TextView) convertView
				.findViewById(R.id.textViewHOrderResi);
		TextView tOrderQuantity = (TextView) convertView
				.findViewById(R.id.textViewHOrderQuantity);
		TextView tOrderStatus = (TextView) convertView
				.findViewById(R.id.textViewHOrderStatus);
		TextView tOrderShippingMethod = (TextView) convertView
				.findViewById(R.id.textViewHOrderShippingMethod);
		TextView tOrderAdminComment = (TextView) convertView
				.findViewById(R.id.textViewHOrderAdminComment);
		Button btnConfirmOrder = (Button) convertView
				.findViewById(R.id.buttonConfirmOrder);
		LinearLayout linearLayoutHConfirmation = (LinearLayout) convertView
				.findViewById(R.id.linearLayoutHConfirmation);
		TextView textViewHTransferName = (TextView) convertView
				.findViewById(R.id.textViewHTransferName);
		TextView textViewHTransferBank = (TextView) convertView
				.findViewById(R.id.textViewHTransferBank);
		TextView textViewHTransferAmount = (TextView) convertView
				.findViewById(R.id.textViewHTransferAmount);

		// A focusable button inside a list row takes over the row's touch handling. Turning its
		// focus off keeps the header clickable for expand and collapse while the button still gets
		// its own clicks.
		btnConfirmOrder.setFocusable(false);

		// Order ID 0 marks a row that shows only the date and the unprefixed receipt text. The
		// button is hidden and no click listener is attached.
		if (orderHeader.getOrderID() == 0) {
			tOrderDate.setText("Tanggal: "
					+ orderHeader.getOrderDateStr());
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
		} else {
			tOrderDate.setText("Tanggal: "
					+ orderHeader.getOrderDateStr());
			tOrderQuantity.setText("Jumlah Barang: "
					+ Integer.toString(orderHeader.getTotalQuantity()));
			// A zero shipping cost and an empty receipt each show placeholder text instead of a
			// value. The equals call requires getResi to be non-null.
			if (orderHeader.getOngkir() == 0)
				tOrderOngkir.setText("Ongkir: Belum diinput");
			else
				tOrderOngkir.setText("Ongkir: "
						+ Integer.toString(orderHeader.getOngkir()));
			if (orderHeader.getResi().equals(""))
				tOrderResi.setText("Resi: Belum diinput");
			else
				tOrderResi.setText("Resi: " + orderHeader.getResi());
			tOrderTotal.setText("Total: "
					+ Integer.toString(orderHeader.getTotal()));
			tOrderStatus.setText("Status: " + orderHeader.getStatus());
			tOrderShippingMethod.setText("Kirim Pakai : "
					+ orderHeader.getShippingMethod());
			// A null admin comment and an empty one both display a dash.
			if (orderHeader.getAdminComment() == null)
				tOrderAdminComment.setText("Ket : - ");
			else if (orderHeader.getAdminComment().equals(""))
				tOrderAdminComment.setText("Ket : - ");
			else
				tOrderAdminComment.setText("Ket : "
						+ orderHeader.getAdminComment());

			// For an unpaid order the button follows its progress. With no shipping method yet it
			// opens shipping setup. With a method and isConfirm 0 it asks for confirmation. With
			// isConfirm 1 it offers reconfirmation next to the bank, name and amount already sent.
			// Example: isPaid 0, method "JNE", isConfirm 1 gives the reconfirm button plus the
			// transfer box.
			if (orderHeader.getIsPaid() == 0)
			{
				tOrderResi.setVisibility(View.GONE);
				if(orderHeader.getShippingMethod().equals(""))
				{
					btnConfirmOrder.setText("Atur Pengiriman");
					btnConfirmOrder.setVisibility(View.VISIBLE);
					linearLayoutHConfirmation.setVisibility(View.GONE);
				}
				else
				{
					if (orderHeader.getIsConfirm() == 0) {
						btnConfirmOrder.setText("Konfirmasi");
						btnConfirmOrder.setVisibility(View.VISIBLE);
						linearLayoutHConfirmation.setVisibility(View.GONE);
					} else {
						btnConfirmOrder.setText("Konfirmasi Ulang");
						btnConfirmOrder.setVisibility(View.VISIBLE);
						linearLayoutHConfirmation.setVisibility(View.VISIBLE);
						textViewHTransferBank.setText("Bank: "
								+ orderHeader.getTransferBank());
						textViewHTransferName.setText("A/N: "
								+ orderHeader.getTransferName());
						textViewHTransferAmount.setText("Jumlah Trf: "
								+ Integer.toString(orderHeader.getTransferAmount()));
					}
				}
			} else {
				// A paid order never shows the button and always shows the receipt. It shows the
				// transfer box only when isConfirm is 1.
				tOrderResi.setVisibility(View.VISIBLE);
				btnConfirmOrder.setVisibility(View.GONE);
				if (orderHeader.getIsConfirm() == 1) {
					linearLayoutHConfirmation.setVisibility(View.VISIBLE);
					textViewHTransferBank.setText("Bank: "
							+ orderHeader.getTransferBank());
					textViewHTransferName.setText("A/N: "
							+ orderHeader.getTransferName());
					textViewHTransferAmount.setText("Jumlah Trf: "
							+ Integer.toString(orderHeader.getTransferAmount()));
				} else {
					linearLayoutHConfirmation.setVisibility(View.GONE);
				}
			}

			tOrderQuantity.setVisibility(View.VISIBLE);
			tOrderOngkir.setVisibility(View.VISIBLE);
			tOrderTotal.setVisibility(View.VISIBLE);
			tOrderStatus.setVisibility(View.VISIBLE);
			tOrderShippingMethod.setVisibility(View.VISIBLE);
			tOrderAdminComment.setVisibility(View.VISIBLE);

			// The listener captures the ID as a string fixed at draw time. It also captures the
			// header, so the shipping method passed to the delegate is read when the button is
			// clicked.
			final String orderID = Integer.toString(orderHeader
					.getOrderID());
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

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

}
