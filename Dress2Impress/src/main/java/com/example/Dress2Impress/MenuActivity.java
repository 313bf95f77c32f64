/*
 * Hosts one fragment container. On first creation it places the menu fragment there and passes the
 * launching intent's extras through. After that, each menu selection swaps in a screen fragment.
 * The category ID read from the intent is kept in a field and forwarded to every screen fragment,
 * so onCreate must run before any selection callback.
 */
package com.example.Dress2Impress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.example.Dress2Impress.fragment.BiodataFragment;
import com.example.Dress2Impress.fragment.ContactFragment;
import com.example.Dress2Impress.fragment.MenuFragment;
import com.example.Dress2Impress.fragment.POFragment;
import com.example.Dress2Impress.fragment.ProductFragment;
import com.example.Dress2Impress.fragment.RecapOrderFragment;
import com.example.Dress2Impress.fragment.ResiFragment;

public class MenuActivity extends ActionBarActivity implements MenuFragment.OnMenuButtonListener{
	private String sId;
    private String categoryID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		getSupportActionBar().setLogo(R.drawable.ic_launcher);
		Intent intent = getIntent();
		categoryID = intent.getStringExtra("categoryID"); 
		setTitle(intent.getStringExtra("categoryName")); 
		
		
		if (findViewById(R.id.FrameLayout1) != null) {
			// On recreation the fragment manager restores the fragments already in the container,
			// so adding the menu again here would stack a second copy on top.
			if (savedInstanceState != null) {
				return;
			}
	
			MenuFragment firstFragment = new MenuFragment();			
			firstFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, firstFragment).commit();
		}
		
	}
	

	@Override
	public void onMenuSelected(int position) {
		// The user selected a menu entry from the MenuFragment
		
		Fragment newFragment = null;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		String DayPerView = "";
		String isPaid = "";
		
		// Positions 3 and 4 open the same recap fragment and differ only in arguments. Position 3
		// sends DayPerView "2" with isPaid "0"; position 4 sends "7" with "1".
		switch (position){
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
		
		
		// Every screen fragment receives all three keys. For screens other than the recap,
		// DayPerView and isPaid stay empty strings.
		Bundle bundle = new Bundle();
		bundle.putString("DayPerView", DayPerView);
		bundle.putString("isPaid", isPaid);
		bundle.putString("categoryID", categoryID);
		newFragment.setArguments(bundle);
		
		// Replace whatever is in the fragment container view with this fragment,
		// and add the transaction to the back stack so the user can navigate back
		transaction.replace(R.id.FrameLayout1, newFragment);
		// Because the replacement is on the back stack with no name, pressing Back pops it and
		// shows the menu fragment again.
		transaction.addToBackStack(null);

		// Commit the transaction
		transaction.commit();
	}
}
