/*
 * Shows a menu screen inside one FrameLayout container and swaps other screens into that container
 * when a menu entry is chosen. On first creation it adds MenuFragment and hands it the launching
 * intent's extras. MenuFragment reports a chosen position through onMenuSelected. That method
 * picks a fragment for positions 1 to 7, gives it DayPerView and isPaid arguments, and replaces
 * the container's content. The change goes on the back stack, so Back returns to the previous
 * screen.
 */
package com.example.bettina;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.example.bettina.fragment.BiodataFragment;
import com.example.bettina.fragment.ContactFragment;
import com.example.bettina.fragment.MenuFragment;
import com.example.bettina.fragment.POFragment;
import com.example.bettina.fragment.ProductFragment;
import com.example.bettina.fragment.RecapOrderFragment;
import com.example.bettina.fragment.ResiFragment;

public class MenuActivity extends ActionBarActivity implements MenuFragment.OnMenuButtonListener{

	private String sId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_menu);
		getSupportActionBar().setLogo(R.drawable.ic_launcher);

		
		// The menu fragment is added only when the inflated layout contains FrameLayout1; with a
		// layout that lacks it, nothing is added.
		if (findViewById(R.id.FrameLayout1) != null){
			// On recreation the fragment manager restores the fragments that were already in the
			// container, so adding another MenuFragment here would put a second one on top.
			if (savedInstanceState != null){
				return;
			}
			
			MenuFragment firstFragment = new MenuFragment();
			firstFragment.setArguments(getIntent().getExtras());
			
			getSupportFragmentManager().beginTransaction()
				.add(R.id.FrameLayout1, firstFragment).commit();
		} 
	}

	@Override
	public void onMenuSelected(int position) {
		Fragment newFragment = null;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Both values stay empty strings unless a recap position sets them, so every fragment gets
		// the same two argument keys.
		String DayPerView = "";
		String isPaid = "";
		
		// Positions 3 and 4 both open RecapOrderFragment and differ only in their arguments:
		// position 3 passes DayPerView "2" and isPaid "0", position 4 passes "7" and "1".
		switch (position) {
		case 1:
			newFragment = new ProductFragment();
			break;
		case 2:
			newFragment = new POFragment();
			break;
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
		
		transaction.replace(R.id.FrameLayout1, newFragment);
		// Adding the transaction to the back stack lets Back undo the replace and show the menu
		// again.
		transaction.addToBackStack(null);
		
		transaction.commit();
	}

}
