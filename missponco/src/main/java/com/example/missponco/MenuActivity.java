package com.example.missponco;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.example.missponco.fragment.BiodataFragment;
import com.example.missponco.fragment.ContactFragment;
import com.example.missponco.fragment.MenuFragment;
import com.example.missponco.fragment.POFragment;
import com.example.missponco.fragment.ProductFragment;
import com.example.missponco.fragment.RecapOrderFragment;
import com.example.missponco.fragment.ResiFragment;

/**
 * Hosts the app's screens as fragments in the FrameLayout1 container and receives menu clicks from
 * MenuFragment.
 */
public class MenuActivity extends ActionBarActivity implements MenuFragment.OnMenuButtonListener{
	private String sId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		getSupportActionBar().setLogo(R.drawable.ic_launcher);
		// Check whether the activity is using the layout version with
		// the FrameLayout1 container. If so, we must add the first fragment
		if (findViewById(R.id.FrameLayout1) != null) {
			// However, if we're being restored from a previous state,
			// then we don't need to do anything and should return or else
			// we could end up with overlapping fragments.
			if (savedInstanceState != null) {
				return;
			}
			// Create an instance of MenuFragment
			MenuFragment firstFragment = new MenuFragment();
			// In case this activity was started with special instructions from an Intent,
			// pass the Intent's extras to the fragment as arguments
			firstFragment.setArguments(getIntent().getExtras());
			// Add the fragment to the FrameLayout1 container
			getSupportFragmentManager().beginTransaction()
					.add(R.id.FrameLayout1, firstFragment).commit();	
		}
	}

	@Override
	public void onMenuSelected(int position) {
		Fragment newFragment = null;
		FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
		String DayPerView ="";
		String isPaid = "";
		switch (position)
		{
			case 1:
				// Product Ready
				newFragment = new ProductFragment();
				break;
			case 2:
				// Product PO
				newFragment = new POFragment();
				break;
			case 3:
				// Order Recap
				DayPerView = "2";
				isPaid = "0";
				newFragment = new RecapOrderFragment();
				break;
			case 4:
				// Order History
				DayPerView = "7";
				isPaid = "1";
				newFragment = new RecapOrderFragment();
				break;
			case 5:
				// Resi
				newFragment = new ResiFragment();
				break;
			case 6:
				// Biodata
				newFragment = new BiodataFragment();
				break;
			case 7:
				// Contact
				newFragment = new ContactFragment();
				break;
		}
		
		// Every fragment gets both keys. Outside cases 3 and 4 the values are left as empty
		// strings.
		Bundle bundle = new Bundle();
		bundle.putString("DayPerView", DayPerView);
		bundle.putString("isPaid", isPaid);
		newFragment.setArguments(bundle);
		
		// Replace whatever is in the FrameLayout1 container with this fragment,
		// and add the transaction to the back stack so the user can navigate back
		transaction.replace(R.id.FrameLayout1, newFragment);
		transaction.addToBackStack(null);

		// Commit the transaction
		transaction.commit();		
	}
}
