/*
 * Feeds an ExpandableListView with orders: each OrderHeader is a group row, and the Order items
 * from its getOrderDetail list are its child rows. An ID of zero marks a placeholder row. A header
 * with OrderID 0 shows only its date and resi text, and a child with OrderDetailID 0 shows only
 * its name. Row views are recycled, so both branches of each view method set the text and
 * visibility of every widget. Pressing the confirm button on a real header passes that order's ID,
 * as a string, to the OrderListDelegate given to the constructor.
 */
package com.example.inparis.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.inparis.R;
import com.example.inparis.modeldata.Order;
import com.example.inparis.modeldata.OrderHeader;
import com.example.inparis.modeldata.imageProduct;

import java.util.ArrayList;

public class ExpandableOrderList extends BaseExpandableListAdapter
{
	private Context context;
	/**
	 * Reassigned on every getChildView call, so it only holds the thumbnail of the child bound
	 * last.
	 */
	NetworkImageView vThumbnail;
	ImageLoader imageLoader;
	
	private ArrayList<OrderHeader> groups;

	/**
	 * Receives confirm taps from header rows, with the order ID as a decimal string.
	 */
	public interface OrderListDelegate{
		public void btnConfirmOrder_onClick(String orderID);
	}
	
	private OrderListDelegate delegate;

	public ExpandableOrderList(Context context, ArrayList<OrderHeader> groups, OrderListDelegate delegate)
	{
		this.context = context;
		this.groups = groups;
		this.delegate = delegate;
		imageProduct imageLoaderClass = new imageProduct();
		// Image loader shared by all thumbnails this adapter binds.
		imageLoader = imageLoaderClass.getImageLoader(context);
		
	}

	public Object getChild(int groupPosition, int childPosititon)
	{
		
    	// The group position indexes into groups and the child position into that header's detail
    	// list; a position past either end throws IndexOutOfBoundsException.
    	ArrayList<Order> chList = groups.get(groupPosition).getOrderDetail();
    	return chList.get(childPosititon);
	}

