/*
 * Hosts the menu screen. On first launch it places a MenuFragment in FrameLayout1. When that
 * fragment reports a selection, it swaps in the matching screen fragment and pushes the swap onto
 * the back stack, so Back returns to the menu.
 */
package com.example.denna;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.example.denna.fragment.BiodataFragment;
import com.example.denna.fragment.ContactFragment;
import com.example.denna.fragment.MenuFragment;
import com.example.denna.fragment.POFragment;
import com.example.denna.fragment.ProductFragment;
import com.example.denna.fragment.RecapOrderFragment;
import com.example.denna.fragment.ResiFragment;

public class MenuActivity extends ActionBarActivity implements MenuFragment.OnMenuButtonListener {
	
	private String 	sId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		getSupportActionBar().setLogo(R.drawable.ic_launcher);
		
		// Only a layout that contains FrameLayout1 gets a fragment. After a recreation the
		// fragment manager restores the existing one, so adding another here would stack a
		// duplicate.
		if( findViewById(R.id.FrameLayout1) != null ){ 
			if (savedInstanceState != null) {
            	return;
        	}
			
			MenuFragment firstFragment =  new MenuFragment();
			// The extras of the launching intent are handed on to the menu fragment as its
			// arguments.
			firstFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, firstFragment).commit();
			
		}
		
	}

	@Override
	public void onMenuSelected(int position) {

		Fragment newFragment = null;		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		String DayPerView = "";
		String isPaid = "";

		// Positions 1 to 7 each pick a fragment; any other value leaves newFragment null, which
		// setArguments below cannot take.
		switch(position) {
		
			case 1:          			
				newFragment = new ProductFragment();		
			break;
        
			case 2:			
				newFragment = new POFragment();		
			break;
        
			// Cases 3 and 4 open the same recap fragment with different arguments: DayPerView "2"
			// with isPaid "0", versus "7" with "1". Every other case passes empty strings.
			case 3:			
				DayPerView = "2";
				isPaid = "0";
				newFragment = new RecapOrderFragment();		
			break;
			case 4:			
				DayPerView = "7";
				isPaid = "1";
				newFragment = new RecapOrderFragment();		
			break;
        
			case 5:			
				newFragment = new ResiFragment();		
			break;
			
			case 6:			
				newFragment = new BiodataFragment();		
			break;
			
			case 7:			
				newFragment = new ContactFragment();		
			break;        
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("DayPerView", DayPerView);
		bundle.putString("isPaid", isPaid);
		newFragment.setArguments(bundle);
		
		// Replace the current fragment and add the transaction to the back stack
    	transaction.replace(R.id.FrameLayout1, newFragment);
    	transaction.addToBackStack(null);
    	transaction.commit();

	}
	
}
