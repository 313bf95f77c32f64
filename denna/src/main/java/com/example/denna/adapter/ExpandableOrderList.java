/*
 * Expandable list adapter for order recaps: each group is an OrderHeader, and its children are the
 * Order lines in that header's getOrderDetail list. Both row builders reuse recycled views, so
 * they set the text and visibility of every field on each call. An ID of 0 marks a reduced row: a
 * header with order ID 0 shows only its date and resi, and a detail with ID 0 shows only its name.
 * A header's confirm button hands that order's ID to the OrderListDelegate supplied by the owner.
 */
package com.example.denna.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.denna.R;
import com.example.denna.modeldata.Order;
import com.example.denna.modeldata.OrderHeader;
import com.example.denna.modeldata.imageProduct;

import java.util.ArrayList;

public class ExpandableOrderList extends BaseExpandableListAdapter{
	private Context context;
	private ArrayList<OrderHeader> groups;
	/**
	 * Reassigned on every getChildView call, so it only refers to the last child row built.
	 */
	NetworkImageView vThumbnail;

	
	ImageLoader imageLoader;
	
	/**
	 * Called on every confirm click, so a non-null delegate is needed whenever a confirm button
	 * can be shown.
	 */
	private OrderListDelegate delegate;
	
	  /**
	   * Implemented by the screen that owns the list. It gets the order ID as a decimal string,
	   * for example "42" for order 42.
	   */
	  public interface OrderListDelegate {
		  void btnConfirmOrder_onClick(String orderID);
		}
	
	public ExpandableOrderList(Context context, ArrayList<OrderHeader> groups, OrderListDelegate delegate){
        this.context = context;
        this.groups = groups;
        this.delegate = delegate;
        
        // One image loader per adapter, shared by every thumbnail row.
        imageLoader = new imageProduct().getImageLoader(context);
 
	}
	@Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children come straight from the header's detail list, so childPosititon indexes that
        // list directly.
        ArrayList<Order> chList = groups.get(groupPosition).getOrderDetail();
        return chList.get(childPosititon);
    }
 
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
 
    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
         final Order orderDetail = (Order) getChild(groupPosition, childPosition);
        // Inflates only when no recycled row is given; a reused row still shows whatever the
        // previous item set, hence the full reset in both branches below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_recaporder, null);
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
        
        // A detail ID of 0 gives a name-only row: every other field, the thumbnail and its frame
        // are cleared or hidden.
        if(orderDetail.getOrderDetailID() ==0){
        	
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
            vPrice.setText("Harga/unit : "+orderDetail.getsPrice());
            vWarna.setText("Warna: "+orderDetail.getsWarna());
            vSum.setText("Order: "+orderDetail.getsSum());
            vTotal.setText("SubTotal: Rp. "+orderDetail.getsTotal());
            vStatus.setText(orderDetail.getsStatus());
            
            vNama.setText(orderDetail.getsNama());
            vThumbnail.setImageUrl(orderDetail.getThumbnailUrl(), imageLoader);
            
            // Regular rows set every field back to VISIBLE, because the recycled view may come
            // from a name-only row.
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
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        OrderHeader orderHeader = (OrderHeader) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_header_recap_order,
                    null);
        }
 
        TextView tOrderDate = (TextView) convertView.findViewById(R.id.textViewHOrderDate);
        TextView tOrderOngkir = (TextView) convertView.findViewById(R.id.textViewHOrderOngkir);
        TextView tOrderTotal = (TextView) convertView.findViewById(R.id.textViewHOrderTotal);
        TextView tOrderResi = (TextView) convertView.findViewById(R.id.textViewHOrderResi);
        TextView tOrderQuantity = (TextView) convertView.findViewById(R.id.textViewHOrderQuantity);
        TextView tOrderStatus = (TextView) convertView.findViewById(R.id.textViewHOrderStatus);
        
        Button btnConfirmOrder = (Button) convertView.findViewById(R.id.buttonConfirmOrder);
        // A focusable button inside a list row would take the row's touches, so it is made
        // non-focusable to keep group expand and collapse working while the button still gets
        // clicks.
        btnConfirmOrder.setFocusable(false);
        
        // An order ID of 0 gives a date-only header: the resi text is shown as-is without the
        // "Resi: " label, and everything else, including the confirm button, is hidden.
        if(orderHeader.getOrderID()==0){
        	
        	tOrderDate.setText("Tanggal: "+orderHeader.getOrderDateStr());
            
            tOrderQuantity.setText("");
            tOrderOngkir.setText("");
            tOrderResi.setText(orderHeader.getResi());
            tOrderResi.setVisibility(View.VISIBLE);
            tOrderTotal.setText("");
            tOrderStatus.setText("");
            
            tOrderQuantity.setVisibility(View.GONE);
            tOrderOngkir.setVisibility(View.GONE);
            tOrderTotal.setVisibility(View.GONE);
            tOrderStatus.setVisibility(View.GONE);
            
            btnConfirmOrder.setVisibility(View.GONE);
        }else{
        	
	        tOrderDate.setText("Tanggal: "+orderHeader.getOrderDateStr());
	        tOrderQuantity.setText("Jumlah Barang: "+Integer.toString(orderHeader.getTotalQuantity()));
	        
	        // An ongkir of 0 and an empty resi both show a "not yet entered" text instead of the
	        // value.
	        if(orderHeader.getOngkir()==0)
	        	tOrderOngkir.setText("Ongkir: Belum diinput");
	        else
	        	tOrderOngkir.setText("Ongkir: "+Integer.toString(orderHeader.getOngkir()));
	        
	        if(orderHeader.getResi().equals(""))
	        	tOrderResi.setText("Resi: Belum diinput");
	        else
	        	tOrderResi.setText("Resi: "+orderHeader.getResi());
	        
	        tOrderTotal.setText("Total: "+Integer.toString(orderHeader.getTotal()));
	        tOrderStatus.setText("Status: "+orderHeader.getStatus());
	        
	        // The button and the resi depend on payment. Unpaid and unconfirmed shows the button
	        // and hides the resi; unpaid and confirmed hides both; paid shows the resi and hides
	        // the button. For example, isPaid 0 with isConfirm 0 gives a visible button.
	        if(orderHeader.getIsPaid()==0){
	        	tOrderResi.setVisibility(View.GONE);
	        	if(orderHeader.getIsConfirm()==0){
	        		btnConfirmOrder.setVisibility(View.VISIBLE);
	        	}
	        	else{
	        		btnConfirmOrder.setVisibility(View.GONE);
	        	}
	        }
	        else {
	        	tOrderResi.setVisibility(View.VISIBLE);
	        	btnConfirmOrder.setVisibility(View.GONE);
	        }
	        
	        tOrderQuantity.setVisibility(View.VISIBLE);
	        tOrderOngkir.setVisibility(View.VISIBLE);
	        tOrderTotal.setVisibility(View.VISIBLE);
	        tOrderStatus.setVisibility(View.VISIBLE);
	        
	        // Captured as a final string so the click listener keeps this row's order ID. The
	        // listener is set again each time a regular header is bound, so a recycled button
	        // reports the order now shown.
	        final String orderID = Integer.toString(orderHeader.getOrderID());
	
	        btnConfirmOrder.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delegate.btnConfirmOrder_onClick(orderID);
				}
			});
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