	/**
	 * Child and group IDs are their positions, e.g. the third child of any group has ID 2.
	 */
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
	{
		Order orderDetail = (Order) getChild(groupPosition, childPosition);

		// Создаем объекты элементов лэйаута
        if (convertView == null) {
            // Inflated only when no recycled row is passed in. A recycled row may come from either
            // a placeholder or a full child, hence the explicit visibility below.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.child_recaporder, null);
        }
        // находим по ИД объекты элементов
        vThumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
        TextView vNama = (TextView) convertView.findViewById(R.id.txtName);
        TextView vDesc = (TextView) convertView.findViewById(R.id.txtDesc);
        TextView vPrice = (TextView) convertView.findViewById(R.id.txtPrice);
        TextView vWarna = (TextView) convertView.findViewById(R.id.txtWarna);
        TextView vSum = (TextView) convertView.findViewById(R.id.txtSum);
        TextView vTotal = (TextView) convertView.findViewById(R.id.txtTotal);
        TextView vStatus = (TextView) convertView.findViewById(R.id.txtStatus);
        FrameLayout FrameLayout1 = (FrameLayout) convertView.findViewById(R.id.FrameLayout1);
         
        // заносим из списка чайлдов (объект типа Order) в элементы лэйаута
		if (orderDetail.getOrderDetailID() == 0)
		{
			// Placeholder child: every field but the name is cleared and hidden, along with the
			// thumbnail and its frame.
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
		else
		{
			// Full child: texts are filled and each widget is made visible again, since a recycled
			// row may have been a hidden placeholder.
			vDesc.setText(orderDetail.getsDesc());
			vPrice.setText("Harga/unit : "+orderDetail.getsPrice());
			vWarna.setText("Warna: "+orderDetail.getsWarna());
			vSum.setText("Order: "+orderDetail.getsSum());
			vTotal.setText("SubTotal: Rp. "+orderDetail.getsTotal());
			vStatus.setText(orderDetail.getsStatus());
			vNama.setText(orderDetail.getsNama());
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

	public int getChildrenCount(int groupPosition)
	{
    	ArrayList<Order> chList = groups.get(groupPosition).getOrderDetail();
    	return chList.size();
	}

	public Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	public int getGroupCount()
	{
		return groups.size();
	}

	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		
		OrderHeader orderHeader = (OrderHeader) getGroup(groupPosition);
        
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.child_header_recap_order, null);
        }
        
		// Находим TextView на layout заголовка
		TextView tOrderDate = (TextView) convertView.findViewById(R.id.textViewHOrderDate);
		TextView tOrderOngkir = (TextView) convertView.findViewById(R.id.textViewHOrderOngkir);
		TextView tOrderTotal = (TextView) convertView.findViewById(R.id.textViewHOrderTotal);
		TextView tOrderResi= (TextView) convertView.findViewById(R.id.textViewHOrderResi);
		TextView tOrderQuantity= (TextView) convertView.findViewById(R.id.textViewHOrderQuantity);
		TextView tOrderStatus= (TextView) convertView.findViewById(R.id.textViewHOrderStatus);
		Button btnConfirmOrder= (Button) convertView.findViewById(R.id.buttonConfirmOrder);
		// A focusable button inside a group row would take the touch focus, so the row itself
		// would stop expanding on tap.
		btnConfirmOrder.setFocusable(false);
		
		// Placeholder header: only the date and the raw resi text stay visible. The confirm button
		// is hidden, so any click listener left from a recycled row can't be reached.
		if (orderHeader.getOrderID() == 0)
		{
			tOrderDate.setText("Tanggal: "+orderHeader.getOrderDateStr());
			tOrderQuantity.setText("");
			tOrderOngkir.setText("");
			tOrderResi.setText(orderHeader.getResi());
			tOrderResi.setVisibility(View.VISIBLE);
			tOrderTotal.setText("");
			tOrderStatus.setText("");
			btnConfirmOrder.setVisibility(View.GONE);
			
			tOrderQuantity.setVisibility(View.GONE);
			tOrderOngkir.setVisibility(View.GONE);
			tOrderTotal.setVisibility(View.GONE);
			tOrderStatus.setVisibility(View.GONE);
		}
		else
		{
			// An ongkir of 0 and an empty resi both show the not-entered text instead of a value.
			tOrderDate.setText("Tanggal: "+orderHeader.getOrderDateStr());
			tOrderQuantity.setText("Jumlah Barang: "+ Integer.toString(orderHeader.getTotalQuantity()));
            if (orderHeader.getOngkir() == 0)
                tOrderOngkir.setText("Ongkir: Belum diinput");
            else
    			tOrderOngkir.setText("Ongkir: "+ Integer.toString(orderHeader.getOngkir()));
            if (orderHeader.getResi().equals(""))
                tOrderResi.setText("Resi: Belum diinput");
            else
			    tOrderResi.setText("Resi: "+orderHeader.getResi());

			tOrderTotal.setText("Total: "+ Integer.toString(orderHeader.getTotal()));
			tOrderStatus.setText("Status: "+orderHeader.getStatus());
			
			// An unpaid order hides the resi. The confirm button is offered only while the order
			// is both unpaid and unconfirmed; a paid order hides it, also on a recycled header.
			if (orderHeader.getIsPaid() == 0) // unPaid = 0
			{
				tOrderResi.setVisibility(View.GONE);
				if (orderHeader.getIsConfirm() == 0) // isConfirm = 0
				{
					btnConfirmOrder.setVisibility(View.VISIBLE);
				}
				else
				{
					btnConfirmOrder.setVisibility(View.GONE);
				}
				
			}
			else
			{
				tOrderResi.setVisibility(View.VISIBLE);
				btnConfirmOrder.setVisibility(View.GONE);
			}
			
			tOrderQuantity.setVisibility(View.VISIBLE);
			tOrderOngkir.setVisibility(View.VISIBLE);
			tOrderTotal.setVisibility(View.VISIBLE);
			tOrderStatus.setVisibility(View.VISIBLE);

			
			// Captured per bind, so a recycled header's button reports the order it currently
			// shows; for example, OrderID 57 is sent as "57".
			final String orderID = Integer.toString(orderHeader.getOrderID());
			btnConfirmOrder.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					delegate.btnConfirmOrder_onClick(orderID);
				}
			});
		}
		
		return convertView;
	}

	public boolean hasStableIds() 
	{
		return true;
	}

	/**
	 * Returning true lets child rows deliver click events to the list.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
    /**
     * Only forwards to the base adapter, which keeps the observers notified by
     * notifyDataSetChanged.
     */
    public void registerDataSetObserver(DataSetObserver observer)
    {
        super.registerDataSetObserver(observer);
    }
}
